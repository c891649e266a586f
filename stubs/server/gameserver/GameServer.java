package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game's server, which cannot be had here: the pages the game calls
 * (http://host/<page>.php?), answering as the game's code expects. Accounts, cloud saves and
 * redeemed gift codes are kept in memory; the gift-code table is read from a file
 * (codes.json beside this one: shezhi.libaoma entries, "open" ones are published by cdk.php and
 * redeemed on the device, the others are redeemed here through linqu.php, once per account).
 */
public class GameServer {
    private final HttpServer http;
    private final JsonArray codes;
    private final Map<String, String> words = new HashMap<>();
    private final Map<String, String> saves = new HashMap<>();
    private final Map<String, String> saveTimes = new HashMap<>();
    private final Map<String, Set<String>> redeemed = new HashMap<>();
    /** Seconds that time.php's clock runs ahead of the real one: 0, or as a test or the start command sets it. */
    public volatile long offset;

    public GameServer(File codeTable) throws IOException {
        codes = JsonParser.parseString(new String(Files.readAllBytes(codeTable.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base address to give the game, such as http://127.0.0.1:4711/. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().substring(1);
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply;
        synchronized (this) {
            reply = answer(page, form);
        }
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String page, Map<String, String> form) {
        String user = form.get("user"), word = form.get("word");
        boolean known = user != null && words.containsKey(user);
        boolean signedIn = known && words.get(user).equals(word);
        switch (page) {
            case "time.php":
                return String.valueOf(System.currentTimeMillis() / 1000 + offset);
            case "zhuce.php":
                if (user == null || word == null || known) return "404";
                words.put(user, word);
                return "200";
            case "dudui.php":
                return !known ? "404" : signedIn ? "403" : "402";
            case "getsave.php":
                if (!signedIn) return "404";
                return saves.containsKey(user) ? "云存档 " + saveTimes.get(user) : "无";
            case "savedata.php":
                if (!signedIn || form.get("data") == null) return "404";
                if (!hasRole(form.get("data"))) return "405";
                saves.put(user, form.get("data"));
                saveTimes.put(user, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                return "400";
            case "loadsave.php":
                return signedIn && saves.containsKey(user) ? saves.get(user) : "404";
            case "cdk.php":
                JsonArray open = new JsonArray();
                for (JsonElement c : codes) if (isOpen(c)) open.add(c);
                return open.toString();
            case "linqu.php":
                String key = form.get("CDK");
                for (JsonElement c : codes) {
                    if (!isOpen(c) && c.getAsJsonObject().get("key").getAsString().equals(key) && known
                            && redeemed.computeIfAbsent(key, k -> new HashSet<>()).add(user)) {
                        return c.toString();
                    }
                }
                return "404";
            default:
                return null;
        }
    }

    /** An upload with no character in it is refused, so it cannot overwrite a real cloud save. */
    private static boolean hasRole(String data) {
        JsonElement[] files = new Gson().fromJson(data, JsonElement[].class);
        for (JsonElement f : files) {
            if (f != null && f.isJsonObject() && f.getAsJsonObject().has("key")
                    && f.getAsJsonObject().get("key").getAsString().startsWith("role")) return true;
        }
        return false;
    }

    private static boolean isOpen(JsonElement code) {
        JsonObject o = code.getAsJsonObject();
        return o.has("open") && o.get("open").getAsBoolean();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
