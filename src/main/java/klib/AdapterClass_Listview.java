/*
 * Flattens titled sections into one list: each section takes one header position followed by its
 * rows, in the order addSection added them. getItem and getView walk the sections to map a flat
 * position back to a section and a row. Titles live in one ArrayAdapter indexed by section number,
 * which stays in step with the sections list because addSection appends to both.
 */
package klib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter of titled sections: each section is a header row and then its own rows. Building
 * every row is left to a ResultAdapter set through cell().
 */
public class AdapterClass_Listview extends BaseAdapter {

    Context mContext;
    final ArrayAdapter<String> headers;
    final ArrayList<Adapter> sections = new ArrayList<Adapter>();
    private ResultAdapter DelegateMethod;

    public AdapterClass_Listview(Context c, int headerLayout) {
        mContext = c;
        headers = new ArrayAdapter<String>(c, headerLayout);
    }

    public void addSection(String title, Adapter rows) {
        headers.add(title);
        sections.add(rows);
    }

    public int getCount() {
        int count = 0;
        // Each section counts its rows plus one header, so sections of 2 and 3 rows give 7
        // positions.
        for (Adapter rows : sections) count += rows.getCount() + 1;
        return count;
    }

    /**
     * The section's title for a header row, else the row's item.
     */
    public Object getItem(int position) {
        for (int section = 0; section < sections.size(); section++) {
            Adapter rows = sections.get(section);
            if (position == 0) return headers.getItem(section);
            if (position <= rows.getCount()) return rows.getItem(position - 1);
            // Skips this section's header and rows; with sections of 2 and 3 rows, position 4
            // becomes 1 here and resolves to row 0 of the second section.
            position -= rows.getCount() + 1;
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        for (int section = 0; section < sections.size(); section++) {
            Adapter rows = sections.get(section);
            // cell() must have been called before any view is built; the delegate gets the header
            // adapter with the section index as its position.
            if (position == 0) return DelegateMethod.cell_header(headers, section, convertView, parent);
            if (position <= rows.getCount()) return DelegateMethod.cell_row(rows, position - 1, convertView, parent);
            position -= rows.getCount() + 1;
        }
        return null;
    }

    public void cell(ResultAdapter dlg) {
        DelegateMethod = dlg;
    }

    public interface ResultAdapter {
        public View cell_row(Adapter adapter, int position, View convertView, ViewGroup parent);

        public View cell_header(Adapter adapter, int position, View convertView, ViewGroup parent);
    }
}
