// Stand-in for the app's web API (fitness-api.example), which can't be had here. It computes each
// answer from stubs/data.json and the request, records the clients and contacts that are posted
// (and the scheme they came over), and serves each client's payment page and the images. It
// listens on 127.0.0.1:80 (http) and :443 (https with the self-signed certificate in
// stubs/api.p12); the JVM settings jdk.net.hosts.file=stubs/hosts and
// javax.net.ssl.trustStore=stubs/api.p12 lead the app there.
package fitnessapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FitnessApi {
    public static final String HOST = "fitness-api.example";
    static final int PAGE_SIZE = 3;
    public static final List<Map<String, String>> clients = new ArrayList<>();
    public static final List<Map<String, String>> contacts = new ArrayList<>();
    static JSONObject data;

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (data != null) return;
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/api.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", FitnessApi::handle);
            server.start();
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) {
            form.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            form.put("scheme", ex instanceof HttpsExchange ? "https" : "http");
        }
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            if (path.startsWith("/img/")) {
                type = "image/png";
                body = Files.readAllBytes(Paths.get("stubs/image.png"));
            } else if (path.startsWith("/payment/")) {
                type = "text/html; charset=utf-8";
                body = paymentPage(Integer.parseInt(path.substring(9))).getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer(path.substring(path.lastIndexOf('/') + 1), form).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | JSONException e) {
            status = 404;
            body = ("{\"status\":\"error\",\"message\":\"" + path + " not found\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONObject answer(String route, Map<String, String> form) throws JSONException {
        JSONArray trainers = data.getJSONArray("trainers");
        switch (route) {
            case "home": {
                int page = Integer.parseInt(form.get("page"));
                JSONArray found = new JSONArray();
                for (int i = 0, n = 0; i < trainers.length(); i++) {
                    JSONObject t = trainers.getJSONObject(i);
                    if (!t.getString("type").equals(form.get("type")) || n++ < (page - 1) * PAGE_SIZE || n > page * PAGE_SIZE) continue;
                    JSONObject row = new JSONObject(t.toString());
                    row.remove("services");
                    row.remove("type");
                    found.put(row);
                }
                return new JSONObject().put("posts", data.getJSONArray("posts")).put("trainers", found);
            }
            case "get-trainer-by-id": {
                JSONObject t = trainer(form.get("id"));
                return new JSONObject().put("posts", t == null ? new JSONArray() : new JSONArray().put(t));
            }
            case "get-service_by_id": {
                JSONObject s = service(form.get("trainer_id"), form.get("serv_id"));
                JSONArray found = new JSONArray();
                if (s != null) {
                    found.put(new JSONObject().put("name", s.get("name")).put("price", s.get("price"))
                            .put("description", s.get("description")).put("image", s.get("image")));
                }
                return new JSONObject().put("services", found);
            }
            case "add-clients":
                if (!filled(form, "name", "email", "phone", "trainer_id", "serv_id")
                        || service(form.get("trainer_id"), form.get("serv_id")) == null) return error();
                synchronized (clients) {
                    clients.add(form);
                    return new JSONObject().put("status", "success").put("payment_url", "http://" + HOST + "/payment/" + clients.size());
                }
            case "add-contact":
                if (!filled(form, "name", "email", "phone", "message", "token")) return error();
                synchronized (contacts) {
                    contacts.add(form);
                }
                return new JSONObject().put("status", "success");
            default:
                throw new IllegalArgumentException(route);
        }
    }

    static String paymentPage(int client) throws JSONException {
        Map<String, String> c;
        synchronized (clients) {
            c = clients.get(client - 1);
        }
        JSONObject s = service(c.get("trainer_id"), c.get("serv_id"));
        return "<html><body><h1>Payment</h1><p>" + s.getString("name") + ": " + s.getString("price")
                + " KD</p><p>For " + c.get("name") + "</p><button>Pay now</button></body></html>";
    }

    static JSONObject trainer(String id) throws JSONException {
        JSONArray trainers = data.getJSONArray("trainers");
        for (int i = 0; i < trainers.length(); i++) {
            if (trainers.getJSONObject(i).getString("id").equals(id)) return trainers.getJSONObject(i);
        }
        return null;
    }

    static JSONObject service(String trainerId, String id) throws JSONException {
        JSONObject t = trainer(trainerId);
        JSONArray services = t == null ? new JSONArray() : t.getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            if (services.getJSONObject(i).getString("id").equals(id)) return services.getJSONObject(i);
        }
        return null;
    }

    static boolean filled(Map<String, String> form, String... names) {
        for (String name : names) {
            if (form.getOrDefault(name, "").trim().isEmpty()) return false;
        }
        return true;
    }

    static JSONObject error() throws JSONException {
        return new JSONObject().put("status", "error");
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            String[] nv = pair.split("=", 2);
            form.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}
