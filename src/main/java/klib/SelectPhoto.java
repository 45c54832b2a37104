/*
 * Gets a photo from the gallery or the camera, decodes it down-sampled, keeps a JPEG copy in
 * imageByteArray and passes the bitmap to the ResultPhoto delegate. Select shows the choice
 * dialog. Both paths start an activity for result on the context, which must be an Activity. The
 * host activity must forward onActivityResult and onRequestPermissionsResult here. The camera path
 * checks the camera and storage permissions, creates a MediaStore entry as the output target and
 * saves its URI in preferences. Both paths end by setting imgpath and calling updateImageView.
 */
package klib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class SelectPhoto {

    private Context _context;
    /**
     * Output URI created by OpenCamera and read back by imageFromCamera.
     */
    private Uri mCapturedImageURI;
    /**
     * Request codes the host must pass through unchanged; any other code is ignored by
     * onActivityResult.
     */
    private static final int IMAGE_PICK = 1;
    private static final int IMAGE_CAPTURE = 2;
    ImagePickListener ImagePick;
    TakePictureListener TakePicture;
    public Bitmap imgselected;
    /**
     * Starts as ""; updateImageView checks only for null, so "" still reaches the decode.
     */
    public String imgpath = "";
    ByteArrayOutputStream bos;
    /**
     * JPEG bytes at quality 70 from the last decode, or null if that decode failed.
     */
    public byte[] imageByteArray;

    /**
     * The delegate must be set before a result arrives, since updateImageView calls it without a
     * null check.
     */
    public void Photo(ResultPhoto dlg) {
        this.DelegateMethod = dlg;
    }

    public SelectPhoto(Context context) {
        _context = context;


    }

    /**
     * The view is handed to the listeners, whose onClick methods do not use it.
     */
    public void Select(final View view) {

        final CharSequence[] options = {"من الالبوم",
                "من الكاميرا"};
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        // Back and outside taps do not close the dialog; only an option or the negative button
        // does.
        builder.setCancelable(false);

        TextView title = new TextView(_context);
        title.setText("التقاط صورة من");
        title.setBackgroundColor(Color.DKGRAY);
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        builder.setCustomTitle(title);
        builder.setItems(options, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into options: 0 starts the gallery pick and 1 starts the
                // camera path.
                if (which == 0) {
                    ImagePick = new ImagePickListener();
                    ImagePick.onClick(view);

                } else if (which == 1) {
                    TakePicture = new TakePictureListener();
                    TakePicture.onClick(view);
                }
            }

        });

        builder.setNegativeButton("الغاء", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed activity returns without touching imgpath or calling the delegate.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_PICK: {
                    imageFromGallery(resultCode, data);
                    break;
                }
                case IMAGE_CAPTURE: {
                    imageFromCamera(resultCode, data);
                    break;
                }
            }
        }
    }


    /**
     * A null path skips the callback. If decoding fails, imgselected is null, and that is what
     * gets passed on.
     */
    public void updateImageView() {
        if (imgpath != null) {
            CompressPhoto();

            // imgselected is whatever the last CompressPhoto left, so a failed decode passes null
            // here.
            DelegateMethod.Photo(imgselected);
        }

    }

    private void imageFromCamera(int resultCode, Intent data) {
        // The camera writes to the URI created in OpenCamera, so the path comes from that URI and
        // not from data. If the activity was recreated meanwhile, the URI comes from preferences.
        if (mCapturedImageURI == null)
            mCapturedImageURI = Uri.parse(_context.getSharedPreferences("SelectPhoto", Context.MODE_PRIVATE).getString("captured", ""));
        // getRealPathFromURI returns null on any failure, in which case updateImageView skips the
        // callback.
        imgpath = getRealPathFromURI(mCapturedImageURI);
        try {

            updateImageView();

        } catch (Exception e) {
        }

    }

    private void CompressPhoto() {
        if (imgpath != null) {




            // decodeFile returns null on failure, so compress then throws. The exception is
            // swallowed and imageByteArray is cleared.
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // Each side is cut to an eighth, so a 4000x3000 photo decodes to 500x375, one
                // sixty-fourth of the pixels.
                options.inSampleSize = 8;

                imgselected = BitmapFactory.decodeFile(imgpath, options);

                bos = new ByteArrayOutputStream();
                // Quality 70 on a 0 to 100 scale; the bytes land in imageByteArray while the
                // bitmap goes to the delegate.
                imgselected.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                imageByteArray = bos.toByteArray();

            }catch (Exception e){
                imageByteArray = null;
            }

        }

    }


    /**
     * used to import from gallery
     *
     * @param resultCode
     * @param data
     */
    private void imageFromGallery(int resultCode, Intent data) {

        // The URI of the picked item; its DATA column is read below as a file path.
        Uri selectedImage = data.getData();

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = _context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();

        // getColumnIndex returns -1 if the provider has no DATA column.
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        cursor.close();

        imgpath = filePath;

        updateImageView();

    }


    /**
     * Inserts an empty media entry first so the camera has an output URI. mCapturedImageURI is
     * also kept in preferences, for a result that reaches a recreated activity.
     */
    private void OpenCamera() {
        // define the file-name to save photo taken by Camera activity
        String fileName = "t";

        // create parameters for Intent with filename
        ContentValues values = new ContentValues();
        // Only a title is set; the provider creates the entry, and its URI becomes the camera's
        // output target.
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // keep the uri to read the captured image path later
        mCapturedImageURI = _context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // apply saves the URI asynchronously; imageFromCamera reads it only when the in-memory
        // field is null.
        _context.getSharedPreferences("SelectPhoto", Context.MODE_PRIVATE).edit().putString("captured", String.valueOf(mCapturedImageURI)).apply();

        // create new Intent
        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // With EXTRA_OUTPUT the camera writes to this URI, so the result Intent may carry no image
        // and imageFromCamera ignores it.
        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);


        ((Activity) _context).startActivityForResult(intentPicture, IMAGE_CAPTURE);
    }


    class ImagePickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            intent.setType("image/*");
            ((Activity) _context).startActivityForResult(Intent.createChooser(intent, ""), IMAGE_PICK);

        }
    }

    class TakePictureListener implements View.OnClickListener {

        final static int CAMERA_PIC_REQUEST = 1337;

        /**
         * Both permissions must be granted to open the camera; if either is missing, both are
         * requested with code 1234 and the camera opens from onRequestPermissionsResult instead.
         */
        @Override
        public void onClick(View v) {


// التحقق من إذن الكتابة على الذاكرة الخارجية
            int permission_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(_context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

// التحقق من إذن الكاميرا
            int permission_CAMERA = ActivityCompat.checkSelfPermission(_context,
                    Manifest.permission.CAMERA);

// إذا لم يتم  إعطاء الإذن
            if (permission_CAMERA != PackageManager.PERMISSION_GRANTED || permission_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {

// طلب إذن من المستخدم
                ActivityCompat.requestPermissions(((Activity) _context),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1234);

            } else {
                // فتح الكاميرا

                OpenCamera();

            }
        }
    }

    /**
     * The host activity must forward its permission results here; only code 1234 is handled.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 1234 must match the requestPermissions call. Indexes 0 and 1 follow that array's
            // order. An interrupted request gives no results.
            case 1234: {
// اذا تم اعطاء الاذن
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
//فتح الكاميرا
                    OpenCamera();

                } else {
// إذا لم يتم إعطاء الإذن
                    Toast.makeText(_context, "نحتاج صلاحيه لفتح الكاميرا", Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Reads the file path from the DATA column; any exception, including a null URI, yields null.
     * managedQuery leaves the cursor to the Activity, so it is not closed here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = ((Activity) _context).managedQuery(contentUri, proj,
                    null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Takes the part of the first column after the last colon as an id. For example "image:42"
     * becomes "42", which is then looked up by _ID in the external images table. The resulting
     * path is also shown as a toast.
     */
    public String getRealPathFromURI2(Uri uri) {
        Cursor cursor = _context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = _context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        Toast.makeText(_context, path, Toast.LENGTH_SHORT).show();

        return path;
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////
//        HANDLE [Photo]    DELEGATE
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    private ResultPhoto DelegateMethod;

    /**
     * Receives the decoded bitmap, which is null when decoding failed.
     */
    public interface ResultPhoto {
        void Photo(Bitmap photo);
    }
}
