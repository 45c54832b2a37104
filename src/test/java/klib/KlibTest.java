/*
 * Robolectric tests of the klib helpers, each against a MainActivity that the field initializer
 * builds for every test instance: Connection caching, the image gallery, the popup list, KGridView
 * sizing and paging, Social intents, SelectPhoto, KValidate, Lang, parsejson and KLoading. Several
 * results arrive later on the main looper, so those tests wait with until().
 */
package klib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import greatideas4ap.com.klib.R;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalvalia.com.healthhack.MainActivity;
import jalvalia.com.healthhack.Run;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class KlibTest extends Run {
    Activity a = start(MainActivity.class, new Intent());

    @Test
    public void connectionHandsOnTheKeptBodyOnlyWithUseCash() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = "{\"n\":1}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
        List<Object> got = new ArrayList<>();
        Connection c = new Connection(a, url);
        c.UseCash = true;
        c.Connect(got::add);
        until(() -> got.size() == 1);
        // api.GETArray on the same object body hands on an empty list.
        new api(a).GETArray(url, false, false, got::add);
        until(() -> got.size() == 2);
        assertEquals(new ArrayList(), got.get(1));
        server.stop(0);

        // The server is stopped, so this request fails and the body kept under the URL is handed
        // on.
        c.Connect(got::add);
        until(() -> got.size() == 3);
        assertEquals("{\"n\":1}", got.get(2));
        c.UseCash = false;
        c.ShowLoading = true;
        c.Connect(got::add);
        Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> !loading.isShowing());
        // Without UseCash the failure closes the loading dialog but calls nothing back, so the
        // count stays 3.
        assertEquals(3, got.size());
    }

    @Test
    public void galleryShowsAPageAnImageFromThePosition() {
        // Images can be URL strings or drawable resource ids, mixed in one list.
        ArrayList images = new ArrayList(Arrays.asList("http://fitness-api.example/img/a.png", R.drawable.no_photo));
        KImageGallery g = start(KImageGallery.class, KImageGallery.AddImages(a, images, 1));
        ViewPager pager = g.findViewById(R.id.viewpager_images);
        assertEquals(2, pager.getAdapter().getCount());
        // AddImages' last argument is the page shown first.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(g.findViewById(R.id.ad_indicator).isShown());
        until(() -> g.findViewById(R.id.imageView_grallery) != null);
        g.findViewById(R.id.btnClosegallery).performClick();
        assertTrue(g.isFinishing());

        // recreate() rebuilds the activity as after a configuration change, and the image must
        // load again.
        KImageGallery turned = Robolectric.buildActivity(KImageGallery.class, KImageGallery.AddImages(a, images, 1)).setup().recreate().get();
        until(() -> turned.findViewById(R.id.imageView_grallery) != null);
    }

    @Test
    public void popupShowsTitleAndRowsAndReportsTheTappedPosition() {
        KPopup pop = new KPopup(a);
        int[] tapped = {-1};
        pop.OnItemClickListener(p -> tapped[0] = p);
        pop.show("Pick", new ArrayList(Arrays.asList("One", "Two")));
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.lstpopup);
        shadowOf(list).populateItems();
        // Child 0 is the title header, so the rows start at child 1 and "Two" is child 2.
        assertEquals("Pick", ((TextView) list.getChildAt(0).findViewById(R.id.txt_pop_header)).getText().toString());
        assertEquals("Two", ((TextView) list.getChildAt(2).findViewById(R.id.txt_pop)).getText().toString());
        shadowOf(list).performItemClick(2);
        // The reported position counts the header, and the dialog closes after the tap.
        assertEquals(2, tapped[0]);
        assertFalse(d.isShowing());

        pop.show("Pick", new ArrayList(Arrays.asList("One")));
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        pop.show("Again", new ArrayList(Arrays.asList("One")));
        // After a cancel, show still opens a new dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gridGrowsByItsRowsAndDisablesPaging() {
        KGridView grid = a.findViewById(R.id.grv);
        LinearLayout box = a.findViewById(R.id.LinearLayout_KGridView);
        int before = box.getLayoutParams().height;
        grid.setHeight(7, 3, 100);
        // The height grows by the row count times the row height in dp converted to pixels, plus
        // 10 per row and 60; the first argument, 7, doesn't enter it. At a density of 1.5, for
        // example, that is 150 × 3 + 30 + 60 = 540 pixels.
        assertEquals(before + convert.DpToPixels(100, a) * 3 + 3 * 10 + 60, box.getLayoutParams().height);

        a.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        grid.dissapplemore();
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        // dissapplemore hides the progress bar and turns off pull-to-refresh.
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout)).isEnabled());

        KGridView bare = new KGridView(a);
        // A grid built in code is given a rootView before setupRefresh and setupmore.
        bare.rootView = new FrameLayout(a);
        bare.setupRefresh();
        bare.setupmore();
        List<String> pages = new ArrayList<>();
        bare.KGridView_Listener(new KGridView.KGridView_Delegate() {
            public void pullup() {}
            public void loadmore(String page) { pages.add(page); }
        });
        for (boolean stop : new boolean[] {false, true}) {
            bare.stoppage = stop;
            scrollToEnd(bare, 1);
        }
        // Only the scroll with stoppage false asks for a page, and the first one asked for is "2".
        assertEquals(Arrays.asList("2"), pages);
    }

    @Test
    public void socialCopiesTextsAndCallsOnlyWithPermission() {
        Social.Copy(a, "hello");
        assertEquals("hello", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        Social.sendMsg(a, "5555", "hi");
        Intent sms = next(a);
        // sendMsg puts the number in an sms: URI and the text in sms_body.
        assertEquals("sms:5555", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        Social.sendSms(a, "hey", "5555");
        sms = next(a);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5555", sms.getDataString());
        assertEquals("hey", sms.getStringExtra("sms_body"));

        Social.call(a, "");
        Social.call(a, "+965 #1");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(a).getAction());
        // The empty number started nothing; the other, lacking CALL_PHONE, only requested the
        // permission with code 123.
        assertNull(next(a));
        assertEquals(123, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Social.call(a, "+965 #1");
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once the permission is granted, the number is percent-encoded into the tel: URI, so "+",
        // space and "#" survive.
        assertEquals("tel:%2B965%20%231", call.getDataString());
        Social.call_prompt(a, "5555");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the prompt places the call later on the main looper, hence the wait.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("tel:5555", next(a).getDataString());
    }

    /** Hands out one picked or captured image: its path in the DATA column, as the media store does. */
    public static class Picked extends ContentProvider {
        static String path;

        public boolean onCreate() { return true; }
        /**
         * Answers every query with one row whose DATA column is path, whatever the URI or
         * selection.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }
        public String getType(Uri u) { return "image/png"; }
        public Uri insert(Uri u, ContentValues v) { return u; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void selectPhotoPicksFromAlbumOrCameraAndDecodesAtAnEighth() throws Exception {
        SelectPhoto photo = new SelectPhoto(a);
        Bitmap[] got = {null};
        photo.Photo(b -> got[0] = b);
        photo.Select(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File image = new File(a.getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/image.png"), image.toPath());
        Picked.path = image.getPath();
        Robolectric.setupContentProvider(Picked.class, "picked");
        // Registered under both authorities, so the picked content URI and the media store lookups
        // resolve to the same copied file.
        Robolectric.setupContentProvider(Picked.class, "media");

        photo.Select(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The camera item asks for storage and camera together, with request code 1234.
        assertEquals(1234, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(both, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(a).getAction());
        // A denial shows the Arabic toast; an empty result, as from a cancelled request, starts
        // nothing, and neither call opened the camera.
        photo.onRequestPermissionsResult(1234, both, new int[] {0, -1});
        assertEquals("نحتاج صلاحيه لفتح الكاميرا", ShadowToast.getTextOfLatestToast());
        photo.onRequestPermissionsResult(1234, new String[0], new int[0]);
        assertNull(next(a));
        photo.onRequestPermissionsResult(1234, both, new int[] {0, 0});
        // With both granted, the capture Intent carries an output location for the photo.
        Intent camera = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        SelectPhoto recreated = new SelectPhoto(a);
        recreated.Photo(b -> got[0] = b);
        // A separate SelectPhoto on the same activity still delivers the camera result, request
        // code 2, even with null data.
        recreated.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(8, got[0].getWidth());

        got[0] = null;
        Intent picked = new Intent().setData(Uri.parse("content://picked/1"));
        photo.onActivityResult(1, Activity.RESULT_CANCELED, picked);
        // A cancelled pick delivers nothing.
        assertNull(got[0]);
        photo.onActivityResult(1, Activity.RESULT_OK, picked);
        assertEquals(8, got[0].getWidth());
        assertEquals(6, got[0].getHeight());
        // The picked image arrives 8 by 6, and imageByteArray is filled as well, starting with
        // bytes FF D8.
        assertEquals((byte) 0xFF, photo.imageByteArray[0]);
        assertEquals((byte) 0xD8, photo.imageByteArray[1]);
    }

    @Test
    public void validateLangParseAndLoading() throws Exception {
        KValidate v = new KValidate(a);
        assertTrue(v.Validate());
        v.AddValidation(" ", "blank");
        // Only an empty or null value fails; a single space passes.
        assertTrue(v.Validate());
        v.AddValidation("", "first");
        v.AddValidation(null, "second");
        assertFalse(v.Validate());
        // The toast names the first failing entry, not the last.
        assertEquals("first", ShadowToast.getTextOfLatestToast());

        assertEquals(Lang.lang.NotSet, Lang.CurrentLang(a));
        Lang.SetLang(a, Lang.lang.AR);
        // The language is stored, so an activity started afterwards reads AR.
        assertEquals(Lang.lang.AR, Lang.CurrentLang(start(MainActivity.class, new Intent())));

        parsejson obj = new parsejson("{\"a\":\"1\",\"l\":[{\"x\":1}],\"o\":{\"y\":2}}");
        assertEquals("1", obj.GetKey("a"));
        // Missing keys return the Not_Found constant; arrays come back as an ArrayList of
        // JSONObject, and objects as KMap.
        assertEquals(parsejson.Not_Found, obj.GetKey("missing"));
        assertEquals(1, ((JSONObject) ((ArrayList) obj.GetKey("l")).get(0)).getInt("x"));
        assertEquals(2, ((KMap) obj.GetKey("o")).get("y"));
        parsejson arr = new parsejson("[{\"a\":\"1\"},{\"a\":\"2\"}]");
        assertEquals("1", arr.GetKey("a"));
        // On a top-level array, GetKey reads element 0 by default and the given index otherwise.
        assertEquals("2", arr.GetKey("a", 1));
        // Unparseable input returns an empty string rather than throwing.
        assertEquals("", new parsejson("not json").GetKey("a"));

        KLoading loading = new KLoading();
        loading.showloading(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        loading.hideloading();
        assertFalse(d.isShowing());
        // A second hideloading with nothing showing is allowed.
        loading.hideloading();
    }
}
