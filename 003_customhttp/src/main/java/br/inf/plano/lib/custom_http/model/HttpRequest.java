/*
 * Describes one HTTP call for HttpRequestUtil.createRequest: its path, method, content type,
 * headers and query parameters. Instances come only from the nested Builder. Its setters write
 * straight into a single HttpRequest, which build then returns.
 */
package br.inf.plano.lib.custom_http.model;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String path;

    private String method;

    private String contentType;

    /**
     * Starts empty, so a request built without headers or parameters still iterates fine in
     * createRequest; a setter given null instead makes that iteration throw.
     */
    private Map<String, Object> requestHeaders = new HashMap<>();

    private Map<String, Object> queryParams = new HashMap<>();

    private HttpRequest() {}

    public static Builder builder() {
        return new Builder();
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, Object> getRequestHeaders() {
        return requestHeaders;
    }

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }

    public static class Builder {

        private final HttpRequest request = new HttpRequest();

        public Builder setPath(String path) {
            request.path = path;
            return this;
        }

        public Builder setMethod(String method) {
            request.method = method;
            return this;
        }

        public Builder setContentType(String contentType) {
            request.contentType = contentType;
            return this;
        }

        public Builder setRequestHeaders(Map<String, Object> requestHeaders) {
            request.requestHeaders = requestHeaders;
            return this;
        }

        public Builder setQueryParams(Map<String, Object> queryParams) {
            request.queryParams = queryParams;
            return this;
        }

        public HttpRequest build() {
            // Returns the same object every time, so setter calls made after build still change
            // it; the maps are kept by reference, not copied.
            return request;
        }

    }

}
