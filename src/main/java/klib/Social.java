/*
 * Static helpers for copying text and for handing a phone number to the system: the clipboard, the
 * SMS app and the dialer. call_prompt asks for confirmation and then calls call. call places the
 * call only when the phone permission is already granted; otherwise it asks for the permission and
 * returns.
 */
package klib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class Social {

    @SuppressWarnings("deprecation")
    public static void Copy(Context c, String copyText){
        // Before API 11 only the older text clipboard exists; from API 11 on the text goes in as a
        // plain-text ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    c.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    c.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", copyText);
            clipboard.setPrimaryClip(clip);
        }
    }
    public static void sendMsg(Context c, String Phone, String body) {

        // ACTION_VIEW on an sms: URI opens the messaging app with the number filled in; sms_body
        // fills in the text, and nothing is sent automatically.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sms:" + Phone));

        smsIntent.putExtra("sms_body", body);


        c.startActivity(smsIntent);


    };
    /**
     * The dialog can't be cancelled by back or an outside tap; the positive button calls call.
     */
    public static void call_prompt(final Context c, final String phone) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);

        builder.setCancelable(false);

        TextView title = new TextView(c);
        title.setText("هل تريد الاتصال؟" + "\n" + phone  );
        title.setBackgroundColor(Color.DKGRAY);
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        builder.setCustomTitle(title);
        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        Social.call(c, phone);


                    }
                })
                .setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }
    public static void call(final Context c, final String phone) {

        // A null or empty number does nothing.
        if (!TextUtils.isEmpty(phone)) {


            Intent out = new Intent(Intent.ACTION_CALL);
            // NEW_TASK lets startActivity work from a context that is not an Activity; the
            // permission request below still needs an Activity.
            out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // Uri.encode escapes characters such as '#', so "123#" becomes tel:123%23.
            out.setData(Uri.parse("tel:" + Uri.encode(phone)));

            int permissionCheck = ActivityCompat.checkSelfPermission(c,
                    Manifest.permission.CALL_PHONE);


            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // With code 123, nothing here places the call after a grant; call has to be
                // invoked again.
                ActivityCompat.requestPermissions(((Activity) c),
                        new String[]{Manifest.permission.CALL_PHONE},
                        123);
            } else {
                c.startActivity(out);


            }


        }


    }

    public static void sendSms(Context c, String smsBody, String phone) {
        // ACTION_SENDTO with smsto: targets messaging apps only, with the body filled in through
        // sms_body.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", smsBody);
        c.startActivity(it);

    }}
