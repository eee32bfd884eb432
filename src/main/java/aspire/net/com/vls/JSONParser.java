/*
 * Sends one form-encoded HTTP request and returns the response body as text, or null after any
 * IOException, which it logs. makeHttpRequest joins the params into name=value pairs, writes them
 * as the request body whatever the method, and reads the whole reply as UTF-8.
 */
package aspire.net.com.vls;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {
    /** Sends the params form-encoded and returns the response body, or null when the request fails. */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair param : params) {
                // A null value is sent as an empty value, so the pairs a=1 and b=null give
                // "a=1&b=".
                String value = param.getValue() == null ? "" : param.getValue();
                // The body is empty only before the first pair, because every pair adds at least
                // "=", so "&" goes between pairs and never at the start.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // getOutputStream needs doOutput to be set, or it throws ProtocolException.
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // A status of 400 or above makes getInputStream throw, so such replies also return
            // null.
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (IOException e) {
            Log.e("JSONParser", "Request failed: " + e);
            return null;
        }
    }
}
