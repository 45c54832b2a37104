/*
 * Robolectric tests for MainActivity's home screen: the trainer grid with the slider in row 0, the
 * Male and Female filters, paging by scrolling, pull-to-refresh, slide captions with the gallery,
 * and the settings dialog. Each test starts a fresh activity through home() and waits with
 * until(), because the lists arrive later on the main looper.
 */
package jalvalia.com.healthhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Map;

import klib.AdapterClass_GridView;
import klib.KGridView;
import klib.KImageGallery;
import klib.KSP;
import klib.Lang;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends Run {
    MainActivity a;
    KGridView grid;

    void home() {
        a = start(MainActivity.class, new Intent());
        grid = a.findViewById(R.id.grv);
        // The adapter is set only once the first page has arrived, so rows can't be read before
        // this.
        until(() -> grid.getAdapter() != null);
    }

    String title(int position) {
        return ((TextView) row(grid, position).findViewById(R.id.textView_title)).getText().toString();
    }

    String label(int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    /** Reloads that end when the grid's first trainer is expected. */
    void shows(String first, int position) {
        // Polls because a filter change or a new page replaces or grows the adapter later; the
        // count check keeps arr.get in range.
        until(() -> {
            AdapterClass_GridView g = (AdapterClass_GridView) grid.getAdapter();
            return g.getCount() > position && g.arr.get(position).toString().contains(first);
        });
    }

    @Test
    public void startShowsMaleTrainersUnderTheSliderAndFemaleSwitches() {
        home();
        // Four rows: the slider at 0 and three male trainers, which is why trainers are read from
        // position 1.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Omar Khaled", title(1));
        assertEquals("Strength and conditioning", ((TextView) row(grid, 1).findViewById(R.id.textView_desc)).getText().toString());
        assertEquals("Fahad Saleh", title(3));
        assertEquals("Male", label(R.id.button_male));
        assertEquals("Female", label(R.id.button_female));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("health"));

        a.findViewById(R.id.button_female).performClick();
        shows("Sara Ahmed", 1);
        assertEquals("Mona Fares", title(2));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void arabicLabels() {
        // The language is set on the application before start, so the labels are Arabic from the
        // first layout.
        Lang.SetLang(org.robolectric.RuntimeEnvironment.getApplication(), Lang.lang.AR);
        home();
        assertEquals("رجال", label(R.id.button_male));
        assertEquals("نساء", label(R.id.button_female));
    }

    @Test
    public void scrollingToTheEndPagesUntilAnEmptyPageAndPullRefreshes() {
        home();
        scrollToEnd(grid, 4);
        // Reaching the last row shows the progress bar while page 2 loads.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar).getVisibility());
        shows("Nasser Hamad", 4);
        assertEquals(5, grid.getAdapter().getCount());
        // Page 2 is appended, so the first trainer stays at position 1.
        assertEquals("Omar Khaled", title(1));

        scrollToEnd(grid, 5);
        // The next page comes back empty, which sets stoppage and keeps pageCount at 2; a further
        // scroll loads nothing and the progress bar is gone.
        until(() -> grid.stoppage);
        assertEquals(2, grid.pageCount);
        scrollToEnd(grid, 5);
        assertEquals(2, grid.pageCount);
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());

        Object paged = grid.getAdapter();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh_layout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Refresh installs a new adapter object, so a changed reference marks its end; it holds
        // page 1 only, and paging works again.
        until(() -> grid.getAdapter() != paged);
        assertEquals(4, grid.getAdapter().getCount());
        scrollToEnd(grid, 4);
        shows("Nasser Hamad", 4);

        a.findViewById(R.id.button_female).performClick();
        shows("Sara Ahmed", 1);
        scrollToEnd(grid, 3);
        until(() -> grid.stoppage);
        // The female list's second page is already empty, so paging stops with pageCount 1 while
        // the slider stays in row 0.
        assertEquals(1, grid.pageCount);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Mona Fares", title(2));
        assertTrue(row(grid, 0).findViewById(R.id.slider_container) != null);
    }

    @Test
    public void slidesShowFormattedCaptionsAndOpenTheGallery() {
        home();
        TextView caption = row(grid, 0).findViewById(com.daimajia.slider.library.R.id.description);
        Spanned text = (Spanned) caption.getText();
        assertEquals("Summer challenge \nThirty days of morning runs.", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        // The bold span covers the first 16 characters, exactly "Summer challenge".
        assertEquals(16, text.getSpanEnd(bold));

        ((View) caption.getParent().getParent()).performClick();
        // The slide click queued a gallery start; its images ride in a map under KSP
        // "KImageGallery", key "arr_images", with the tapped index 0.
        Intent gallery = next(a);
        assertEquals(KImageGallery.class.getName(), gallery.getComponent().getClassName());
        Map images = (Map) new KSP(a, "KImageGallery").GETExtra(gallery, "arr_images");
        assertEquals(0, images.get("SelectPostion"));
        assertEquals("[http://fitness-api.example/img/summer.png]", images.get("ArrImages").toString());
    }

    @Test
    public void settingsSwitchLanguageOpenContactUsAndCloseOnATapOutside() {
        home();
        a.findViewById(R.id.btnsetting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_lang).performClick();
        // The language button switches to Arabic and closes the dialog, and the home labels are
        // already rebuilt.
        assertFalse(d.isShowing());
        assertEquals(Lang.lang.AR, Lang.CurrentLang(a));
        assertEquals("نساء", label(R.id.button_female));

        a.findViewById(R.id.btnsetting).performClick();
        d = ShadowDialog.getLatestDialog();
        // A dialog opened after the switch shows its own labels in Arabic; tapping the button
        // again returns to English.
        assertEquals("اللغة", ((Button) d.findViewById(R.id.btn_lang)).getText().toString());
        d.findViewById(R.id.btn_lang).performClick();
        assertEquals(Lang.lang.EN, Lang.CurrentLang(a));
        assertEquals("Female", label(R.id.button_female));

        a.findViewById(R.id.btnsetting).performClick();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnconcatus).performClick();
        assertEquals(contactus.class.getName(), next(a).getComponent().getClassName());
        assertFalse(d.isShowing());

        a.findViewById(R.id.btnsetting).performClick();
        d = ShadowDialog.getLatestDialog();
        // A tap on dialog_parent dismisses the dialog just as the two buttons do.
        d.findViewById(R.id.dialog_parent).performClick();
        assertFalse(d.isShowing());
    }
}
