/*
 * Home screen that loads a paged list of trainer rows from a JSON endpoint into a one-column
 * KGridView, with an optional slider row on top built from the same response's posts. onCreate
 * builds the grid, fetches page 1, then wires the male/female toggle, whose taps swap apiurl and
 * reload page 1. GetRows is the only fetch path: pull-to-refresh reloads page 1 and load-more asks
 * for later pages. Each response either replaces grv_array and rebuilds the adapter, or appends to
 * it. grv_array, posts and apiurl are shared by the fetch callback, the cell builder and the click
 * handlers, and a settings dialog switches the stored language or opens the contact screen.
 */
package jalvalia.com.healthhack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import klib.AdapterClass_GridView;
import klib.CircleImageView;
import klib.KGridView;
import klib.KSP;
import klib.Lang;
import klib.api;
import klib.convert;
import klib.parsejson;

public class MainActivity extends AppCompatActivity {
    api Api;
    KGridView lst_items;
    /**
     * Rows backing the grid; after a first page that had posts, index 0 holds an empty-string
     * placeholder that the cell builder renders as the slider instead of a trainer.
     */
    ArrayList grv_array;
    AdapterClass_GridView grv_Adapter;
    /**
     * Base query without a page number; GetRows appends "&page=N" on every call, and the gender
     * buttons overwrite it.
     */
    String apiurl="http://fitness-api.example/wp-json/v1/home?type=male";
    /**
     * Slider entries from the latest response's "posts" key; cell_row also reads it to decide
     * whether position 0 is the slider, so it must come from the same response that built
     * grv_array.
     */
    ArrayList posts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

