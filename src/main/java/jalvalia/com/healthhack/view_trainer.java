/*
 * Shows one service of a trainer and lets the user go on to payment. GetRows reads trainer_id and
 * serv_id from the map that trainers passed in. It trims serv_id at its first dash and fetches
 * that service. read then fills the title, price, description and photo from the first returned
 * record. A photo tap opens a one-image gallery, and a tap on the pay area forwards the record,
 * with both ids, to pay.
 */
package jalvalia.com.healthhack;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import klib.KImageGallery;
import klib.KMap;
import klib.KSP;
import klib.Lang;
import klib.api;
import klib.parsejson;

import org.json.JSONObject;

public class view_trainer extends AppCompatActivity {

    /**
     * Both ids are filled in GetRows; the pay click writes them back into the map it forwards.
     */
    String trainer_id;
    String serv_id;

    Lang.lang currentlang;
    api Api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trainer);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        GetRows(true);
        btnback();
    }

    private void GetRows(Boolean showloading) {
        Api = new api(this);

        KSP ksp = new KSP(this, "lst");
        // The extra is read as a map holding trainer_id and serv_id, as trainers puts there.
        Map dic = (Map) ksp.GETExtra(getIntent(), "selected_lst");

        trainer_id = dic.get("trainer_id").toString();
        serv_id = dic.get("serv_id").toString();

        // Only the part before the first dash is kept, so 12-3 becomes 12; an id with no dash
        // stays whole.
        String[] separated = serv_id.split("-");
        serv_id = separated[0];

        String url = "https://fitness-api.example/wp-json/v1/get-service_by_id?serv_id=" + serv_id + "&trainer_id=" + trainer_id;

        Api.GETDic(url, showloading, false, new api.Result() {
            @Override
            public void data(Object obj) {
                String str = (String) obj;
                parsejson data = new parsejson();

                // The response's services array is read at index 0, so only its first entry is
                // shown.
                String services_str = data.GetDic(str).get("services").toString();
                JSONObject services_obj = (JSONObject) data.GetArray(services_str).get(0);
                KMap services = data.GetDic(services_obj);

                read(services);
            }
        });
    }

    private void read(final Map m) {
        TextView textView_tilte = (TextView)findViewById(R.id.textView_tilte);
        TextView textView_price = (TextView)findViewById(R.id.textView_price);
        TextView textView_desc = (TextView)findViewById(R.id.textView_desc);
        TextView textView_pay  = (TextView)findViewById(R.id.textView_pay);

        currentlang = Lang.CurrentLang(this);
        // The pay label is replaced only for Arabic; for other languages the layout's own text
        // stays.
        if (currentlang == Lang.lang.AR) {
            textView_pay.setText(" شراء  |");
        }

        final ImageView imageView_photo = (ImageView)findViewById(R.id.imageView_photo);

        textView_tilte.setText(m.get("name").toString());
        // The price gets a KD suffix appended, so a price of 5 shows as 5 KD.
        textView_price.setText(m.get("price").toString() + " KD");
        textView_desc.setText(m.get("description").toString());

        final String image = m.get("image").toString();
        if(!image.equals("")){
            Picasso.with(this).load(image).placeholder(R.drawable.no_photo).into(imageView_photo);
        }
        imageView_photo.setClickable(true);
        imageView_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery gets a one-item list holding the same URL and opens at index 0.
                ArrayList images = new ArrayList();
                images.add(image);

                Intent mainIntent = KImageGallery.AddImages(view_trainer.this, images, 0);
                // SINGLE_TOP stops a repeat tap from starting a second gallery when one is already
                // on top of the stack.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                view_trainer.this.startActivity(mainIntent);
            }
        });

        RelativeLayout Relative_pay = (RelativeLayout)findViewById(R.id.Relative_pay);
        Relative_pay.setClickable(true);
        Relative_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KSP ksp = new KSP(view_trainer.this, "lst");

                // These overwrite any trainer_id and serv_id keys in the fetched map, and serv_id
                // here is the trimmed value, before the map goes to pay.
                m.put("trainer_id", trainer_id);
                m.put("serv_id", serv_id);

                Intent mainIntent = ksp.putExtra("selected_lst", m, pay.class);
                startActivity(mainIntent);
            }
        });
    }

    private void btnback()
    {
        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        if (imageButton_back != null) {
            imageButton_back.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
