/*
 * Constant for the form-encoded media type; not instantiable.
 */
package br.inf.plano.lib.custom_http.constants;

public class ContentType {

    public static final String APPLICATION_FORMURLENCODED = "application/x-www-form-urlencoded";

    private ContentType() {}

}
