/*
 * Holds one access token with its scope, type and lifetime. It fixes the absolute expiry time at
 * construction, so a caller can reuse the token until isExpired turns true.
 */
package br.inf.plano.lecom.lib.conecta_auth.model;

public class ConectaAuthToken {

    private final String accessToken;

    private final String scope;

    private final String tokenType;

    private final Long expiresIn;

    private final long expiresAt;

    public ConectaAuthToken(String accessToken, String scope, String tokenType, Long expiresIn) {
        this.accessToken = accessToken;
        this.scope = scope;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        // expiresIn is in seconds and must not be null, since unboxing null throws; 60 gives an
        // expiry 60000 ms after construction.
        this.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    @Override
    public String toString() {
        return "ConectaAuthToken [accessToken=****, scope=" + scope + ", tokenType=" + tokenType
                + ", expiresIn=" + expiresIn + "]";
    }

}
