/*
 * A BaseAdapter that hands all cell building to a ResultAdapter callback. getCount reports the
 * list size. Both getView and getViewCellcutome pass the shared list and the position to that
 * callback through execute_cell_row. cell must register the callback before the grid asks for any
 * view.
 */
package klib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdapterClass_GridView extends BaseAdapter {

    Context mContext;
    public final ArrayList arr;
    private ResultAdapter DelegateMethod;

    public AdapterClass_GridView(Context c, ArrayList arr_) {
        mContext = c;
        this.arr = arr_;
    }

    public int getCount() {
        return arr.size();
    }

    /**
     * Every position gives null here and id 0 below, so callers must read items from arr directly.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        return execute_cell_row(arr, position, convertView, parent);
    }

    public View getViewCellcutome(final Adapter adapterView,
                                  final int position, View convertView, ViewGroup parent) {
        return execute_cell_row(arr, position, convertView, parent);
    }

    public void cell(ResultAdapter dlg) {
        DelegateMethod = dlg;
    }

    /**
     * Returns whatever the registered callback builds; the callback receives the whole list and
     * picks the element at position itself.
     */
    public View execute_cell_row(ArrayList arr, int position, View convertView, ViewGroup parient) {
        return DelegateMethod.cell_row(arr, position, convertView, parient);
    }

    public interface ResultAdapter {
        public View cell_row(ArrayList arr, int position, View convertView, ViewGroup parient);
    }

}
