package klib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import greatideas4ap.com.klib.R;

public class KLoading {
    /**
     * Each call first hides the dialog shown before, so only one stays on screen for hideloading.
     */
    public void showloading(Context context) {
        hideloading();
        dialog = new Dialog(context,R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.loading);
        dialog.show();
    }

    Dialog dialog;

    /**
     * Can be called when nothing is showing. It then only clears the field.
     */
    public void hideloading() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog=null;
    }
}
