import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-ins for the two outside servers the program talks to, on this machine only.
 *
 * <p>Licence server ({@code /easydoc/...}): it always refuses.
 * <ul>
 * <li>{@code verification.php} answers {@code 1}: the server is there (the request carries nothing);</li>
 * <li>{@code registration.php} answers {@code FAKE_REGISTRATION}, whatever is sent;</li>
 * <li>{@code validation.php} answers {@code CHARGEBACK}, whatever is sent.</li>
 * </ul>
 *
 * <p>Update server:
 * <ul>
 * <li>{@code /upgrade/get.php?cmd=CHECK&ver=X-...} answers the newest version when it is newer than X,
 * else X itself (the client then finds no newer version);
 * {@code cmd=UPDATE_DATE} answers the newest version's release date;</li>
 * <li>{@code /eng|chi|s_chi/easydoc-history.xml} serves the release history file next to this source.</li>
 * </ul>
 *
 * <p>The newest version is the first {@code <number>} of the history file, or the second argument.
 * Usage: {@code java StandInServers.java [port] [newest-version]}
 */
public final class StandInServers {

    private static final Path HISTORY = Path.of(System.getProperty("standin.dir", "."), "easydoc-history.xml");

    private static String newest;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String history = Files.readString(HISTORY, StandardCharsets.UTF_8);
        newest = args.length > 1 ? args[1] : firstTag(history, "number");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/easydoc/verification.php", ex -> reply(ex, 200, "1"));
        server.createContext("/easydoc/registration.php", ex -> reply(ex, 200, "FAKE_REGISTRATION"));
        server.createContext("/easydoc/validation.php", ex -> reply(ex, 200, "CHARGEBACK"));
        server.createContext("/upgrade/get.php", StandInServers::upgrade);
        for (String lang : new String[] {"eng", "chi", "s_chi"}) {
            server.createContext("/" + lang + "/easydoc-history.xml", ex -> {
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                reply(ex, 200, Files.readString(HISTORY, StandardCharsets.UTF_8));
            });
        }
        server.createContext("/", ex -> reply(ex, 404, ""));
        server.start();
        System.out.println("stand-in servers on http://127.0.0.1:" + port + " (newest version " + newest + ")");
    }

    /** The update check: the newest version if it is newer than the one sent, else the one sent. */
    private static void upgrade(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String cmd = q.getOrDefault("cmd", "");
        if (cmd.equals("CHECK")) {
            String ver = q.getOrDefault("ver", "");
            if (ver.indexOf('-') > 0) {
                ver = ver.substring(0, ver.indexOf('-'));
            }
            reply(ex, 200, compare(newest, ver) > 0 ? newest : ver);
        } else if (cmd.equals("UPDATE_DATE")) {
            reply(ex, 200, firstTag(Files.readString(HISTORY, StandardCharsets.UTF_8), "date"));
        } else {
            reply(ex, 400, "");
        }
    }

    /** Compares dotted versions part by part; a version that is not numeric counts as 0. */
    private static int compare(String a, String b) {
        int[] x = parts(a);
        int[] y = parts(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? x[i] : 0, i < y.length ? y[i] : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int[] parts(String v) {
        if (!v.matches("\\d+(\\.\\d+)*")) {
            return new int[] {0};
        }
        String[] s = v.split("\\.");
        int[] n = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            n[i] = Integer.parseInt(s[i]);
        }
        return n;
    }

    private static String firstTag(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">\\s*([^<]*?)\\s*</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Answers the body as it is, with no line end: the client compares the whole reply. */
    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code + " " + (body.length() > 40 ? "(" + b.length + " bytes)" : body));
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        }
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
