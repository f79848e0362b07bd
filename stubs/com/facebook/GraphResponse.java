// Stands in for Facebook's SDK, a sign-in service's SDK whose servers can't be reached here:
// the answer to a Graph request.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse {
    private final int code;
    private final String body;

    GraphResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /** The answer's JSON object, or null when the request failed. */
    public JSONObject getJSONObject() {
        if (code != 200 || body == null) return null;
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "{GraphResponse: code " + code + ", body " + body + "}";
    }
}
