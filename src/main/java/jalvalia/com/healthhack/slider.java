/*
 * Layout that wraps a SliderLayout and shows one image-and-text slide per JSON row. Rows come
 * either from SetupSlider being called directly with a list or from LoadSlider fetching a JSON
 * array first. Each slide stores its row JSON in its bundle, so a tap can open that row's image in
 * KImageGallery. Page changes are only logged.
 */
package jalvalia.com.healthhack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

import klib.KImageGallery;
import klib.api;
import klib.parsejson;

public class slider extends LinearLayout implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Kept for the api client, for the slide views and for starting the gallery activity on a tap.
     */
    private  Context _context;
    api Api;
    private SliderLayout mSlider;
    public slider(Context context) {
        super(context);
        _context  = context;
        mSlider = (SliderLayout) findViewById(R.id.kslider);



    }

    public slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context  = context;
        mSlider = (SliderLayout) findViewById(R.id.kslider);

    }

    public slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context  = context;
        mSlider = (SliderLayout) findViewById(R.id.kslider);

    }

    /**
     * Fetches a JSON array with a loader and cache allowed, then builds the slides from the
     * result.
     */
    public  void LoadSlider(String url){
        Api  =  new api(_context);
        Api.GETArray(url, true, true, new api.Result() {
            @Override
            public void data(Object data) {
                ArrayList arr  =  (ArrayList) data;
                SetupSlider(arr);
            }
        });
    }



   /**
    * Looks mSlider up again among the inflated children, then adds one slide per row, each showing
    * the row's "image", "title" and "excerpt".
    */
   public void SetupSlider( List rows)
        {

            // Wire up SliderLayout

             mSlider = (SliderLayout) findViewById(R.id.kslider);



            for(int i = 0 ;i< rows.size();i++)
            {

                final String json = rows.get(i).toString();
                parsejson obj  =  new parsejson(json);
                String url  = obj.GetKey("image").toString();
                // The description is HTML: the title in bold, a line break, then the excerpt.
                String desc  = "<b>"+obj.GetKey("title").toString()+"</b> <br />\n"+ obj.GetKey("excerpt").toString();

                cTextSliderView textSliderView = new cTextSliderView(_context);
                textSliderView
                        .description(desc)
                        .image(url)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);




              // The bundle must be set before getBundle is used; it carries the row JSON under
              // "json" so onSliderClick can read it back.
              textSliderView.bundle(new Bundle());
              textSliderView.getBundle()
                                  .putString("json", json);

                mSlider.addSlider(textSliderView);

            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Sets the auto-cycle duration to 4000 ms per slide.
            mSlider.setDuration(4000);
            mSlider.addOnPageChangeListener(this);

        }



    @Override
    public void onSliderClick(BaseSliderView slider) {
         // Reads back the stored row and opens the gallery with that single image, starting at
         // index 0.
         String json = slider.getBundle().get("json").toString();
        parsejson obj  = new parsejson(json);
        String image  = obj.GetKey("image").toString();
        ArrayList images = new ArrayList();
        images.add(image);
        Intent mainIntent = KImageGallery.AddImages(_context,images,0);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        _context.startActivity(mainIntent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
