/*
 * Renders one slider page from the library's text layout, with the slide's description parsed as
 * HTML, so tags such as bold become spans in the caption.
 */
package jalvalia.com.healthhack;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A slide whose description is HTML, shown formatted under its image.
 */
public class cTextSliderView extends BaseSliderView {
    public cTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(com.daimajia.slider.library.R.layout.render_type_text, null);
        ImageView target = (ImageView) v.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(com.daimajia.slider.library.R.id.description);
        description.setText(Html.fromHtml(getDescription()));
        // The base class gets the inflated view and its image view, so it can load the slide's
        // image and attach the slide's events before the view is returned.
        bindEventAndShow(v, target);
        return v;
    }
}
