/*
 * Holds the token endpoint path, appended to each configured server URL.
 */
package br.inf.plano.lecom.lib.conecta_auth.constants;

public class Paths {

    public static final String AUTH = "/oauth2/jwt-token";

    private Paths() {}

}
