/*
 * HTTP client for the backend, built on Volley. get, post and postJson prepare a body and hand off
 * to invoke. invoke prefixes the relative path with the base address, attaches an Authorization
 * header and queues the request on a process-wide queue. Results reach the optional Listener. The
 * base address is read from preferences on first use and falls back to a built-in default.
 */
package pkh.apps.onedayonehadis.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;

import pkh.apps.onedayonehadis.MyApp;

public class Server {
    /**
     * Cached per instance; null means the address is not loaded yet.
     */
    String _baseAddress = null;
    Context _context;
    // one queue, and so one set of dispatcher threads, for every call in the process
    static RequestQueue _queue;

    public Server(Context context) {
        _context = context;
    }

    /**
     * The relative url is appended directly to this value, so a stored address must end with a
     * slash, as the default does.
     */
    public String getBaseAddress() {
        if (_baseAddress == null) {
            _baseAddress = MyApp.getPrefString("server_url");
            // An empty preference falls back to the default address.
            if (_baseAddress.isEmpty()) {
                _baseAddress = "http://api-server.example/backend/index.php/api/";
            }
        }
        return _baseAddress;
    }

    /**
     * Also saves the value to preferences, so other Server instances pick it up on their first
     * getBaseAddress.
     */
    public void setBaseAddress(String baseAddress) {
        _baseAddress = baseAddress;
        MyApp.setPrefString("server_url", _baseAddress);
    }

    public void get(String url, Listener listener) {
        invoke(Request.Method.GET, url, null, listener);
    }

    public void postJson(String url, JSONObject postData, Listener listener) {
        byte[] body = postData.toString().getBytes();
        invoke(Request.Method.POST, url, body, listener);
    }

    /**
     * Builds a form-style body: pairs are joined with "&" in HashMap iteration order and values
     * are appended as given. For example, {a=1, b=2} may become "a=1&b=2", and an empty map sends
     * an empty body.
     */
    public void post(String url, HashMap<String, String> postData, Listener listener) {
        StringBuilder sb = new StringBuilder();
        for (String key: postData.keySet()) {
            if (sb.length() != 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(postData.get(key));
        }

        byte[] body = sb.toString().getBytes();
        invoke(Request.Method.POST, url, body, listener);
    }

    public interface Listener {
        void onResponse(String response);
        void onErrorResponse(Exception ex);
    }

    public void invoke(final int method, final String url, final byte[] body, final Listener listener) {
        // Created lazily from the application context, so the shared queue does not keep an
        // activity alive.
        if (_queue == null) {
            _queue = Volley.newRequestQueue(_context.getApplicationContext());
        }
        StringRequest sr = new StringRequest(method, getBaseAddress().concat(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError ex) {
                if (listener != null) {
                    listener.onErrorResponse(ex);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The stored body is sent only for POST; other methods use the StringRequest
                // default.
                if (method == Request.Method.POST && body != null) {
                    return body;
                }
                return super.getBody();
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                // Copies the default headers and adds Authorization, recomputed each time Volley
                // reads the headers.
                HashMap<String, String> params = new HashMap<>(super.getHeaders());
                String ms = DateTime.now().millisOfSecond().toString();
                ms = ms.isEmpty() ? "1" : ms;
                params.put("Authorization", "SHSH " + ms);
                return params;
            }
        };
        _queue.add(sr);
    }
}
