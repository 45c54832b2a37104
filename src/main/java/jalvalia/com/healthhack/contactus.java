/*
 * Contact form screen that chooses an Arabic or English layout, checks four fields with KValidate
 * and posts them form-encoded to the add-contact endpoint. The result is reported in a toast in
 * the same language. currentlang is read once in onCreate and drives the layout, the validation
 * messages and the toasts. A "success" status closes the screen; any other status leaves the form
 * open so the user can retry.
 */
package jalvalia.com.healthhack;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import klib.Connection;
import klib.KValidate;
import klib.Lang;
import klib.parsejson;

public class contactus extends AppCompatActivity {
    EditText editText_name;
    EditText editText_email;
    EditText editText_phone;
    EditText editText_message;
    /**
     * Set only in onCreate, so a language change made elsewhere takes effect the next time this
     * screen is created.
     */
    Lang.lang currentlang;
    Connection Con ;
    KValidate valid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.LTR);
           }
        currentlang = Lang.CurrentLang(this);

        if(currentlang==Lang.lang.AR)
           setContentView(R.layout.contactusar);
        else
            setContentView(R.layout.contactus);
        // Runs after setContentView because it looks the back button up in the inflated layout.
        btnback();
        editText_name  =  (EditText) findViewById(R.id.editText_name);
        editText_email = (EditText) findViewById(R.id.editText_email);
        editText_phone=(EditText) findViewById(R.id.editText_phone);
        editText_message = (EditText) findViewById(R.id.editText_message);

        Button  button_pay  = (Button) findViewById(R.id.button_pay);
        button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A fresh validator on each tap keeps rules from earlier taps from piling up. Each
               // AddValidation pairs a field's current text with the message shown when that value
               // fails.
               valid  =  new KValidate(contactus.this);
                if(currentlang==Lang.lang.AR) {
                    valid.AddValidation(editText_name.getText().toString(), "من فضلك ادخل الاسم");
                    valid.AddValidation(editText_email.getText().toString(), "من فضلك ادخل البريد الالكترونى");
                    valid.AddValidation(editText_phone.getText().toString(), "من فضلك ادخل رقم الهاتف");
                    valid.AddValidation(editText_message.getText().toString(), "من فضلك ادخل الرساله");
                }
                else
                {
                    valid.AddValidation(editText_name.getText().toString(), "Please enter name .");
                    valid.AddValidation(editText_email.getText().toString(), "Please enter email .");
                    valid.AddValidation(editText_phone.getText().toString(), "Please enter phone .");
                    valid.AddValidation(editText_message.getText().toString(), "Please enter message .");
                }
                if(valid.Validate()){
                    // The connection is rebuilt on each valid submit: Reset first, then POST,
                    // form-urlencoded, no cache and a visible loader.
                    Con =new Connection(contactus.this,"https://fitness-api.example/wp-json/v1/add-contact");
                    Con.Reset();
                    Con.MethodType = Connection.Method.POST;
                    Con.Content_Type=Connection.ContentType.x_www_form_urlencoded;
                    Con.UseCash  =  false;
                    Con.ShowLoading  =  true;






                    // The four field values plus a fixed token go out as form parameters, in this
                    // order.
                    Con.AddParmmter_byContenttype("name",editText_name.getText().toString());
                    Con.AddParmmter_byContenttype("email",editText_email.getText().toString());
                    Con.AddParmmter_byContenttype("phone",editText_phone.getText().toString());
                    Con.AddParmmter_byContenttype("message",editText_message.getText().toString());
                    Con.AddParmmter_byContenttype("token","123");
                    Con.Connect(new Connection.Result() {
                        @Override
                        public void data(String result) {
                            parsejson obj = new parsejson(result);
                            // Only a "status" equal to "success" counts as sent; anything else
                            // takes the error branch.
                            String status = obj.GetKey("status").toString();
                            if(status!=null && status.equals("success")){
                                if(currentlang==Lang.lang.AR) {
                                    Toast.makeText(contactus.this, "تم ارسال الرساله بنجاح", Toast.LENGTH_LONG).show();
                                }
                                else
                                    Toast.makeText(contactus.this, "The message was sent successfully .", Toast.LENGTH_LONG).show();

                                // Closing here returns the user to the previous screen once the
                                // message is accepted.
                                finish();
                            }
                            else{
                                if(currentlang==Lang.lang.AR) {
                                    Toast.makeText(contactus.this, "حدث خطأ الرجاء المحاوله لاحقا", Toast.LENGTH_LONG).show();
                                }
                                else
                                    Toast.makeText(contactus.this, "An error occurred, please try again later .", Toast.LENGTH_LONG).show();



                            }



                        } // end data
                    });  // connect


                }  // end if



            }
        });





    }


    private void btnback()
    {
        ImageButton imageButton_back  =  (ImageButton) findViewById(R.id.imageButton_back);
        // The null check lets layouts that have no back button work without a crash.
        if(imageButton_back!=null) {
            imageButton_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
        }

    }
}
