/*
 * Fragment pager adapter with a page count fixed at construction. Each page fragment and title
 * comes from a ResultAdapter delegate set through cell. That delegate must be set before the pager
 * asks for any page, because getItem and getPageTitle call it without a null check.
 */
package klib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class Pager_Adapter extends FragmentStatePagerAdapter {
    private int NUM_PAGES = 0;

    Pager_Fragment frm;

    public Pager_Adapter(FragmentManager fm , int count) {
        super(fm);
        NUM_PAGES = count;
    }

    @Override
    public Fragment getItem(int position) {
        // The state pager calls this when it needs a fragment for a position; each call goes to
        // the delegate, which returns a new fragment.
        return execute_cell_Fragment(position);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return execute_PageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged drops and rebuilds all pages.
        return POSITION_NONE;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////
//        HANDLE Paging    DELEGATE
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    private ResultAdapter DelegateMethod;

    public void cell(ResultAdapter dlg) {
        this.DelegateMethod = dlg;
    }

    public CharSequence execute_PageTitle(int position) {
        // Throws if cell has not been called yet.
        return DelegateMethod.PageTitle(position);
    }

    public Fragment execute_cell_Fragment(int position) {
        return DelegateMethod.cell_Fragment(position);
    }


    public interface ResultAdapter {
        Fragment cell_Fragment(int position);

        CharSequence PageTitle(int position);
    }
}
