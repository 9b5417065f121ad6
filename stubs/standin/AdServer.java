/*
 * Stand-in ad server (an ad service, not rebuilt). The app posts to its ad server's address; the
 * JVM's proxy setting (http.proxyHost, http.proxyPort) brings that request here, on 127.0.0.1.
 * It answers from its data file: "no publisher" to a publisherID that no "publisher=" line names;
 * else "userID=" (the one sent, or a new one) and every other line of the file as it stands.
 * Its main starts it, then the app in MicroEmulator's window with the stand-in file system.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer implements HttpHandler {
    private final String dataFile;
    private int users;
    /** The form fields of the last request, for a look at what the app sent. */
    public volatile Map<String, String> lastRequest;

    private AdServer(String dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts the server on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public static AdServer start(String dataFile) throws IOException {
        AdServer ads = new AdServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ads);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return ads;
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String field : new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1).split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                form.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "ISO-8859-1"));
            }
        }
        lastRequest = form;
        List<String> data = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        StringBuilder reply = new StringBuilder();
        if (!data.contains("publisher=" + form.get("publisherID"))) {
            reply.append("no publisher");
        } else {
            String user = form.get("userID");
            reply.append("userID=").append(user == null || user.isEmpty() ? "u" + (++users) : user);
            for (String line : data) {
                if (!line.startsWith("publisher=") && !line.startsWith("#") && !line.isEmpty()) {
                    reply.append('\n').append(line);
                }
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/ads.txt");
        org.microemu.app.Main.main(new String[] {"--impl", LockFileSystem.class.getName(), "com.capacus.ilock.Launcher"});
    }
}
