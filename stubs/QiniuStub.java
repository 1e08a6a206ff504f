/*
 * STAND-IN, not Qiniu: a small replacement for the Qiniu storage server's batch endpoint
 * (https://rs.qbox.me/batch), only for what com.gardenex.units.QiniuUnit calls through the SDK's
 * BucketManager: each "op=delete/<URL-safe base64 of bucket:key>" of the form body deletes the file
 * <key> from the folder that stands for the bucket, and the answer is the JSON array of
 * per-operation statuses (200, or 612 for a missing file), in order.
 *
 * It serves HTTPS on port 443 with a certificate for rs.qbox.me from stubs/qiniu.p12, which keytool
 * makes here on the first start (never committed). The program reaches it with
 * -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/qiniu.p12
 * -Djavax.net.ssl.trustStorePassword=changeit
 *
 * Run from the repository's root: java stubs/QiniuStub.java <bucket folder>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QiniuStub {

    private static final String KEY_STORE = "stubs/qiniu.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static File bucket;

    public static void main(String[] args) throws Exception {
        bucket = new File(args[0]);
        bucket.mkdirs();
        if (!new File(KEY_STORE).exists()) {
            Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "rs.qbox.me", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=rs.qbox.me", "-ext", "SAN=dns:rs.qbox.me",
                    "-storetype", "PKCS12", "-keystore", KEY_STORE, "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/batch", QiniuStub::batch);
        server.start();
        System.out.println("Qiniu storage stand-in on https://rs.qbox.me (127.0.0.1:443), bucket folder " + bucket.getAbsolutePath());
    }

    private static synchronized void batch(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> statuses = new ArrayList<>();
        boolean allOk = true;
        for (String param : body.split("&")) {
            String op = URLDecoder.decode(param.substring(param.indexOf('=') + 1), StandardCharsets.UTF_8);
            String[] parts = op.replaceFirst("^/", "").split("/");
            String entry = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            String key = entry.substring(entry.indexOf(':') + 1);
            if ("delete".equals(parts[0]) && new File(bucket, key).delete()) {
                System.out.println("deleted " + key);
                statuses.add("{\"code\":200}");
            } else {
                System.out.println("no such file: " + key);
                statuses.add("{\"code\":612,\"data\":{\"error\":\"no such file or directory\"}}");
                allOk = false;
            }
        }
        byte[] bytes = ("[" + String.join(",", statuses) + "]").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        // a batch with a failed operation is answered with 298
        exchange.sendResponseHeaders(allOk ? 200 : 298, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
