/*
 * A GridView that adds pull-to-refresh and scroll-to-end paging, both reported through a
 * KGridView_Delegate. setupRefresh finds a SwipeRefreshLayout and a ProgressBar by id under
 * rootView, so it must run before refresh, stopRefesh or the spinner can act. setupmore installs a
 * scroll listener that bumps pageCount and calls loadmore when the last item comes into view.
 * stoppage and dissapplemore let the caller end paging or hide its controls.
 */
package klib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import greatideas4ap.com.klib.R;

public class KGridView extends GridView implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    public View rootView;
    /**
     * When true, reaching the end only hides the spinner and no further page is requested.
     */
    public boolean stoppage;

    private KGridView_Delegate DelegateMethod;
    private Context _context;
    boolean NotScroll;
    private boolean disaapple = false;
    /**
     * Starts at 1, so the first loadmore request receives "2".
     */
    public int pageCount = 1;
    LinearLayout lnr_container;

    public KGridView(Context context) {
        super(context);
        _context = context;

    }

    public KGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
    }

    public KGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
    }

    /**
     * Must be called before a refresh gesture or the end of the list is reached, since both call
     * the delegate.
     */
    public void KGridView_Listener(KGridView_Delegate dlg) {
        DelegateMethod = dlg;
    }

    public void setupRefresh() {
        if (rootView == null) {
            // This cast only succeeds when the view was created with an Activity context.
            Activity activity = (Activity) _context;
            rootView = activity.getWindow().getDecorView().getRootView();
        }
        swipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(this);

        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        if (this.progressBar != null)
            this.progressBar.setVisibility(View.GONE);


    }

    @Override
    public void onRefresh() {
        DelegateMethod.pullup();
    }

    /**
     * The reset is posted to the view's queue rather than applied directly; if setupRefresh never
     * found the layout, the exception is swallowed.
     */
    public void stopRefesh() {
        try {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);

                }
            });
        } catch (Exception ex) {
        }
    }

    public void stopLoadMoreProgress() {
        try {
            progressBar.setVisibility(GONE);
        } catch (Exception ex) {
        }
    }

    /**
     * Sets disaapple, which stops onScroll from showing the spinner, but loadmore requests still
     * go out.
     */
    public void dissapplemore() {
        disaapple = true;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(false);
        try {
            progressBar.setVisibility(GONE);
            progressBar.setEnabled(false);
        } catch (Exception ex) {
        }
    }


    public void setupmore() {

        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True only while a scroll is in progress, so layout passes alone never trigger
                // paging.
                NotScroll = true;
                if (scrollState == SCROLL_STATE_IDLE)
                    NotScroll = false;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // last item reached while scrolling: request the next page
                if (visibleItemCount == (totalItemCount - firstVisibleItem) && totalItemCount != 0 && NotScroll) {
                    if (!stoppage) {
                        // Clears the scroll flag so later onScroll calls in the same gesture do
                        // not request the page again until the scroll state changes.
                        NotScroll = false;
                        pageCount = pageCount + 1;
                        String page = String.valueOf(pageCount);
                        if (!disaapple && progressBar != null) progressBar.setVisibility(VISIBLE);
                        DelegateMethod.loadmore(page);
                    } else stopLoadMoreProgress();


                } else {
                    stopLoadMoreProgress();
                }
            }
        });

    }

    /**
     * Grows the existing container height rather than replacing it, so repeated calls add up.
     * Integer division always adds one row: 7 items at 3 per row gives 7/3+1 = 3 rows, and 6 items
     * also gives 3. With a converted row height of 200 px, the addition is 3·200 + 3·10 + 60 = 690
     * px.
     */
    public void setHeight(int items, int RowsinCell, int RowHeight) {
        int totalHeight = convert.DpToPixels(RowHeight, _context);
        int rows = items / RowsinCell + 1;
        totalHeight = totalHeight * rows;
        // rootView is null unless setupRefresh ran or a caller assigned it.
        lnr_container = (LinearLayout) rootView.findViewById(R.id.LinearLayout_KGridView);
        ViewGroup.LayoutParams params = lnr_container.getLayoutParams();
        params.height = params.height + totalHeight + (rows * 10) + 60;
        lnr_container.setLayoutParams(params);

    }


    public interface KGridView_Delegate {
        public void pullup();
        public void loadmore(String page);

    }
}
