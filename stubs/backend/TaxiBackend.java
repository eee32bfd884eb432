// Stand-in for the taxi backend's PHP API: an HTTPS server of our own on port 443 (key in backend.p12), named
// taxi-backend.example by the tests' hosts file, that keeps the duties of duties.json and answers the app's calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class TaxiBackend {
    static class Duty {
        int id;
        String name;
        String description;
        double price;
    }

    private final Gson gson = new Gson();
    private final Map<String, List<Duty>> duties;
    public final Map<String, Map<String, String>> trips = new HashMap<>();
    public final Map<String, String> passwords = new HashMap<>();
    private final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);

    public TaxiBackend() throws Exception {
        try (FileReader in = new FileReader("stubs/backend/duties.json")) {
            duties = gson.fromJson(in, new TypeToken<Map<String, List<Duty>>>() {}.getType());
        }
        for (String store : new String[]{"javax.net.ssl.keyStore", "javax.net.ssl.trustStore"}) {
            System.setProperty(store, "stubs/backend/backend.p12");
            System.setProperty(store + "Password", "backend");
        }
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/get_all_duties.php":
                answer = gson.toJson(duties.getOrDefault(form.get("drvmobno"), List.of()));
                break;
            case "/api/confirm_duty.php":
                setStatus(form.get("bid"), form.get("bstatus"));
                answer = gson.toJson(duties.getOrDefault(form.get("mobno"), List.of()));
                break;
            case "/api/store_trip_details.php":
                boolean known = setStatus(form.get("bookingid"), form.get("tripstatus"));
                if (known) {
                    trips.put(form.get("bookingid"), form);
                }
                answer = known ? "{\"success\":1,\"stored\":" + gson.toJson(form) + "}"
                        : "{\"success\":0,\"message\":\"No booking " + form.get("bookingid") + "\"}";
                break;
            case "/api/forgot_password.php":
                passwords.put(form.get("username"), form.get("etx1"));
                answer = "Password changed for " + form.get("username");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Sets booking id's status, the last "##" field of its description; false when there is no such booking. */
    private boolean setStatus(String id, String status) {
        for (List<Duty> list : duties.values()) {
            for (Duty duty : list) {
                if (String.valueOf(duty.id).equals(id)) {
                    duty.description = duty.description.substring(0, duty.description.lastIndexOf("##") + 2) + status;
                    return true;
                }
            }
        }
        return false;
    }
}
