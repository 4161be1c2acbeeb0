/*
 * Holds the status code, status message and parsed JSON body of one call as createRequest builds
 * them; the body is null when the connection offered no stream to read.
 */
package br.inf.plano.lib.custom_http.model;

import org.json.simple.JSONObject;

public class HttpResponse {

    private final int responseCode;

    private final String responseMessage;

    private final JSONObject responseBody;

    public HttpResponse(int responseCode, String responseMessage, JSONObject responseBody) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public JSONObject getResponseBody() {
        return responseBody;
    }

}
