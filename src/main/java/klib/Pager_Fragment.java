/*
 * Fragment for one pager page that hands the building of its view to a ResultAdapter delegate.
 * newInstance stores the position in the arguments, and onCreate reads it back. onCreateView then
 * calls the delegate with that position. When the framework recreates the fragment, the delegate
 * is gone. It is then borrowed from a fresh fragment built by the adapter, which requires the
 * container to be a ViewPager whose adapter is a Pager_Adapter with its delegate set.
 */
package klib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Pager_Fragment extends Fragment {
    private int position;
    ImageView imageView;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // position is set in onCreate, which runs before onCreateView. The delegate is not kept in
        // the arguments, so a fragment that the framework recreates takes it from a new page of the
        // pager's adapter.
        if (DelegateMethod == null)
            DelegateMethod = ((Pager_Fragment) ((Pager_Adapter) ((ViewPager) container).getAdapter()).getItem(position)).DelegateMethod;
        return execute_cell_row(position,inflater, container, savedInstanceState);
    }


    /**
     * The position goes into the arguments because the framework restores arguments when it
     * recreates a fragment.
     */
    public static Pager_Fragment newInstance(int postion) {
        Pager_Fragment fragment = new Pager_Fragment();
        Bundle args = new Bundle();
        args.putInt("position", postion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing position falls back to 0, the first page.
        position = getArguments().getInt("position", 0);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
//        HANDLE ImageView    DELEGATE
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    private ResultAdapter DelegateMethod;

    public void cell(ResultAdapter dlg) {
        this.DelegateMethod = dlg;
    }


    public View execute_cell_row(int position, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The position from the arguments is passed through, so the delegate can pick the matching
        // image.
        return DelegateMethod.cell_row(position, inflater, container, savedInstanceState);
    }


    public interface ResultAdapter {
        View cell_row(int position, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    }
}
