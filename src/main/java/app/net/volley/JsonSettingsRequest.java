/*
 * Supplies the parse step of the settings request. Method, address, body and both listeners go
 * unchanged to AppSettingsRequest.
 */
package app.net.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The ad-settings request: the answer's body is parsed into a JSONObject, which
 * AppSettingsRequest.deliverResponse then stores.
 */
public class JsonSettingsRequest extends AppSettingsRequest<JSONObject> {

    public JsonSettingsRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and falls back to utf-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache entry is built from the response headers, so Volley caches the answer as
            // those headers allow.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unknown charset or a body that is not a JSON object becomes a ParseError, which
            // Volley sends to the error listener instead of the success listener.
            return Response.error(new ParseError(e));
        }
    }
}
