/*
 * Fetches OAuth2 client-credentials tokens and caches them per client id in one process-wide map.
 * Callers get the single shared manager through getInstance, which also creates the cache, then
 * call getToken with a config. A cached unexpired token is returned as is; otherwise getNewToken
 * posts the client's credentials to the token endpoint and caches the result. After every getToken
 * call, expired entries of all clients are swept.
 */
package br.inf.plano.lecom.lib.conecta_auth.manager;

import br.inf.plano.lecom.lib.conecta_auth.constants.Paths;
import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthConfig;
import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthToken;
import br.inf.plano.lecom.lib.conecta_auth.util.StringUtil;
import br.inf.plano.lib.custom_http.constants.ContentType;
import br.inf.plano.lib.custom_http.constants.RequestMethod;
import br.inf.plano.lib.custom_http.model.HttpRequest;
import br.inf.plano.lib.custom_http.model.HttpResponse;
import br.inf.plano.lib.custom_http.util.HttpRequestUtil;
import br.inf.plano.lib.custom_logger.util.Logger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ConectaTokenManager {

    /**
     * Created lazily by getInstance; the logger given on the first call is the one kept.
     */
    private static ConectaTokenManager instance;

    /**
     * Keyed by client id alone, so configs sharing a client id but differing in server URL or
     * scopes share one token.
     */
    private static Map<String, ConectaAuthToken> tokenMap;

    private Logger logger;

    private ConectaTokenManager(Logger logger) {

        // Falls back to a logger named after this class when none is passed.
        if (logger == null) {
            logger = new Logger(this.getClass());
        }

        this.logger = logger;

    }

    private ConectaTokenManager() {

    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public static ConectaTokenManager getInstance() {
        return getInstance(null);
    }

    public static ConectaTokenManager getInstance(Logger logger) {

        // tokenMap is built together with the instance, which is what lets getToken use it without
        // a null check.
        if (instance == null) {

            instance = new ConectaTokenManager(logger);

            tokenMap = new HashMap<>();

        }

        return instance;

    }

    /**
     * Returns null, uncached, when no usable token is cached and the endpoint does not answer 200.
     */
    public ConectaAuthToken getToken(ConectaAuthConfig config) throws IOException, ParseException {

        ConectaAuthToken token = tokenMap.get(config.getClientId());

        if (token == null || token.isExpired()) {

            this.sslFix();

            this.logger.info("--- Token inexistente ou expirado, obtendo novo token...");

            token = this.getNewToken(config);

            // A failed request yields no token; caching null would break clearTokens
            if (token != null) {
                tokenMap.put(config.getClientId(), token);
            }

        }

        // Runs on hits and misses alike, so stale tokens of other clients are dropped too.
        this.clearTokens();

        this.logger.debug("[Token obtido]: " + token);

        return token;

    }

    private ConectaAuthToken getNewToken(ConectaAuthConfig config) throws IOException, ParseException {

        this.logger.debug("[config.getServerUrl()]: " + config.getServerUrl());
        this.logger.debug("[config.getClientId()]: " + config.getClientId());
        this.logger.debug("[config.getClientSecret()]: ****");
        this.logger.debug("[config.getScopes()]: " + config.getScopes());
        this.logger.debug("[Paths.AUTH]: " + Paths.AUTH);

        HttpRequestUtil requestUtil = new HttpRequestUtil();

        Map<String, Object> requestHeaders = new HashMap<>();
        // For client id "abc" and secret "xyz" the header is "Basic " followed by the Base64 of
        // "abc:xyz".
        requestHeaders.put("Authorization", "Basic " + Base64.getEncoder().encodeToString((config.getClientId() + ":" + config.getClientSecret()).getBytes()));

        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("grant_type", "client_credentials");
        // ConfigUtil turns a missing scopes property into an empty string, and then the parameter
        // is left out.
        if (!"".equals(config.getScopes())) {
            queryParams.put("scopes", config.getScopes());
        }

        this.sslFix();

        HttpResponse response = requestUtil.createRequest(HttpRequest.builder()
                .setPath(config.getServerUrl() + Paths.AUTH)
                .setMethod(RequestMethod.POST)
                .setContentType(ContentType.APPLICATION_FORMURLENCODED)
                .setRequestHeaders(requestHeaders)
                .setQueryParams(queryParams)
                .build());

        this.logger.debug("[responseCode]: " + response.getResponseCode());
        this.logger.debug("[responseMessage]: " + response.getResponseMessage());
        // Masks the token before logging, e.g. "access_token":"abc" becomes "access_token":"****".
        this.logger.debug("[responseBody]: " + String.valueOf(response.getResponseBody())
                .replaceAll("\"access_token\":\"[^\"]*\"", "\"access_token\":\"****\""));

        // Any other status, other 2xx codes included, yields null instead of an exception.
        if (response.getResponseCode() == 200) {

            JSONObject dados = response.getResponseBody();

            String accessToken = StringUtil.nulo(dados.get("access_token"), "");
            String scope = StringUtil.nulo(dados.get("scope"), "");
            String tokenType = StringUtil.nulo(dados.get("token_type"), "");
            // A missing or empty expires_in becomes -1; a non-numeric value makes Long.parseLong
            // throw NumberFormatException.
            Long expiresIn = Long.parseLong(StringUtil.nulo(dados.get("expires_in"), "-1"));

            return new ConectaAuthToken(accessToken, scope, tokenType, expiresIn);

        }

        return null;

    }

    private void clearTokens() {

        // Ids are collected first and removed afterwards because removing from a HashMap inside
        // its own forEach throws ConcurrentModificationException.
        List<String> clientIdsToRemove = new ArrayList<>();

        tokenMap.forEach((clientId, token) -> {
            if (token.isExpired()) {
                clientIdsToRemove.add(clientId);
            }
        });

        clientIdsToRemove.forEach((clientId) -> {
            tokenMap.remove(clientId);
        });

    }

    private void sslFix() {
        // Install an SSL context that checks certificate chains against the default trust store
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        // Sets the process-wide default, so it applies to every HttpsURLConnection created later,
        // not only this class's requests.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

}
