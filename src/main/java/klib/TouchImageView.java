package klib;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * An image that zooms by pinch and double tap.
 */
public class TouchImageView extends PhotoView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
