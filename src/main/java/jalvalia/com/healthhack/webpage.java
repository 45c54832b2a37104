/*
 * Shows a web page in a WebView. The page is given either as an address or as an iframe HTML
 * snippet in the "selected_lst" extra. A loading indicator appears before the load and is hidden
 * when the page finishes or reports an error, and the back button closes the screen.
 */
package jalvalia.com.healthhack;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import klib.KLoading;
import klib.KSP;

public class webpage extends AppCompatActivity {

    String url;
    private KLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        KSP ksp = new KSP(this, "lst");
        // Here the extra is a plain string rather than a map.
        url = ksp.GETExtra(getIntent(), "selected_lst").toString();
        loadurl();
        btnback();
    }

    private void loadurl()
    {
        WebView wb = (WebView)findViewById(R.id.wb);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // The indicator is shown before any load starts, and the client below hides it.
        loading = new KLoading();
        loading.showloading(this);

        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link loads in this same view, and returning true tells the WebView the app
                // has handled the navigation, so links stay on this screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading.hideloading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)  {
                // The indicator is also hidden when the load reports an error.
                loading.hideloading();
            }

        });

        // Text starting with <iframe is wrapped in center tags and loaded as inline HTML with no
        // base URL; any other text is loaded as an address.
        if (url.startsWith("<iframe")) {
            String s = "<center>" + url + "</center>";
            wb.loadDataWithBaseURL(null, s, "text/html; charset=utf-8", "utf-8", null);
        } else {
            wb.loadUrl(url);
        }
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
}
