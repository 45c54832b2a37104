/*
 * Keeps the chosen language as a string in the private lang preferences file and converts it back
 * to the lang enum on read. An unset or unknown value reads back as NotSet.
 */
package klib;

import android.content.Context;
import android.content.SharedPreferences;

public class Lang {
    static  public enum lang{
        NotSet,
        AR,
        EN;
        public static lang toMylang(String myEnumString) {
            lang result;
            try {
                // valueOf matches names exactly, so "EN" gives EN while "en", "" or null throw and
                // become NotSet.
                result = valueOf(myEnumString);
            } catch (Exception ex) {
                result = NotSet;
            }
            return result;
        }
    }

    public static void SetLang(Context context,lang lng){
        SharedPreferences sp = context.getSharedPreferences("lang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lang", lng.toString());
        // commit writes synchronously, so CurrentLang sees the new value right after this returns.
        editor.commit();
    }

    public  static  lang CurrentLang(Context context){
        SharedPreferences sp = context.getSharedPreferences("lang", Context.MODE_PRIVATE);
        String lng = sp.getString("lang","");
        // convert String to Enum
        return lang.toMylang(lng);
    }

}
