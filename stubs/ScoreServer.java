// Stand-in for SpacemanSumo's score server (http://www.scores.example/backend/), which is not
// rebuilt: it keeps the scores sent to it in memory and answers the world score board.
// Run: java stubs/ScoreServer.java PORT, then start the game's JVM with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that its requests come here.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    record Score(String game, String name, int score) {}

    private static final List<Score> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("score server stand-in on port " + args[0]);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        synchronized (scores) {
            if (path.equals("/backend/scoresubmission.asp")) {
                scores.add(new Score(query.get("game"), query.get("name"), Integer.parseInt(query.get("score"))));
                body = "OK";
            } else if (path.equals("/backend/globalhighscore1.asp")) {
                body = board(query.get("game"));
            } else {
                status = 404;
                body = "not found";
            }
        }
        System.out.println(exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The game's ten best, best first: "rank. name score" entries joined by "~~"
    private static String board(String game) {
        List<Score> best = new ArrayList<>();
        for (Score s : scores) {
            if (s.game().equals(game)) {
                best.add(s);
            }
        }
        best.sort((a, b) -> b.score() - a.score());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < best.size() && i < 10; i++) {
            out.append(i == 0 ? "" : "~~").append(i + 1).append(". ").append(best.get(i).name())
                    .append(' ').append(best.get(i).score());
        }
        return out.toString();
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
