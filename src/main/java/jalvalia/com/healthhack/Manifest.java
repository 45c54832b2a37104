/*
 * Holds the C2D_MESSAGE permission name as a constant nested under permission.
 */
package jalvalia.com.healthhack;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.topapps.healthhack.permission.C2D_MESSAGE";
    }
}
