/*
 * Shows a list of images as swipeable full-screen pages. A caller gets the launch Intent from
 * AddImages, which packs the image list and the start index into one map. onCreate reads them back
 * through GetImages, sizes the pager adapter to the list, attaches the circle indicator, jumps to
 * the start index and wires the close button. SetupViewPager then installs the delegate that
 * builds each page: a fragment whose view is a zoomable image loaded with Picasso, either from a
 * drawable id or from a string.
 */
package klib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import greatideas4ap.com.klib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KImageGallery extends AppCompatActivity {

    ViewPager mViewPager;
    Pager_Adapter myAdapter;
    ArrayList images;
    /**
     * Start index of the pager; GetImages sets it as a side effect, so GetImages must run before
     * setCurrentItem reads it.
     */
    int SelectPostion = 0;
    ImageButton btnClose;

    /**
     * Builds the Intent that opens this activity, which the caller still has to start. Elements
     * may be Integer drawable ids or URL strings; for example AddImages(ctx, list, 1) opens on the
     * second element.
     */
    public static Intent AddImages(Context context, ArrayList ArrImages,int SelectPostion) {
        KSP kspimiages = new KSP(context, "KImageGallery");

        Map dic = new HashMap();
        dic.put("SelectPostion", SelectPostion);
        dic.put("ArrImages", ArrImages);

        // The map is stored under the key arr_images with the store name KImageGallery; GetImages
        // reads it back with the same name and key, so the two must stay in step.
        Intent i=  kspimiages.putExtra("arr_images", dic,
                KImageGallery.class);
        return i;
    }
    public ArrayList GetImages() {
        KSP kspimiages = new KSP(this, "KImageGallery");
        Map dic = (Map) kspimiages.GETExtra(getIntent(), "arr_images");
        // The index was put as an int and comes back boxed; this cast unboxes it, and a missing
        // entry would throw.
        SelectPostion = (int) dic.get("SelectPostion");


        return (ArrayList) dic.get("ArrImages");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagegallery);

        images  = GetImages();
        mViewPager = (ViewPager) findViewById(R.id.viewpager_images);

        // The page count is fixed here from the list size and is never updated afterwards.
        myAdapter = new Pager_Adapter(getSupportFragmentManager(), images.size());
        mViewPager.setAdapter(myAdapter);

        CirclePageIndicator ad_indicator = (CirclePageIndicator) findViewById(R.id.ad_indicator);
        ad_indicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(SelectPostion);

        // Button Close
        btnClose = (ImageButton)findViewById(R.id.btnClosegallery);
        btnClose.setOnClickListener(Close);
        // The adapter's getItem calls the delegate installed here, so this must run before the
        // pager first builds its pages.
        SetupViewPager();
    }
    private View.OnClickListener Close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    private void SetupViewPager() {
        myAdapter.cell(new Pager_Adapter.ResultAdapter() {
            @Override
            public Fragment cell_Fragment(int position) {
                Pager_Fragment frm = Pager_Fragment.newInstance(position);
                frm.cell(new Pager_Fragment.ResultAdapter() {
                    @Override
                    public View cell_row(final int position, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


                        Context mContext = KImageGallery.this;



                        // attachToRoot is false because the fragment returns this view and the
                        // pager adds it to its own hierarchy.
                        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.imagegallery_view, container, false);
                        TouchImageView imageView = (TouchImageView) rootView.findViewById(R.id.imageView_grallery);

                        // images hold either drawable resource ids or URLs
                        Object obj = images.get(position);
                        // Any element that is not an Integer is loaded from its toString(); "" means no image.
                        if(obj instanceof  Integer){
                            // An Integer element is loaded as a drawable resource id.
                            int Rid = (Integer) obj;

                            Picasso.with(mContext)
                                    .load(Rid)
                                    .into(imageView);
                        }
                        else{
                            String pictures = obj.toString();
                            if (!pictures.equals("")) {
                                Picasso.with(mContext)
                                        .load(pictures)
                                        .into(imageView);
                            }

                        }


                        return rootView;
                    }

                    public CharSequence PageTitle(int position) {
                        return null;
                    }
                });
                return frm;
            }

            @Override
            public CharSequence PageTitle(int position) {
                // Empty titles, because the circle indicator shows dots rather than text.
                return "";
            }
        });
    }
}
