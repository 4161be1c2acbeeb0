/*
 * Constant for the POST method name; not instantiable.
 */
package br.inf.plano.lib.custom_http.constants;

public class RequestMethod {

    public static final String POST = "POST";

    private RequestMethod() {}

}
