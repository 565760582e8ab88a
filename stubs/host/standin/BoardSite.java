// Stand-in for the board site that the app fetches, which can't be reached here: a small HTTP
// server on 127.0.0.1 that the JVM's proxy settings point at, so requests keep their URLs. Its
// answers are computed from the posts in stubs/host/posts.txt (id|title|thumbnail path).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BoardSite {
    private static final int PAGE_SIZE = 10;
    private static final String SEARCH_BOARD = "vod";

    /**
     * Starts the site on a free port of 127.0.0.1 and points http.proxyHost and http.proxyPort at it.
     */
    public static HttpServer start() throws IOException {
        List<String[]> posts = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/host/posts.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                posts.add(line.split("\\|", -1));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> answer(exchange, posts));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> posts) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        StringBuilder html = new StringBuilder("<html><body>\n");
        int status = 200;
        if (path.equals("/bbs/board.php") && query.containsKey("bo_table")) {
            String board = query.get("bo_table");
            html.append("<div class=\"menu\"><a href=\"./board.php?bo_table=").append(board).append("\">").append(board).append("</a></div>\n");
            for (String[] post : page(posts, page)) {
                html.append("<li><a href=\"").append(link(board, post)).append("\">");
                if (!post[2].isEmpty()) {
                    html.append("<img src=\"").append(post[2]).append("\">");
                }
                html.append("<strong>").append(post[1]).append("</strong></a></li>\n");
            }
        } else if (path.equals("/bbs/search.php") && query.containsKey("stx")) {
            String words = query.get("stx").toLowerCase(Locale.ROOT);
            List<String[]> found = new ArrayList<>();
            for (String[] post : posts) {
                if (post[1].toLowerCase(Locale.ROOT).contains(words)) {
                    found.add(post);
                }
            }
            for (String[] post : page(found, page)) {
                if (!post[2].isEmpty()) {
                    html.append("<div><a href=\"").append(link(SEARCH_BOARD, post)).append("\"><img src=\"").append(post[2]).append("\"></a></div>\n");
                }
                html.append("<div><a href=\"").append(link(SEARCH_BOARD, post))
                        .append("\"><span style='background-color:clear; color:grey;'><b>").append(post[1]).append("</b></span></a></div>\n");
            }
        } else {
            status = 404;
        }
        byte[] body = html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String[]> page(List<String[]> posts, int page) {
        int from = Math.min(posts.size(), (page - 1) * PAGE_SIZE);
        return posts.subList(from, Math.min(posts.size(), from + PAGE_SIZE));
    }

    private static String link(String board, String[] post) {
        return "./board.php?bo_table=" + board + "&wr_id=" + post[0];
    }

    private static Map<String, String> parameters(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    result.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }
}
