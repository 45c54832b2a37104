/*
 * Turns JSON text into Java collections: arrays become ArrayLists of their object elements, and
 * objects become KMap instances filled key by key. The string constructor caches the top-level
 * elements in Arr_json, which both GetKey methods read, so they need that constructor rather than
 * the empty one. Parse failures print a stack trace, and the string overloads return null instead
 * of throwing.
 */
package klib;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  parsejson {
    public static String Not_Found = "NOT FOUND";
    public  JSONArray obj_JSONArray;
    public  JSONObject obj_json;
    public ArrayList Arr_json;

    public parsejson() {
    }

    /**
     * A body that is not a JSON array is stored whole as the only element, so GetKey can still
     * read a top-level object from index 0.
     */
    public parsejson(String json) {
        Arr_json = new ArrayList();
        ArrayList arr= GetArray(json);
        if(arr==null)
        {
            Arr_json.add(json);
        }
        else
        {
            Arr_json.addAll(arr);
        }

    }

    public Object GetKey(String key) {
        String str=Arr_json.get(0).toString();
        Object value = null;
        KMap Dic = GetDic(str);
        if (Dic == null) {
            // A first element that does not parse as an object yields an empty string, not null.
            value = "";
        } else {
            value = Dic.get(key);
            // Nested values are converted so callers get ArrayList or KMap rather than org.json
            // types.
            if (value instanceof JSONArray) {
                value = GetArray((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = GetDic((JSONObject) value);
            }
        }
        return value;
    }

    public Object GetKey(String key,int index) {
        String v=Arr_json.get(index).toString();
        KMap Dic = GetDic(v);
        return Dic.get(key);
    }


    public ArrayList GetArray(JSONArray jsonarr) {
        ArrayList arr = new ArrayList();

        // Elements that are not objects make getJSONObject throw and are dropped, so [{"a":1},5]
        // gives a one-item list.
        for (int i = 0; i < jsonarr.length(); i++) {
            try {
                JSONObject item = jsonarr.getJSONObject(i);
                arr.add(item);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return arr;
    }

    public ArrayList GetArray(String json) {
        ArrayList arr = new ArrayList();
        try {
            JSONArray obj = new JSONArray(json);
            arr = GetArray(obj);
        } catch (JSONException e1) {
            e1.printStackTrace();
            arr = null;
        }
        return arr;
    }


    public KMap GetDic(String json) {
        KMap dic = null;
        try {
            JSONObject obj = new JSONObject(json);
            dic = GetDic(obj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return dic;
    }


    public KMap GetDic(JSONObject jObject) {
        KMap dic = new KMap(Not_Found);
        try {
            Iterator<?> keys = jObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object aObj = jObject.get(key);
                dic.put(key, aObj);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return dic;
    }

}
