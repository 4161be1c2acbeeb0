/*
 * StringUtil.nulo gives the fallback for null, "" or "null" in any letter case, and otherwise the
 * value as text, so 42L gives "42".
 */
package br.inf.plano.lecom.lib.conecta_auth.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void nuloGivesFallbackForNullEmptyAndNullText() {
        assertEquals("x", StringUtil.nulo(null, "x"));
        assertEquals("x", StringUtil.nulo("", "x"));
        assertEquals("x", StringUtil.nulo("NuLl", "x"));
        assertEquals("42", StringUtil.nulo(42L, "x"));
    }

}
