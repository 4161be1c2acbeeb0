/*
 * Runs ConectaTokenManager end to end against a real HTTP authorization server, started as a
 * separate Java process for each test, and counts requests through a per-test Logger. The tests
 * cover the fields of a fetched token, reuse until expiry, failure on a wrong secret and masking
 * in the log. They also check that fetching leaves the JVM-wide TLS certificate and hostname
 * checks in place.
 */
package br.inf.plano.lecom.lib.conecta_auth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthConfig;
import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthToken;
import br.inf.plano.lib.custom_logger.constants.LogLevel;
import br.inf.plano.lib.custom_logger.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the manager against the stand-in server in stubs/, started in its own process for each test.
 */
public class ConectaTokenManagerTest {

    private static final String SECRET = "s3cr3t-value";

    private final ConectaTokenManager manager = ConectaTokenManager.getInstance();

    /**
     * JUnit 4 builds a new test instance per test method, so this logger starts empty each time
     * and fetches() counts only that test's requests.
     */
    private final Logger logger = new Logger(ConectaTokenManagerTest.class);

    private Process server;

    @Before
    public void useOwnLogger() {
        manager.setLogger(logger);
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    private ConectaAuthConfig startServer(String clientId, String clientSecret, long lifetime) throws Exception {
        // Runs the server source file with the JDK's single-file launcher; port 0 picks a free
        // port, and the server always expects SECRET, so another clientSecret fails its check.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/ConectaAuthServer.java",
                "0", clientId, SECRET, String.valueOf(lifetime))
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return new ConectaAuthConfig(line.substring(line.indexOf("http://")), clientId, clientSecret, "read write");
    }

    private int fetches() {
        // Counts the INFO lines in this test's log; the assertions expect each getToken that
        // contacts the server to add exactly one.
        return logger.getLogEntriesAsString(LogLevel.INFO).split("\n").length;
    }

    @Test
    public void getsTokenWithServerValues() throws Exception {
        ConectaAuthToken token = manager.getToken(startServer("values-client", SECRET, 60));

        assertEquals("Bearer", token.getTokenType());
        assertFalse(token.getAccessToken().isEmpty());
        // The server echoes the scopes parameter and the lifetime it was given, so "read write"
        // and 60 made the full round trip.
        assertTrue(token.toString(), token.toString().contains("scope=read write, tokenType=Bearer, expiresIn=60"));
    }

    @Test
    public void keepsCertificateAndHostChecks() throws Exception {
        manager.getToken(startServer("tls-client", SECRET, 60));

        File keyStoreFile = new File("target/untrusted.p12");
        // keytool refuses to generate a key under an alias that already exists, so a key store
        // left by an earlier run is removed first.
        keyStoreFile.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                "-storepass", SECRET).inheritIO().start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, SECRET.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, SECRET.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        try (SSLServerSocket tlsServer = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0)) {
            new Thread(() -> {
                try (Socket accepted = tlsServer.accept()) {
                    accepted.getInputStream().read();
                } catch (IOException expected) {
                }
            }).start();
            // The default factory trusts only the JVM's default trust store, which cannot hold
            // this freshly generated certificate, so the handshake must fail.
            try (SSLSocket socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory()
                    .createSocket("localhost", tlsServer.getLocalPort())) {
                socket.startHandshake();
                fail("an untrusted certificate was accepted");
            } catch (SSLHandshakeException expected) {
            }
        }
        // The JDK's default hostname verifier rejects every name, so true here would mean a
        // permissive verifier had been installed globally.
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("other.host", null));
    }

    @Test
    public void keepsTokenUntilItExpires() throws Exception {
        ConectaAuthConfig config = startServer("cache-client", SECRET, 2);

        ConectaAuthToken first = manager.getToken(config);
        assertSame(first, manager.getToken(config));
        assertEquals(1, fetches());

        // 2100 ms passes the 2000 ms expiry, so the manager fetches again, and the server issues a
        // random UUID per grant, so the value differs.
        Thread.sleep(2100);
        assertNotEquals(first.getAccessToken(), manager.getToken(config).getAccessToken());
        assertEquals(2, fetches());
    }

    @Test
    public void wrongSecretGivesNullAndKeepsNothing() throws Exception {
        ConectaAuthConfig config = startServer("wrong-client", "wrong", 60);

        assertNull(manager.getToken(config));
        // A rejected request keeps nothing, so the second call contacts the server again and the
        // count reaches two.
        assertNull(manager.getToken(config));
        assertEquals(2, fetches());
        assertTrue(logger.getLogEntriesAsString().contains("[responseBody]: {\"error\":\"invalid_client\"}"));
    }

    @Test
    public void logsFetchAndMasksSecret() throws Exception {
        ConectaAuthToken token = manager.getToken(startServer("log-client", SECRET, 60));

        String log = logger.getLogEntriesAsString();
        assertTrue(log.contains("--- Token inexistente ou expirado, obtendo novo token..."));
        assertTrue(log.contains("[config.getClientSecret()]: ****"));
        assertFalse(log.contains(SECRET));
        assertFalse(log.contains(token.getAccessToken()));
    }

}
