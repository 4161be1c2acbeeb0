/*
 * Checks that ConfigUtil.getConfig reads a properties file into a ConectaAuthConfig whether or not
 * the path ends in ".properties", and throws IOException when the file is absent.
 */
package br.inf.plano.lecom.lib.conecta_auth.util;

import static org.junit.Assert.assertEquals;

import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsSettingsWithOrWithoutEnding() throws IOException {
        File file = folder.newFile("client.properties");
        // No scopes key is written, so the checks below show that a missing scopes setting becomes
        // "" rather than null.
        Files.write(file.toPath(), "serverUrl=http://localhost:1\nclientId=id\nclientSecret=secret\n"
                .getBytes(StandardCharsets.ISO_8859_1));

        // The second path, "client" with no ending, must resolve to the same file.
        for (String path : new String[] {file.getPath(), new File(folder.getRoot(), "client").getPath()}) {
            ConectaAuthConfig config = ConfigUtil.getConfig(path);
            assertEquals("http://localhost:1", config.getServerUrl());
            assertEquals("id", config.getClientId());
            assertEquals("secret", config.getClientSecret());
            assertEquals("", config.getScopes());
        }
    }

    @Test(expected = IOException.class)
    public void missingFileThrows() throws IOException {
        ConfigUtil.getConfig(new File(folder.getRoot(), "absent").getPath());
    }

}
