/*
 * Robolectric tests for the screens past home: a trainer's services, a service page, the pay form,
 * the payment web page and contact us. Screens are started directly with hand-built Intents that
 * carry trainer and service ids the way the app does, through a KSP named "lst" with key
 * "selected_lst". FitnessApi's clients and contacts lists show what each form posted.
 */
package jalvalia.com.healthhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import fitnessapi.FitnessApi;

import java.util.HashMap;
import java.util.Map;

import klib.KGridView;
import klib.KImageGallery;
import klib.KSP;
import klib.Lang;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends Run {
    /**
     * Reads the value under the same store name and key that the screens write; any other name or
     * key would read null.
     */
    static Object extra(Intent i) {
        return new KSP(RuntimeEnvironment.getApplication(), "lst").GETExtra(i, "selected_lst");
    }

    /**
     * Builds the Intent a screen expects: a map of trainer_id and serv_id under the shared KSP
     * key.
     */
    static Intent ids(String trainer, String service, Class cls) {
        Map m = new HashMap();
        m.put("trainer_id", trainer);
        m.put("serv_id", service);
        return new KSP(RuntimeEnvironment.getApplication(), "lst").putExtra("selected_lst", m, cls);
    }

    /** The Intent starts cls and carries trainer 1's service 11. */
    static void opensWithIds(Intent i, Class cls) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        Map m = (Map) extra(i);
        assertEquals("1", m.get("trainer_id"));
        assertEquals("11", m.get("serv_id"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void tap(KGridView grid, int position) {
        // row() lays the grid out first, so the click carries the real row view at that position.
        grid.performItemClick(row(grid, position), position, 0);
    }

    @Test
    public void tappedTrainerShowsItsServicesAndOnlyAnOpenOneGoesOn() {
        MainActivity home = start(MainActivity.class, new Intent());
        KGridView homeGrid = home.findViewById(R.id.grv);
        until(() -> homeGrid.getAdapter() != null);
        // Row 1 is the first trainer, Omar Khaled, because row 0 holds the slider.
        tap(homeGrid, 1);

        // The Intent that the home click queued is replayed to start the trainers screen.
        trainers t = start(trainers.class, next(home));
        assertEquals("Omar Khaled", text(t, R.id.textView_tilte));
        assertEquals("Strength and conditioning", text(t, R.id.textView_desc));
        KGridView grid = t.findViewById(R.id.grv);
        until(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Boxing class", ((TextView) row(grid, 1).findViewById(R.id.textView_title)).getText().toString());

        tap(grid, 1);
        assertEquals("service not available .", ShadowToast.getTextOfLatestToast());
        // An unavailable service shows a toast and starts nothing.
        assertNull(next(t));
        Lang.SetLang(t, Lang.lang.AR);
        tap(grid, 1);
        // The toast follows the language set at tap time, not the one set at start.
        assertEquals("هذه الخدمه غير متوفره حاليا ", ShadowToast.getTextOfLatestToast());

        tap(grid, 0);
        // Row 0 is an available service and opens the service page with trainer 1 and service 11.
        opensWithIds(next(t), view_trainer.class);
    }

    @Test
    public void servicePageShowsTheServiceAndOpensPayAndTheGallery() {
        Lang.SetLang(RuntimeEnvironment.getApplication(), Lang.lang.AR);
        // Started with service id "11-2"; the pay Intent checked below carries "11".
        view_trainer v = start(view_trainer.class, ids("1", "11-2", view_trainer.class));
        // The title is filled only once the service reply arrives, so an empty title means the
        // page is still loading.
        until(() -> text(v, R.id.textView_tilte).length() > 0);
        assertEquals("Personal training", text(v, R.id.textView_tilte));
        assertEquals("25 KD", text(v, R.id.textView_price));
        assertEquals("Eight one-hour sessions.", text(v, R.id.textView_desc));
        assertEquals(" شراء  |", text(v, R.id.textView_pay));

        v.findViewById(R.id.imageView_photo).performClick();
        KImageGallery gallery = start(KImageGallery.class, next(v));
        until(() -> gallery.findViewById(R.id.imageView_grallery) != null);
        v.findViewById(R.id.Relative_pay).performClick();
        opensWithIds(next(v), pay.class);
    }

    @Test
    public void payValidatesPostsTheClientAndOpensThePaymentPage() {
        pay p = start(pay.class, ids("1", "11", pay.class));
        int before = FitnessApi.clients.size();
        type(p, R.id.editText_name, "Ali");
        p.findViewById(R.id.button_pay).performClick();
        // A name alone fails on the email check, and fields are checked before anything is posted.
        assertEquals("Please enter email .", ShadowToast.getTextOfLatestToast());
        type(p, R.id.editText_email, "ali@example.com");
        type(p, R.id.editText_phone, "+965 5555");
        p.findViewById(R.id.button_pay).performClick();
        until(() -> shadowOf(p).peekNextStartedActivity() != null);
        // Exactly one client was posted; the phone keeps its plus sign and space through form
        // encoding, and the request went over https.
        assertEquals(before + 1, FitnessApi.clients.size());
        Map<String, String> client = FitnessApi.clients.get(before);
        assertEquals("+965 5555", client.get("phone"));
        assertEquals("11", client.get("serv_id"));
        assertEquals("https", client.get("scheme"));
        Intent web = next(p);
        assertEquals(webpage.class.getName(), web.getComponent().getClassName());
        // The payment page address ends in the new client's count, and the pay screen finishes
        // itself.
        assertEquals("http://fitness-api.example/payment/" + (before + 1), extra(web));
        assertTrue(p.isFinishing());

        pay unknown = start(pay.class, ids("1", "99", pay.class));
        type(unknown, R.id.editText_name, "Ali");
        type(unknown, R.id.editText_email, "ali@example.com");
        type(unknown, R.id.editText_phone, "5555");
        unknown.findViewById(R.id.button_pay).performClick();
        // Service 99 is unknown to the API, so the Arabic error toast appears and no client is
        // added.
        until(() -> "حدث خطأ الرجاء المحاوله لاحقا".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, FitnessApi.clients.size());
    }

    @Test
    public void webpageLoadsTheUrlOrTheIframeWithTheLoadingDialog() {
        Intent i = new KSP(RuntimeEnvironment.getApplication(), "lst").putExtra("selected_lst", "http://fitness-api.example/payment/1", webpage.class);
        webpage w = start(webpage.class, i);
        WebView wb = w.findViewById(R.id.wb);
        // A plain address is loaded as a URL, and the loading dialog stays up until
        // onPageFinished.
        assertEquals("http://fitness-api.example/payment/1", shadowOf(wb).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(wb).getWebViewClient().onPageFinished(wb, "http://fitness-api.example/payment/1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        w.findViewById(R.id.imageButton_back).performClick();
        assertTrue(w.isFinishing());

        String iframe = "<iframe src=\"http://fitness-api.example/payment/1\"></iframe>";
        i = new KSP(RuntimeEnvironment.getApplication(), "lst").putExtra("selected_lst", iframe, webpage.class);
        WebView frame = start(webpage.class, i).findViewById(R.id.wb);
        // An iframe string is instead loaded as data wrapped in center tags, and no URL is loaded.
        assertEquals("<center>" + iframe + "</center>", shadowOf(frame).getLastLoadDataWithBaseURL().data);
        assertNull(shadowOf(frame).getLastLoadedUrl());
    }

    @Test
    public void contactUsValidatesPostsAndCloses() {
        contactus c = start(contactus.class, new Intent());
        int before = FitnessApi.contacts.size();
        c.findViewById(R.id.button_pay).performClick();
        // With every field empty, validation reports the name first.
        assertEquals("Please enter name .", ShadowToast.getTextOfLatestToast());
        type(c, R.id.editText_name, "Ali");
        type(c, R.id.editText_email, "ali@example.com");
        type(c, R.id.editText_phone, "5555");
        type(c, R.id.editText_message, "When do classes start?");
        c.findViewById(R.id.button_pay).performClick();
        // Finishing marks the end of the asynchronous post, after which the success toast is
        // showing.
        until(c::isFinishing);
        assertEquals("The message was sent successfully .", ShadowToast.getTextOfLatestToast());
        assertEquals("When do classes start?", FitnessApi.contacts.get(before).get("message"));
        // The post carries token "123" alongside the message and goes over https.
        assertEquals("123", FitnessApi.contacts.get(before).get("token"));
        assertEquals("https", FitnessApi.contacts.get(before).get("scheme"));
    }
}
