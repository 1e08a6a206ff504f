/*
 * STAND-IN, not Elasticsearch: a small in-memory replacement for the Elasticsearch 7 server, only for
 * what com.gardenex.es.EsServiceImpl calls through the 7.9 high-level REST client: index a document
 * with its id, partially update it, delete it. It answers in the JSON those responses are parsed from
 * and prints each document it stores, updates or drops.
 *
 * Run: java -cp <fastjson-1.2.83.jar> stubs/EsStub.java [port, default 9200]
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class EsStub {

    /** "index/id" -> document source */
    private static final Map<String, JSONObject> DOCS = new HashMap<>();
    private static final Map<String, Long> VERSIONS = new HashMap<>();
    private static long seqNo = 0;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", EsStub::handle);
        server.start();
        System.out.println("Elasticsearch stand-in listening on 127.0.0.1:" + port);
    }

    /**
     * Only paths of exactly three segments are served, and the query string is never read, so
     * options such as refresh have no effect. Elasticsearch serves many more endpoints and applies
     * those parameters.
     */
    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        if (parts.length != 3) {
            send(exchange, 400, error("illegal_argument_exception", "unsupported path", parts[0], null, 400));
            return;
        }
        String index = parts[0];
        String id = parts[2];
        String key = index + "/" + id;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ("_doc".equals(parts[1]) && ("PUT".equals(method) || "POST".equals(method))) {
            boolean created = !DOCS.containsKey(key);
            DOCS.put(key, JSON.parseObject(body));
            System.out.println((created ? "stored " : "replaced ") + key + " " + DOCS.get(key));
            send(exchange, created ? 201 : 200, result(index, id, key, created ? "created" : "updated"));
        } else if ("_update".equals(parts[1]) && "POST".equals(method)) {
            if (!DOCS.containsKey(key)) {
                send(exchange, 404, error("document_missing_exception", "[_doc][" + id + "]: document missing", index, "0", 404));
                return;
            }
            // Fields of "doc" replace top-level fields whole, and the answer is always "updated".
            // Elasticsearch merges nested objects and answers "noop" when nothing changes.
            DOCS.get(key).putAll(JSON.parseObject(body).getJSONObject("doc"));
            System.out.println("updated " + key + " " + DOCS.get(key));
            send(exchange, 200, result(index, id, key, "updated"));
        } else if ("_doc".equals(parts[1]) && "DELETE".equals(method)) {
            boolean found = DOCS.remove(key) != null;
            System.out.println((found ? "deleted " : "not found, nothing deleted: ") + key);
            send(exchange, found ? 200 : 404, result(index, id, key, found ? "deleted" : "not_found"));
        } else {
            send(exchange, 405, error("illegal_argument_exception", method + " " + parts[1] + " is not supported", index, null, 405));
        }
    }

    private static JSONObject result(String index, String id, String key, String result) {
        long version = VERSIONS.merge(key, 1L, Long::sum);
        JSONObject shards = new JSONObject();
        shards.put("total", 1);
        shards.put("successful", 1);
        shards.put("failed", 0);
        JSONObject json = new JSONObject(true);
        json.put("_index", index);
        json.put("_type", "_doc");
        json.put("_id", id);
        json.put("_version", version);
        json.put("result", result);
        json.put("_shards", shards);
        json.put("_seq_no", seqNo++);
        json.put("_primary_term", 1);
        return json;
    }

    private static JSONObject error(String type, String reason, String index, String shard, int status) {
        JSONObject cause = new JSONObject(true);
        cause.put("type", type);
        cause.put("reason", reason);
        cause.put("index_uuid", "_na_");
        cause.put("index", index);
        cause.put("shard", shard);
        JSONObject error = new JSONObject(true);
        error.putAll(cause);
        error.put("root_cause", new Object[]{cause});
        JSONObject json = new JSONObject(true);
        json.put("error", error);
        json.put("status", status);
        return json;
    }

    private static void send(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
