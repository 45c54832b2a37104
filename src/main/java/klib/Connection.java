/*
 * Performs one HTTP request on a new background thread and posts the body back through a
 * main-looper Handler, where the optional loading dialog is closed and Result is called. Form
 * parameters are collected with AddParmmter_byContenttype and are only sent when MethodType is
 * POST. With UseCash each successful body is stored in the "Connection" shared preferences under
 * the URL, and an IOException falls back to that stored body; when there is none, the dialog still
 * closes but Result is not called.
 */
package klib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one request off the main thread and hands the body to Result on the main thread. With
 * UseCash a body is kept under its URL and handed on when a later request fails. A failed request
 * with nothing kept calls nothing back.
 */
public class Connection {
    public enum Method { GET, POST }
    public enum ContentType { x_www_form_urlencoded }

    public Method MethodType = Method.GET;
    public ContentType Content_Type = ContentType.x_www_form_urlencoded;
    public Boolean UseCash = false;
    public Boolean ShowLoading = false;

    private Context _context;
    private String _url;
    private StringBuilder parameters = new StringBuilder();

    public interface Result {
        void data(String result);
    }

    public Connection(Context context, String url) {
        _context = context;
        _url = url;
    }

    /**
     * Clears the collected parameters so the same instance can send a new set; without it, new
     * pairs are appended after the old ones.
     */
    public void Reset() {
        parameters.setLength(0);
    }

    public void AddParmmter_byContenttype(String name, String value) {
        try {
            if (parameters.length() > 0) parameters.append('&');
            // Name and value are each URL-encoded as UTF-8 and pairs are joined by '&', so ("a b",
            // "x&y") gives "a+b=x%26y".
            parameters.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void Connect(final Result dlg) {
        final KLoading loading = new KLoading();
        if (ShowLoading) loading.showloading(_context);
        final SharedPreferences cash = _context.getSharedPreferences("Connection", Context.MODE_PRIVATE);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = request();
                    // The cache key is the URL alone, so POSTs to one URL with different
                    // parameters share one kept body.
                    if (UseCash) cash.edit().putString(_url, body).commit();
                } catch (IOException e) {
                    body = UseCash ? cash.getString(_url, null) : null;
                }
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loading.hideloading();
                        if (result != null) dlg.data(result);
                    }
                });
            }
        }).start();
    }

    private String request() throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(_url).openConnection();
        try {
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            if (MethodType == Method.POST) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = con.getOutputStream();
                out.write(parameters.toString().getBytes("UTF-8"));
                out.close();
            }
            // HttpURLConnection throws IOException here for error status codes, so those replies
            // also take the kept-body path in Connect.
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
