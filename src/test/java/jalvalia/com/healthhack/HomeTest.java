package jalvalia.com.healthhack;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import klib.AdapterClass_GridView;
import klib.KGridView;

import org.junit.Test;

public class HomeTest extends Run {
    @Test
    public void startShowsPageOneOfMaleTrainersUnderTheSlider() {
        MainActivity a = start(MainActivity.class, new Intent());
        KGridView grid = a.findViewById(R.id.grv);
        until(() -> grid.getAdapter() != null);
        AdapterClass_GridView adapter = (AdapterClass_GridView) grid.getAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals("Omar Khaled", ((TextView) row(grid, 1).findViewById(R.id.textView_title)).getText().toString());
        assertEquals("Male", ((Button) a.findViewById(R.id.button_male)).getText().toString());
    }
}
