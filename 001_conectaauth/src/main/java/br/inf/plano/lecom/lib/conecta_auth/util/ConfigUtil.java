/*
 * Loads a properties file into a ConectaAuthConfig, reading serverUrl, clientId, clientSecret and
 * scopes and turning each missing or empty key into an empty string.
 */
package br.inf.plano.lecom.lib.conecta_auth.util;

import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigUtil {

    private ConfigUtil() {
    }

    public static ConectaAuthConfig getConfig(String propertiesFilePath) throws IOException {

        // "conecta" becomes "conecta.properties"; "conecta.properties" is left unchanged.
        if (!propertiesFilePath.endsWith(".properties")) {
            propertiesFilePath += ".properties";
        }

        Properties properties = new Properties();
        // A missing file throws FileNotFoundException, an IOException, to the caller.
        try (FileInputStream arquivo = new FileInputStream(propertiesFilePath)) {
            properties.load(arquivo);
        }

        return new ConectaAuthConfig(
                StringUtil.nulo(properties.getProperty("serverUrl"), ""),
                StringUtil.nulo(properties.getProperty("clientId"), ""),
                StringUtil.nulo(properties.getProperty("clientSecret"), ""),
                StringUtil.nulo(properties.getProperty("scopes"), ""));

    }
}
