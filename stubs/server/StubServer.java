/*
 * Stand-in for the ad and offer service (a plain stand-in: the real service is not rebuilt).
 * It answers each HTTP path with the file of that name under stubs/server/data/ (tried as is, then with
 * ".json" and ".html"; a request with a query first tries "<name>_<value>" for each parameter's value, so
 * /init?type=1 answers init_1.json), with "{{base}}" in a text reply replaced by this server's own address,
 * logs each request (path and query) to standard output, and answers SNTP (RFC 4330, server mode) on a UDP port
 * of its own. Tests and the example start it in-process on free ports and point the SDK at it through
 * the system properties "sdk.server" and "sdk.ntp".
 * It shares the offers' per-mode init request keys ("offers-init-<type>", as InitResult has them): on /init it
 * reads the request id out of "p" (hex of the content XOR-ed with a key made from MD5s of the mode's key, as
 * XorCipher's comments describe) and puts it in place of "{{key}}" in the reply, so the wall page can send it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Seconds from 1900 (NTP era) to 1970 (Unix epoch). */
    private static final long NTP_OFFSET = 2208988800L;

    private final File dataDir;
    private final HttpServer http;
    private final DatagramSocket ntp;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        ntp = new DatagramSocket(new InetSocketAddress(loopback, 0));
    }

    /** Starts the server on free ports, with the data of stubs/server/data, and sets sdk.server and sdk.ntp. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(new File("stubs/server/data"));
        server.http.start();
        Thread sntp = new Thread(server::serveNtp, "stub-sntp");
        sntp.setDaemon(true);
        sntp.start();
        System.setProperty("sdk.server", server.base());
        System.setProperty("sdk.ntp", server.ntpAddress());
        return server;
    }

    public void stop() {
        http.stop(0);
        ntp.close();
    }

    public String base() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public String ntpAddress() {
        return ntp.getLocalAddress().getHostAddress() + ":" + ntp.getLocalPort();
    }

    /** Each request received so far, as "path?query". */
    public List<String> requests() {
        return requests;
    }

    /** Answers the path with this body instead of its data file. */
    public void reply(String path, String body) {
        replies.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String line = query == null ? path : path + "?" + query;
        requests.add(line);
        System.out.println("stub: " + exchange.getRequestMethod() + " " + line);
        byte[] body = replies.get(path);
        String name = path;
        if (body == null) {
            File file = findPerQuery(path.substring(1), query);
            if (file != null) {
                body = Files.readAllBytes(file.toPath());
                name = file.getName();
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = contentType(name);
        if (type.startsWith("text") || type.startsWith("application/json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", base())
                    .replace("{{key}}", "/init".equals(path) ? initRequestId(query) : "")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request id, the third of the "&"-separated fields (app key, device token, request id, response key). */
    private static String initRequestId(String query) {
        String p = param(query, "p");
        if (p.isEmpty()) {
            return "";
        }
        String keyDigest = md5("offers-init-" + param(query, "type"));
        byte[] key = (md5(keyDigest.substring(12)) + md5(keyDigest.substring(0, 20))).getBytes(StandardCharsets.UTF_8);
        byte[] content = new byte[p.length() / 2];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16) ^ key[i % key.length]);
        }
        String[] fields = new String(content, StandardCharsets.UTF_8).split("&", -1);
        return fields.length > 2 ? fields[2] : "";
    }

    private static String param(String query, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
        return m.find() ? m.group(1) : "";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file "name_value" of the first query parameter value that has one, else the file "name". */
    private File findPerQuery(String name, String query) {
        if (query != null) {
            for (String param : query.split("&")) {
                File file = find(name + "_" + param.substring(param.indexOf('=') + 1));
                if (file != null) {
                    return file;
                }
            }
        }
        return find(name);
    }

    private File find(String name) {
        for (String suffix : new String[] {"", ".json", ".html"}) {
            File file = new File(dataDir, name + suffix);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".html") || name.endsWith(".js")) {
            return "text/html; charset=utf-8";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".json") || name.indexOf('.') < 0) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** Answers each SNTP request with this machine's clock as receive and transmit time. */
    private void serveNtp() {
        byte[] buf = new byte[48];
        while (!ntp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                ntp.receive(request);
                requests.add("ntp");
                System.out.println("stub: SNTP from " + request.getSocketAddress());
                byte[] reply = new byte[48];
                reply[0] = (byte) ((buf[0] & 0x38) | 4); // version of the request, mode 4 (server)
                reply[1] = 1; // stratum 1
                System.arraycopy(buf, 40, reply, 24, 8); // originate = the client's transmit time
                long now = System.currentTimeMillis();
                writeTime(reply, 16, now);
                writeTime(reply, 32, now);
                writeTime(reply, 40, now);
                ntp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                if (!ntp.isClosed()) {
                    System.out.println("stub: SNTP " + e);
                }
            }
        }
    }

    private static void writeTime(byte[] buf, int at, long millis) {
        long seconds = millis / 1000 + NTP_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buf[at + i] = (byte) (seconds >> (24 - 8 * i));
            buf[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
