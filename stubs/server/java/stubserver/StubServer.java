// Stand-in for the app's remote server (api.example, trade.example and the other *.example hosts the app
// talks to): one in-process HTTP (port 80) and HTTPS (port 443) server on the JDK's com.sun.net.httpserver,
// sharing one Handler and its in-memory state seeded from seed.json. Started by the tests and the start launcher.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Every host name the app uses; all of them are in the certificate. */
    public static final String[] HOSTS = {"api.example", "trade.example", "server.example", "api.invest.example",
            "app.example", "portal.example", "share.example", "host.example", "m.finance.example",
            "trade.finance-app.example"};
    private static final String PASSWORD = "changeit";
    private static final String SHUTDOWN = "/__stub/shutdown";
    private static final String PID = String.valueOf(ProcessHandle.current().pid());

    private static StubServer running;

    private final Handler handler = new Handler();
    /** Paths asked for over plain http (not https) since the last reset. */
    private final List<String> plain = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;

    private StubServer() {
    }

    /**
     * Starts the server once and returns the running one. System properties: stub.keystore (the PKCS12 file,
     * created with keytool if missing; default target/stub-keystore.p12), stub.address (default 127.0.0.1),
     * stub.http.port (80), stub.https.port (443).
     */
    public static synchronized StubServer start() {
        if (running != null) return running;
        StubServer s = new StubServer();
        try {
            s.bind();
        } catch (BindException e) {
            // Another class loader of this JVM (a second Robolectric sandbox) may hold the ports: ask it to stop.
            if (!askOtherToStop()) throw new IllegalStateException("ports in use by another process", e);
            try {
                s.bind();
            } catch (Exception again) {
                throw new IllegalStateException("cannot start the stub server", again);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
        running = s;
        System.out.println("[stub-server] listening on " + address() + " ports " + httpPort() + " and " + httpsPort());
        return s;
    }

    /** Stops both servers. */
    public synchronized void stop() {
        http.stop(0);
        https.stop(0);
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    /** Back to the seed: no users, no sessions, no codes, the catalogue as seeded, an empty request log. */
    public void reset() {
        synchronized (handler) {
            handler.reset();
            plain.clear();
        }
    }

    /** The last SMS code issued to this mobile (any purpose), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (handler) {
            return handler.lastCode.get(mobile);
        }
    }

    /** The live state of a user (password, payPassword, realName, balance, score, cards, tickets, orders...), or null. */
    public JSONObject user(String mobile) {
        synchronized (handler) {
            return handler.users.get(mobile);
        }
    }

    /** Registers a user as the registration request does (with the new-user gifts) and returns its state. */
    public JSONObject addUser(String mobile, String password) {
        synchronized (handler) {
            return handler.newUser(mobile, password);
        }
    }

    /** The live catalogue (a copy of seed.json that reset() restores): products, prizes, version, ... */
    public JSONObject catalog() {
        synchronized (handler) {
            return handler.cat;
        }
    }

    /** Ends every session, as a server-side session timeout would. */
    public void expireSessions() {
        synchronized (handler) {
            handler.sessions.clear();
        }
    }

    /** The paths asked for over plain http since the last reset. */
    public List<String> plainRequests() {
        synchronized (handler) {
            return new ArrayList<>(plain);
        }
    }

    /** Requests received since the last reset, as "METHOD host/path". */
    public List<String> requests() {
        synchronized (handler) {
            return new ArrayList<>(handler.log);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void bind() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress(address(), httpPort()), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress(address(), httpsPort()), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::exchange);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it: a daemon
            // starter lets the JVM exit when the tests or the launcher are done.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/{2,}", "/");
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            if (path.equals(SHUTDOWN)) {
                boolean same = PID.equals(params.get("pid"));
                send(ex, same ? 200 : 403, "text/plain", (same ? "stopping" : "not the same process").getBytes());
                if (same) new Thread(this::stop).start();
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (!(ex instanceof HttpsExchange)) {
                synchronized (handler) {
                    plain.add(path);
                }
            }
            Handler.Reply reply = handler.serve(ex.getRequestMethod(), host == null ? "" : host, path, params,
                    cookie(ex, "JSESSIONID"));
            if (reply.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", reply.setCookie);
            send(ex, reply.status, reply.type, reply.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** Adds the pairs of a form-encoded (UTF-8) text; a name without "=" gets "". */
    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        String found = null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) found = kv[1];
            }
        }
        return found;
    }

    private static boolean askOtherToStop() {
        try {
            URL url = new URL("http://" + address() + ":" + httpPort() + SHUTDOWN + "?pid=" + PID);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            if (c.getResponseCode() != 200) return false;
            Thread.sleep(500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The PKCS12 key store with a self-signed certificate for HOSTS, made with the JDK's keytool if missing. */
    static File keystore() throws Exception {
        File file = new File(System.getProperty("stub.keystore", "target/stub-keystore.p12")).getAbsoluteFile();
        if (file.isFile()) return file;
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + "." + PID + ".tmp");
        tmp.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-alias", "stub", "-dname", "CN=api.example", "-ext", san.toString(), "-keystore", tmp.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-storetype", "PKCS12").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0 || !tmp.isFile()) throw new IllegalStateException("keytool failed: " + out);
        if (!file.isFile()) Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        tmp.delete();
        return file;
    }

    private static String address() {
        return System.getProperty("stub.address", "127.0.0.1");
    }

    private static int httpPort() {
        return Integer.getInteger("stub.http.port", 80);
    }

    private static int httpsPort() {
        return Integer.getInteger("stub.https.port", 443);
    }
}
