/*
 * Launches the launcher activity and prints the home screen as text: the two filter labels in
 * brackets, then one line per grid row. Trainer rows print "title - description"; the slider row
 * has no textView_title, so it prints each slide caption with line breaks shown as " / ".
 */
package jalvalia.com.healthhack;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

import klib.KGridView;

import org.junit.Test;

/** The README's start command: launches the app's launcher activity and prints its home screen. */
public class Start extends Run {
    @Test
    public void home() {
        MainActivity a = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        KGridView grid = a.findViewById(R.id.grv);
        until(() -> grid.getAdapter() != null);
        System.out.println("[" + ((Button) a.findViewById(R.id.button_male)).getText() + "] ["
                + ((Button) a.findViewById(R.id.button_female)).getText() + "]");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = row(grid, i);
            TextView title = row.findViewById(R.id.textView_title);
            if (title == null) {
                // A LinkedHashSet prints each distinct caption once, in the order the walk finds
                // them.
                Set<String> captions = new LinkedHashSet<>();
                captions(row, captions);
                for (String c : captions) System.out.println("slide: " + c.replace("\n", " / "));
            } else {
                System.out.println(title.getText() + " - " + ((TextView) row.findViewById(R.id.textView_desc)).getText());
            }
        }
    }

    /**
     * Walks the views depth-first and collects the text of every view that has the slider's
     * description id.
     */
    static void captions(View v, Set<String> out) {
        if (v.getId() == com.daimajia.slider.library.R.id.description) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) captions(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
