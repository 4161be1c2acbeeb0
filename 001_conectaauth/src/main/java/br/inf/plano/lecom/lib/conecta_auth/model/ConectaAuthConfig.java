/*
 * Holds the settings for asking the authorization server for a token: its base URL, the client id
 * and secret, and the scopes. ConfigUtil fills it from a properties file, and
 * ConectaTokenManager.getToken reads it.
 */
package br.inf.plano.lecom.lib.conecta_auth.model;

public class ConectaAuthConfig {

    private final String serverUrl;

    private final String clientId;

    private final String clientSecret;

    /**
     * A space-separated list such as "read write"; ConfigUtil leaves it as "" when the file has no
     * scopes key.
     */
    private final String scopes;

    public ConectaAuthConfig(String serverUrl, String clientId, String clientSecret, String scopes) {
        this.serverUrl = serverUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getScopes() {
        return scopes;
    }

}
