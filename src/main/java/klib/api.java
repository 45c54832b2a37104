/*
 * Wraps a GET request in a callback API. Each public GET method stores the caller's Result, sets
 * up a new Connection with the loading and cache flags, and starts it. GETArray parses the
 * returned body into a list of JSON objects, while GETDic passes the raw string through. The
 * delegate field is read only when the response arrives, so a second request started before the
 * first answers sends both results to the newer Result.
 */
package klib;

import android.content.Context;

import java.util.ArrayList;

public class api {
    private Result DelegateMethod;
    private Context _context;
    private Connection Con;
    public interface Result {
        void data(Object obj);
    }

    public api(Context context)
    {
        this._context=context;
    }

    /**
     * Needs a prior GET call to have set DelegateMethod, which is null until then.
     */
    public void executeNow(ArrayList arr)
    {
      DelegateMethod.data(arr);
    }
    private void executeNow_chk(ArrayList arr)
    {
        if(arr == null )
        {
             arr = new ArrayList();
        }
        executeNow(arr);
    }
    private void executeNow_chk(ArrayList arr,String json)
    {
        if(arr == null )
        {
            arr = new ArrayList();
        }
        executeNow(arr);
    }
    private void executeNow_Dic(String json){
        DelegateMethod.data(json);
    }

    public void GETArray(String url, Boolean Showloading,Boolean Cash,Result dlg)
    {
        this.DelegateMethod=dlg;
        Con=new Connection(this._context,url);
        Con.MethodType= Connection.Method.GET;
        Con.UseCash=Cash;
        Con.ShowLoading=Showloading;
        Con.Connect(new Connection.Result() {
            @Override
            public void data(String json) {
               parsejson obj=new parsejson();
               ArrayList arr=obj.GetArray(json);
               // A body that is not a JSON array makes GetArray return null, and executeNow_chk
               // replaces it with an empty list, so callers on this path never receive null.
               executeNow_chk(arr,json);
            }
        });
    }


    public void GETDic(String url, Boolean Showloading,Boolean Cash,Result dlg)
    {
        this.DelegateMethod=dlg;
        Con=new Connection(this._context,url);
        Con.MethodType= Connection.Method.GET;
        Con.UseCash=Cash;
        Con.ShowLoading=Showloading;
        Con.Connect(new Connection.Result() {
            @Override
            public void data(String json) {
                executeNow_Dic(json);
            }
        });
    }

}
