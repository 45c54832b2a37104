/*
 * Collects value and message pairs, then checks them in the order they were added. Validate toasts
 * the message of the first empty value and returns false. Pairs are never removed, so a later
 * Validate call checks every pair added so far.
 */
package klib;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KValidate {

    private Context _context;
    ArrayList Arr = new ArrayList();
    public KValidate (Context context){
        _context=context;
    }


    public void AddValidation(String Val , String msg ){

        // A null value counts as empty, so it fails validation instead of breaking the equals call
        // below.
        Val = (Val==null ? "" : Val);

        msg = (msg==null ? "" : msg);

        // Each pair gets its own one-entry map, so repeated values with different messages stay
        // separate and in order.
        Map<String, String> itemsToValidate= new HashMap<String, String>();

        itemsToValidate.put(Val,msg);
        Arr.add(itemsToValidate);

    }

    // Shows the message of the first empty value and stops there
    public Boolean Validate(){
        Boolean pass = true;
        outer:
        for(int i=0 ; i < Arr.size() ; i++){
            Map<String, String> item  = (Map<String, String>) Arr.get(i);

            for (Map.Entry<String, String> entry : item.entrySet())
            {

                String key = entry.getKey();
                String value = entry.getValue();
                // Only an exact empty string fails; " " passes.
                if(key.equals("")){
                    Toast.makeText(_context,value,Toast.LENGTH_LONG).show();
                    pass = false;
                    break outer;
                }
            }
        }

        return pass;
    }
}
