package klib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows its image in a circle with a border (setBorderWidth, setBorderColor).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
