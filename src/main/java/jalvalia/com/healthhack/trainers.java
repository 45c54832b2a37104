/*
 * Shows one trainer's details and the services they offer. onCreate reads the trainer record
 * passed in the "selected_lst" extra and fills the header views. It then fetches that trainer's
 * services by id and lists them in a one-column grid. Tapping a service whose status is open
 * forwards that service's map, with trainer_id and serv_id added, to view_trainer. The order of
 * calls matters: trainer_id must be set and the grid found by InitGrid before GetRows runs,
 * because the response callback builds the adapter on lst_items.
 */
package jalvalia.com.healthhack;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import klib.AdapterClass_GridView;
import klib.CircleImageView;
import klib.KGridView;
import klib.KMap;
import klib.KSP;
import klib.Lang;
import klib.api;
import klib.convert;
import klib.parsejson;

import org.json.JSONObject;

public class trainers extends AppCompatActivity {

    /**
     * Set from the passed record in onCreate, then read by GetRows to build the request and by the
     * item click, which copies it into the forwarded map.
     */
    String trainer_id;

    KGridView lst_items;
    AdapterClass_GridView grv_Adapter;
    /**
     * InitGrid starts this empty; the GetRows callback replaces it with the fetched services
     * before SetupGrid wraps it in a new adapter.
     */
    ArrayList grv_array;

    api Api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainers);

        // On API 17 and later the layout is forced left-to-right, so the screen keeps the same
        // arrangement whatever the device locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        KSP ksp = new KSP(this, "lst");
        String json = (String) ksp.GETExtra(getIntent(), "selected_lst");

        parsejson obj = new parsejson(json);

        TextView textView_tilte = (TextView) findViewById(R.id.textView_tilte);
        TextView textView_user = (TextView)findViewById(R.id.textView_user);
        TextView textView_desc = (TextView)findViewById(R.id.textView_desc);

        CircleImageView imageView_user = (CircleImageView) findViewById(R.id.imageView_user);
        ImageView imageView_event = (ImageView)findViewById(R.id.imageView_event);

        imageView_user.setBorderColor(Color.parseColor("#f95a5e"));
        imageView_user.setBorderWidth(2);

        // Every field is read with toString, so the record needs id, title, description, image and
        // inside_image keys; the title fills both the heading and the user label.
        trainer_id = obj.GetKey("id").toString();
        textView_tilte.setText(obj.GetKey("title").toString());
        textView_user.setText(obj.GetKey("title").toString());
        textView_desc.setText(obj.GetKey("description").toString());

        String image = obj.GetKey("image").toString();
        String inside_image = obj.GetKey("inside_image").toString();
        // An empty URL skips the load and leaves the layout's own image; otherwise the no_photo
        // placeholder shows until the download completes.
        if (!image.equals("")) {
            Picasso.with(this).load(image).placeholder(R.drawable.no_photo).into(imageView_user);
        }
        if (!inside_image.equals("")) {
            Picasso.with(this).load(inside_image).placeholder(R.drawable.no_photo).into(imageView_event);
        }

        // InitGrid must come before GetRows, since the response callback calls SetupGrid, which
        // sets its adapter on the lst_items found there.
        btnback();
        InitGrid();

        GetRows(true);
    }

    private void GetRows(Boolean showloading) {
        Api = new api(this);
        String url = "https://fitness-api.example/wp-json/v1/get-trainer-by-id?id=" + trainer_id;
        Api.GETDic(url, showloading, false, new api.Result() {
            @Override
            public void data(Object obj) {
                String str = (String) obj;
                parsejson data = new parsejson();

                // The response is read as an object whose posts array holds the trainer; only the
                // first post is used, and its services array becomes the grid rows.
                String posts_str = data.GetDic(str).get("posts").toString();
                JSONObject post = (JSONObject) data.GetArray(posts_str).get(0);

                String services_str = data.GetDic(post).get("services").toString();
                ArrayList services = data.GetArray(services_str);

                grv_array = services;

                SetupGrid();
            }
        });
    }

    private void btnback() {
        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        if (imageButton_back != null) {
            imageButton_back.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void stopRefesh() {
        lst_items.stopRefesh();
        lst_items.stopLoadMoreProgress();
    }

    private void InitGrid() {
        grv_array = new ArrayList();
        lst_items = (KGridView) findViewById(R.id.grv);

        // Rows are spaced 5 dp apart, converted to pixels for this screen, with no horizontal gap
        // and one column, so the grid reads as a vertical list.
        lst_items.setVerticalSpacing(convert.DpToPixels(5, this));
        lst_items.setHorizontalSpacing(convert.DpToPixels(0, this));
        lst_items.setNumColumns(1);
    }

    private void SetupGrid() {
        grv_Adapter = new AdapterClass_GridView(this, grv_array);
        lst_items.setAdapter(grv_Adapter);

        grv_Adapter.cell(new AdapterClass_GridView.ResultAdapter() {
            @Override
            public View cell_row(ArrayList adapter, int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = getLayoutInflater();
                final View view = inflater.inflate(R.layout.trainers_cell, parent, false);

                final TextView txt = (TextView) view.findViewById(R.id.textView_title);
                CircleImageView img = (CircleImageView) view.findViewById(R.id.img_user);

                // Each list element is turned back into JSON text and reparsed to read its name
                // and image keys.
                String jsonrow = adapter.get(position).toString();
                parsejson obj = new parsejson(jsonrow);

                String Headline = obj.GetKey("name").toString();
                txt.setText(Headline);

                String Image = obj.GetKey("image").toString();
                if (!Image.equals("")) {
                    Picasso.with(trainers.this).load(Image).placeholder(R.drawable.no_photo).into(img);
                }

                // Service icons get no border, unlike the header avatar, which gets a 2-pixel red
                // one.
                img.setBorderWidth(0);

                return view;
            }
        });

        lst_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The tapped row is read from the adapter's own arr, the list SetupGrid handed it.
                AdapterClass_GridView adp = (AdapterClass_GridView) parent.getAdapter();

                final String jsonrow = adp.arr.get(position).toString();
                parsejson p = new parsejson();
                KMap m = p.GetDic(jsonrow);

                // Only a status of exactly open goes on; any other value shows a short notice, in
                // Arabic when Lang.CurrentLang reports AR and in English otherwise.
                if (!m.get("status").toString().equals("open")) {
                    Lang.lang currentlang = Lang.CurrentLang(trainers.this);
                    if (currentlang == Lang.lang.AR) {
                        Toast.makeText(trainers.this, "هذه الخدمه غير متوفره حاليا ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(trainers.this, "service not available .", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String serv_id = m.get("id").toString();

                    // Both ids are added to the service map so view_trainer can read them from the
                    // single selected_lst extra it receives.
                    m.put("trainer_id", trainer_id);
                    m.put("serv_id", serv_id);

                    KSP ksp = new KSP(trainers.this, "lst");
                    Intent mainIntent = ksp.putExtra("selected_lst", m, view_trainer.class);
                    startActivity(mainIntent);
                }
            }
        });
    }
}
