/*
 * Sends one HttpRequest over HttpURLConnection and returns its status and JSON body. Query
 * parameters are URL-encoded onto the path, and then the headers are set. The body is read from
 * the normal or the error stream, depending on the status.
 */
package br.inf.plano.lib.custom_http.util;

import br.inf.plano.lib.custom_http.model.HttpRequest;
import br.inf.plano.lib.custom_http.model.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class HttpRequestUtil {

    public HttpResponse createRequest(HttpRequest request) throws IOException, ParseException {

        StringBuilder url = new StringBuilder(request.getPath());
        String separator = "?";
        // For a HashMap {a=1, b="x y"}, this builds path?a=1&b=x+y, in either pair order;
        // URLEncoder turns a space into +.
        for (Map.Entry<String, Object> param : request.getQueryParams().entrySet()) {
            url.append(separator)
                    .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = "&";
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setRequestProperty("Content-Type", request.getContentType());
        // These are set after Content-Type, so a header of that name in the map replaces it.
        request.getRequestHeaders().forEach((name, value) -> connection.setRequestProperty(name, String.valueOf(value)));

        int responseCode = connection.getResponseCode();
        // Statuses of 400 and above carry their body on the error stream, where getInputStream
        // would throw; getErrorStream may return null, leaving the body null.
        InputStream stream = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();

        JSONObject responseBody = null;
        if (stream != null) {
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                // The body must be a JSON object: other JSON causes a ClassCastException, and text
                // that is not JSON causes a ParseException.
                responseBody = (JSONObject) new JSONParser().parse(reader);
            }
        }

        return new HttpResponse(responseCode, connection.getResponseMessage(), responseBody);

    }

}
