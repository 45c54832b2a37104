package klib;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Hands a value to the next screen: it rides on the Intent under the key qualified by the store
 * name, so only a KSP of the same name and key reads it back.
 */
public class KSP {
    private Context _context;
    private String _name;

    public KSP(Context context, String name) {
        _context = context;
        _name = name;
    }

    public Intent putExtra(String key, Object value, Class cls) {
        Intent i = new Intent(_context, cls);
        i.putExtra(_name + "." + key, (Serializable) value);
        return i;
    }

    public Object GETExtra(Intent intent, String key) {
        return intent.getSerializableExtra(_name + "." + key);
    }
}
