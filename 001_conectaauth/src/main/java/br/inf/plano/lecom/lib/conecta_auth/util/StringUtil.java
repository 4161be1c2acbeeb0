/*
 * Supplies a fallback for null, empty or "null" values.
 */
package br.inf.plano.lecom.lib.conecta_auth.util;

public class StringUtil {

    private StringUtil() {}

    public static String nulo(Object objeto, String retorno) {
        if (objeto == null) {
            return retorno;
        } else {
            String aux = objeto.toString();
            // The check ignores case, so nulo("NULL", "x") gives "x", while nulo(3600L, "-1")
            // gives "3600".
            if (aux.equalsIgnoreCase("null") || aux.equalsIgnoreCase("")) {
                return retorno;
            } else {
                return aux;
            }
        }
    }

}