        // setLayoutDirection exists only from API 17, so older devices skip this; on newer ones
        // the layout stays left-to-right whatever the device locale.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.LTR);
        }


        // InitGrid must run before GetRows, because GetRows writes lst_items.pageCount and its
        // callback calls stopRefesh on lst_items; in the other order lst_items would still be
        // null.
        InitGrid();
        GetRows(true,true,"1");
        Setupbtn();
        ImageButton btnsetting;
        btnsetting  =  (ImageButton) findViewById(R.id.btnsetting);
        btnsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showDialog();
            }
        });
        // Subscribes the device to the "health" messaging topic, so it receives messages sent to
        // that topic.
        FirebaseMessaging.getInstance().subscribeToTopic("health");

    }

    /**
     * Binds the male/female toggle and sets its labels from the stored language; it is called
     * again after a language switch so the labels follow the new language.
     */
    private  void Setupbtn(){
        final Button button_male  =  (Button) findViewById(R.id.button_male);
        final Button button_female   =  (Button) findViewById(R.id.button_female);
        button_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_male.setBackgroundColor(Color.parseColor("#f95a5e"));
                button_male.setTextColor(Color.parseColor("#ffffff"));

                button_female.setBackgroundColor(Color.parseColor("#ececec"));
                button_female.setTextColor(Color.parseColor("#f95a5e"));
                // Switching type asks for page 1, so the grid is rebuilt from scratch instead of
                // having the other type's rows appended.
                apiurl ="http://fitness-api.example/wp-json/v1/home?type=male";
                GetRows(true,true,"1");
            }
        });

        button_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_female.setBackgroundColor(Color.parseColor("#f95a5e"));
                button_female.setTextColor(Color.parseColor("#ffffff"));

                button_male.setBackgroundColor(Color.parseColor("#ececec"));
                button_male.setTextColor(Color.parseColor("#f95a5e"));
                apiurl ="http://fitness-api.example/wp-json/v1/home?type=female";
                GetRows(true,true,"1");
            }
        });

        // Only AR gets the Arabic labels; every other language value falls back to English.
        Lang.lang currentlang = Lang.CurrentLang(this);

        if(currentlang== Lang.lang.AR) {
            button_male.setText("رجال");
            button_female.setText("نساء");

        }
        else {
            button_male.setText("Male");
            button_female.setText("Female");

        }


    }

    /**
     * Stops both the pull-refresh indicator and the load-more spinner; it runs on every response
     * before the rows are handled, including empty ones.
     */
    private void stopRefesh(){
          lst_items.stopRefesh();
          lst_items.stopLoadMoreProgress();
    }

    /**
     * Fetches one page from apiurl and merges it into the grid. showloading and cash are passed on
     * to api.GETDic to control its loader and cache. page is a string, and "1" resets paging.
     */
    private void GetRows(final Boolean showloading, Boolean cash, String page){

           Api=new api(this);
           // A first-page request resets the grid's page counter and clears stoppage, so load-more
           // works again after an earlier empty page had stopped it.
           if(page.equals("1")) {
               lst_items.pageCount = 1;
               lst_items.stoppage = false;
           }
           String url=apiurl+"&page="+page;
           Api.GETDic(url, showloading, cash, new api.Result() {
               @Override
               public void data(Object _data) {
                   String response  =  (String) _data ;
                   parsejson data  =  new parsejson(response);
                   posts = (ArrayList) data.GetKey("posts");
                   ArrayList arr = (ArrayList) data.GetKey("trainers");

                   stopRefesh();
                   // Three outcomes: a non-empty later page is appended, a non-empty first page
                   // rebuilds the grid, and any empty page decrements pageCount and sets stoppage.
                   // For example, an empty page "1" leaves pageCount at 0 (reset to 1, then
                   // decremented) and keeps the old rows on screen.
                   if(arr.size()>0 && !page.equals("1")) {
                       // a later page goes under the rows already shown
                       grv_array.addAll(arr);
                       grv_Adapter.notifyDataSetChanged();
                   }
                   else if(arr.size()>0) {
                       if(posts.size()>0){
                           // The placeholder moves every trainer down one position so the slider
                           // can take the first cell; for example, 4 trainers plus posts give 5
                           // rows.
                           arr.add(0,"");
                       }

                       grv_array=arr;
                       // Each first-page load builds a new adapter over the new array, rather than
                       // notifying the old one.
                       SetupGrid();

                   }
                   else {

                       lst_items.pageCount--;
                       lst_items.stoppage=true;
                   }

               } //end data
           });
       }

    /**
     * Prepares an empty backing list and a single-column grid with 5dp between rows. It also
     * registers the refresh and load-more callbacks before any data arrives.
     */
    private  void InitGrid (){
            grv_array  = new ArrayList() ;
            lst_items  =  (KGridView) findViewById(R.id.grv);
            lst_items.setVerticalSpacing(convert.DpToPixels(5f, this));
            lst_items.setHorizontalSpacing(convert.DpToPixels(0f, this));
            lst_items.setNumColumns(1);
            KGridView_Listener();
        }

    /**
     * Creates the adapter over grv_array and supplies the row builder. A new view is inflated for
     * every position because convertView is never reused.
     */
    private void SetupGrid(){
            //setup adapter
            grv_Adapter = new klib.AdapterClass_GridView(this,grv_array);
            lst_items.setAdapter(grv_Adapter);
            grv_Adapter.cell(new AdapterClass_GridView.ResultAdapter() {
                @Override
                public View cell_row(ArrayList adapter, int position, View convertView, ViewGroup parent) {
                    View rowView = null;
                    // Position 0 is the slider only while posts is non-empty, which matches the
                    // placeholder inserted in GetRows. The slider is fed posts directly, and the
                    // placeholder string is never parsed.
                    if(position==0 && posts.size()>0){
                        rowView = getLayoutInflater().inflate(R.layout.slider,parent,false);
                        slider obj_slider = (slider) rowView.findViewById(R.id.slider_container);
                        obj_slider.SetupSlider(posts);
                    }else {
                        rowView = getLayoutInflater().inflate(R.layout.mainactivity_cell,parent,false);

                        TextView txt  =  (TextView) rowView.findViewById(R.id.textView_title);
                        TextView textView_desc  =  (TextView) rowView.findViewById(R.id.textView_desc);

                        CircleImageView img  = (CircleImageView) rowView.findViewById(R.id.img_user);
                        RelativeLayout cell_container  =  (RelativeLayout) rowView.findViewById(R.id.cell_container);
                        // Even positions get the alternate background for striping; with a slider
                        // at 0, the first trainer sits at position 1 and stays unstriped.
                        if(position%2==0 ){
                            cell_container.setBackgroundColor(Color.parseColor("#ececec"));

                        }

                        // Each trainer row is held as JSON text, and its "title", "description"
                        // and "image" keys fill the cell.
                        String jsonrow = adapter.get(position).toString();

                        parsejson obj  = new parsejson(jsonrow);
                        String Headline  =  obj.GetKey("title").toString();
                        String desc  =  obj.GetKey("description").toString();
                        String Image  =  obj.GetKey("image").toString();

                        txt.setText(Headline);
                        textView_desc.setText(desc);


                        img.setBorderWidth(0);
                        // Picasso is only asked to load a non-empty URL, showing no_photo until
                        // the image arrives; an empty URL leaves the layout's own image in place.
                        if (!Image.equals("")) {
                            Picasso.with(MainActivity.this)
                                    .load(Image)
                                    .placeholder(R.drawable.no_photo)   // optional
                                    .into(img);
                        }

                    }

                    return rowView;

                }
            });

            // A tap sends the tapped row's JSON text to the trainers screen through KSP under the
            // "selected_lst" key.
            lst_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    AdapterClass_GridView adp = (AdapterClass_GridView)parent.getAdapter();
                    String jsonrow  = adp.arr.get(position).toString();
                    KSP ksp = new KSP(MainActivity.this,"lst");
                    Intent mainIntent = ksp.putExtra("selected_lst",jsonrow, trainers.class);
                    startActivity(mainIntent);



                }
            });

        }

    /**
     * pullup reloads page 1 with no loader and no cache. loadmore fetches the page the grid
     * supplies, with a loader and no cache.
     */
    private  void KGridView_Listener(){
            lst_items.setupRefresh();
            lst_items.setupmore();
            lst_items.KGridView_Listener(new KGridView.KGridView_Delegate() {


                @Override
                public void pullup() {
                    GetRows(false,false,"1");
                }

                @Override
                public void loadmore(String page) {

                    GetRows(true,false,page);
                }
            });

        }


      /**
       * Shows a settings dialog with a transparent background and a layout chosen by the stored
       * language; a tap on its outer parent, or outside it, closes it.
       */
      private  void showDialog(){
         final Dialog  dialog = new Dialog(this,R.style.FadeAnim);
         dialog.setCanceledOnTouchOutside(true);
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         Lang.lang currentlang  =  Lang.CurrentLang(this);

         if(currentlang== Lang.lang.AR)
             dialog.setContentView(R.layout.settingar);
         else
           dialog.setContentView(R.layout.setting);


          RelativeLayout layout  =  (RelativeLayout) dialog.findViewById(R.id.dialog_parent);
          layout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                   dialog.dismiss();
              }
          });

            Button  btn_lang  =  (Button) dialog.findViewById(R.id.btn_lang);
            btn_lang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Lang.lang currentlang  =  Lang.CurrentLang(MainActivity.this);


                    // Flips the stored language between AR and EN; Setupbtn then relabels the
                    // gender buttons, but the grid is not reloaded.
                    if(currentlang== Lang.lang.AR){
                        Lang.SetLang(MainActivity.this, Lang.lang.EN);
                    }
                    else {
                        Lang.SetLang(MainActivity.this, Lang.lang.AR);
                    }   //  set lang

                    dialog.dismiss();
                    Setupbtn();





                }

            });


          Button btnconcatus = (Button) dialog.findViewById(R.id.btnconcatus);
          btnconcatus.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                     Intent  i = new Intent(MainActivity.this,contactus.class);
                     // SINGLE_TOP reuses the contact screen if it is already on top instead of
                     // stacking a second copy.
                     i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                     startActivity(i);
                  dialog.dismiss();

              }
          });


         dialog.show();
                    }

   }
