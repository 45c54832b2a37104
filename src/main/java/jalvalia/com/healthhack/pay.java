/*
 * Booking form for the item passed in under "selected_lst". It checks name, email and phone, then
 * posts them with that item's trainer_id and serv_id to the add-clients endpoint. On a "success"
 * status it opens the webpage screen with the returned payment_url and closes itself. Any other
 * status shows an error toast and leaves the form open for another try. The layout and validation
 * messages follow the language stored when the screen opens.
 */
package jalvalia.com.healthhack;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Map;

import klib.Connection;
import klib.KSP;
import klib.KValidate;
import klib.Lang;
import klib.parsejson;

public class pay extends AppCompatActivity {
    Connection Con ;
    EditText editText_name;
    EditText editText_email;
    EditText editText_phone;
    KValidate valid;
    Lang.lang currentlang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.LTR);
        }
        currentlang = Lang.CurrentLang(this);


        if(currentlang==Lang.lang.AR) {
            setContentView(R.layout.payar);
        }
        else
           setContentView(R.layout.pay);

        btnback();

        KSP ksp = new KSP(this,"lst");
        // The item arrives as a Map through KSP under "selected_lst"; it must hold trainer_id and
        // serv_id, which are read only when the form is submitted.
        final Map m =  (Map) ksp.GETExtra(getIntent(),"selected_lst");

        editText_name  =  (EditText) findViewById(R.id.editText_name);
        editText_email = (EditText) findViewById(R.id.editText_email);
        editText_phone=(EditText) findViewById(R.id.editText_phone);

        Button  button_pay  = (Button) findViewById(R.id.button_pay);
         button_pay.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                   // A new validator on each tap, covering the three fields; only if all pass is a
                   // request sent.
                   valid  =  new KValidate(pay.this);
                   if(currentlang==Lang.lang.AR) {
                     valid.AddValidation(editText_name.getText().toString(), "من فضلك ادخل الاسم");
                     valid.AddValidation(editText_email.getText().toString(), "من فضلك ادخل البريد الالكترونى");
                     valid.AddValidation(editText_phone.getText().toString(), "من فضلك ادخل رقم الهاتف");

                   }
                   else {
                      valid.AddValidation(editText_name.getText().toString(), "Please enter name .");
                      valid.AddValidation(editText_email.getText().toString(), "Please enter email .");
                      valid.AddValidation(editText_phone.getText().toString(), "Please enter phone .");
                   }
                 if(valid.Validate()){
                      Con =new Connection(pay.this,"https://fitness-api.example/wp-json/v1/add-clients");
                      Con.Reset();
                      Con.MethodType = Connection.Method.POST;
                      Con.Content_Type=Connection.ContentType.x_www_form_urlencoded;
                      Con.UseCash  =  false;
                      Con.ShowLoading  =  true;


                      Con.AddParmmter_byContenttype("name",editText_name.getText().toString());
                      Con.AddParmmter_byContenttype("email",editText_email.getText().toString());
                      Con.AddParmmter_byContenttype("phone",editText_phone.getText().toString());
                      // The trainer and service ids come from the passed map and are sent as their
                      // string forms.
                      Con.AddParmmter_byContenttype("trainer_id",m.get("trainer_id").toString());
                      Con.AddParmmter_byContenttype("serv_id",m.get("serv_id").toString());
                      Con.Connect(new Connection.Result() {
                          @Override
                          public void data(String result) {
                             parsejson obj = new parsejson(result);
                             String status = obj.GetKey("status").toString();
                             if(status!=null && status.equals("success")){
                                 // The payment URL is passed on through KSP under the same
                                 // "selected_lst" key. This screen then finishes, so going back
                                 // from the web page skips the form.
                                 String payment_url  =  obj.GetKey("payment_url").toString();
                                 KSP ksp = new KSP(pay.this,"lst");
                                 Intent mainIntent = ksp.putExtra("selected_lst",payment_url, webpage.class);
                                 startActivity(mainIntent);
                                  finish();

                             }
                             else {
                                 // On failure the form stays open with its values, so the user can
                                 // submit again.
                                 Toast.makeText(pay.this, "حدث خطأ الرجاء المحاوله لاحقا",Toast.LENGTH_LONG).show();

                             }

                          }
                      });
                 }




             }
         });

    }


    /**
     * Makes the back button close this screen; layouts without that button are skipped by the null
     * check.
     */
    private void btnback()
    {
        ImageButton imageButton_back  =  (ImageButton) findViewById(R.id.imageButton_back);
        if(imageButton_back!=null){
            imageButton_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
        }

    }
}
