/*
 * Callback pair for a server request, with a JSON response on success and an error signal that
 * carries no details.
 */
package com.quarinex.volley;

import org.json.JSONObject;

public interface ServerResponseCallback {
    void onSuccess(JSONObject response);
    void onError();
}
