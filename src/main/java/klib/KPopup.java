/*
 * Shows a titled list in an AlertDialog and reports the tapped row to a Resultkpop delegate. show
 * builds the dialog, puts the items into one section of a sectioned list adapter under the title,
 * and installs the row and header builders and the tap handler before showing it. The IsShowing
 * flag, cleared on any dismissal, keeps a second show call from opening another dialog.
 */
package klib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import greatideas4ap.com.klib.R;

import java.util.ArrayList;

public class KPopup  {
    private Context _context;
    android.app.AlertDialog alertDialog;
    ListView lst;
    AdapterClass_Listview lst_Adapter;
    Boolean IsShowing=false;
    public KPopup(Context context) {
       _context= context;
    }
    public void show(String Title , ArrayList Arr_list){


        // While IsShowing is set, further show calls do nothing. It is cleared when the popup is
        // dismissed, by a row tap, back or a tap outside.
        if (!IsShowing) {
            IsShowing=true;
            // The context must be an Activity; it is cast here and again in the row builders to
            // get a layout inflater.
            Activity activity = (Activity) _context;

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_context);
            alertDialog= builder.create();
            // Clears the flag on every dismissal, including back and a tap outside, so the next
            // show works.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    IsShowing=false;
                }
            });
            LayoutInflater inflater = activity.getLayoutInflater();
            // A null parent is passed because the dialog supplies the container through setView.
            View convertView = inflater.inflate(R.layout.a_kpop_list, null);

            alertDialog.setView(convertView);

            lst = (ListView) convertView.findViewById(R.id.lstpopup);

            lst_Adapter = new AdapterClass_Listview(_context, R.layout.a_kpop_list_view);
            ArrayAdapter<String> listadapter = new ArrayAdapter<String>(_context, R.layout.a_kpop_list_header, Arr_list);
            // The items and the title go into one section; the rows and header are drawn by the
            // builders that SetupLayout installs.
            lst_Adapter.addSection(Title, listadapter);


            // Both handlers are installed before the list gets the adapter and before the dialog
            // is shown.
            SetupLayout();
            RowSelect();
            lst.setAdapter(lst_Adapter);

            alertDialog.show();
        }


    }


    private void SetupLayout() {

        lst_Adapter.cell(new AdapterClass_Listview.ResultAdapter() {
            @Override
            public View cell_row(Adapter adapter, int position, View convertView, ViewGroup parent) {
                Activity activity = (Activity) _context;
                // A new row view is inflated on every call; convertView is not reused.
                View view = activity.getLayoutInflater().inflate(R.layout.a_kpop_list_view, parent, false);

                // Controls
                TextView txt = (TextView) view.findViewById(R.id.txt_pop);


                // Any item type works; its toString is what the row shows.
                String towtxt = adapter.getItem(position).toString();
                txt.setText(towtxt);


                return view;
            }

            @Override
            public View cell_header(Adapter adapter, int position, View convertView, ViewGroup parent) {

                Activity activity = (Activity) _context;
                View view = activity.getLayoutInflater().inflate(R.layout.a_kpop_list_header, parent, false);

                // Controls
                TextView txt = (TextView) view.findViewById(R.id.txt_pop_header);

                String title = adapter.getItem(position).toString();


                txt.setText(title);

                return view;
            }
        });
    }

    private void RowSelect() {
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {

                // The position is the ListView position as reported by the list, passed on
                // unchanged. DelegateMethod must have been set through OnItemClickListener before
                // any tap, or this call throws.
                IsShowing=false;
                DelegateMethod.ItemClick(position);
                alertDialog.dismiss();
            }
        });
    }



    /////////////////////////////////////////////////////////////////////////////////////////////////////
//        HANDLE [Select]    DELEGATE
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    private KPopup.Resultkpop DelegateMethod;


    /**
     * Replaces any earlier delegate; only the last one receives taps.
     */
    public void OnItemClickListener(KPopup.Resultkpop dlg) {
        this.DelegateMethod = dlg;
    }

    public interface Resultkpop {
        void ItemClick(int position);
    }

}
