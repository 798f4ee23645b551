/*
 * Stand-in for the app's server, which can't be had here: a small working replacement that
 * answers GET /uiface/rp?mode=...&mode2=ACTION&... with the JSON that the app's parsers read.
 * Users (balance yue, isvip), gifts, VIP cards (normal ids below 100, super 100 and up), comment
 * notifications and orders live in memory, seeded from stubs/server/seed.tsv, and every reply is
 * computed from that state. Nothing here pays: payment is a billing service, orders stay unpaid.
 * Alone: mvn -q test-compile && java -cp target/test-classes miaoliao.server.AppServer [port]
 */
package miaoliao.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppServer {
    public static final int PORT = 8090;
    static final int PAGE_SIZE = 10;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Random random = new Random();

    /** Reads the seed: a line a record, its kind, then key=value fields split by tabs. */
    AppServer(String seed) throws IOException {
        for (String kind : new String[]{"wx", "user", "gift", "card", "notify", "order"}) {
            tables.put(kind, new ArrayList<Map<String, Object>>());
        }
        for (String line : Files.readAllLines(Paths.get(seed), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || fields.length < 2) {
                continue;
            }
            Map<String, Object> record = new LinkedHashMap<>();
            for (int i = 1; i < fields.length; i++) {
                String[] kv = fields[i].split("=", 2);
                record.put(kv[0], kv[1].matches("-?\\d+") ? (Object) Integer.valueOf(kv[1]) : kv[1]);
            }
            tables.get(fields[0]).add(record);
            if ("user".equals(fields[0])) {
                users.put(String.valueOf(record.get("id")), record);
            }
        }
    }

    /** Starts a server with fresh seeded state on this machine; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        final AppServer app = new AppServer("stubs/server/seed.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/uiface/rp", exchange -> {
            byte[] body = app.answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/uiface/rp");
    }

    synchronized String answer(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        try {
            for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return json(act(String.valueOf(q.get("mode2")), q));
        } catch (RuntimeException | UnsupportedEncodingException e) {
            return json(map("retcode", "-1", "retmsg", String.valueOf(e.getMessage())));
        }
    }

    private Object act(String action, Map<String, String> q) {
        switch (action) {
            case "gift_list": {
                List<Object> gifts = new ArrayList<>();
                for (Map<String, Object> gift : tables.get("gift")) {
                    Map<String, Object> item = new LinkedHashMap<>(gift);
                    item.put("yue", user(q.get("userid")).get("yue"));
                    gifts.add(item);
                }
                return gifts;
            }
            case "red_envelope": {
                Map<String, Object> from = user(q.get("from"));
                int price = (Integer) find("gift", "id", q.get("giftid")).get("yuanbao");
                int yue = (Integer) from.get("yue");
                if (yue < price) {
                    return map("success", "0", "yue", String.valueOf(yue));
                }
                from.put("yue", yue - price);
                Map<String, Object> to = users.get(q.get("to"));
                if (to != null) {
                    to.put("yue", (Integer) to.get("yue") + price);
                }
                return map("success", "1", "yue", String.valueOf(yue - price));
            }
            case "vip_list": {
                boolean svip = "1".equals(q.get("svip"));
                List<Object> cards = new ArrayList<>();
                for (Map<String, Object> card : tables.get("card")) {
                    if ((Integer) card.get("id") >= 100 == svip) {
                        cards.add(card);
                    }
                }
                return cards;
            }
            case "isvip":
                return map("isvip", String.valueOf(user(q.get("userid")).get("isvip")));
            case "comment_notify": {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> notify : tables.get("notify")) {
                    if (notify.get("userid").toString().equals(q.get("userid"))) {
                        mine.add(notify);
                    }
                }
                int page = Integer.parseInt(q.get("page"));
                int from = Math.min(mine.size(), (page - 1) * PAGE_SIZE);
                return map("current", page, "totlePage", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "list", mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE)));
            }
            case "commentnotify_del": {
                boolean all = "1".equals(q.get("all"));
                boolean removed = tables.get("notify").removeIf(n -> n.get("userid").toString().equals(q.get("userid"))
                        && (all || n.get("cid").toString().equals(q.get("cid"))));
                return map("success", all || removed ? "1" : "0");
            }
            case "zfbpay":
            case "wxpay":
                return order(action, q);
            default:
                throw new IllegalArgumentException("unknown mode2 " + action);
        }
    }

    /** Records an unpaid order for the card and answers what the pay method needs to start paying. */
    private Map<String, Object> order(String action, Map<String, String> q) {
        Map<String, Object> card = find("card", "id", q.get("type"));
        user(q.get("userid"));
        List<Map<String, Object>> orders = tables.get("order");
        String no = String.valueOf(orders.size() + 1);
        orders.add(map("no", no, "userid", q.get("userid"), "card", card.get("id"), "price", card.get("money"),
                "way", q.get("wz"), "paid", "0"));
        if ("zfbpay".equals(action)) {
            return map("orderInfo", "out_trade_no=" + no + "&subject=" + card.get("name") + "&total_amount=" + card.get("money"));
        }
        Map<String, Object> wx = tables.get("wx").get(0);
        Map<String, Object> req = map("appId", wx.get("appId"), "partnerid", String.valueOf(wx.get("partnerid")),
                "prepayid", "wx" + no, "nonceStr", Long.toHexString(random.nextLong()),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = "appid=" + req.get("appId") + "&noncestr=" + req.get("nonceStr") + "&package=Sign=WXPay&partnerid="
                + req.get("partnerid") + "&prepayid=" + req.get("prepayid") + "&timestamp=" + req.get("timeStamp")
                + "&key=" + wx.get("key");
        req.put("sign", md5(signed));
        return req;
    }

    private Map<String, Object> user(String id) {
        Map<String, Object> user = users.get(id);
        if (user == null) {
            throw new IllegalArgumentException("unknown user " + id);
        }
        return user;
    }

    private Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> record : tables.get(table)) {
            if (String.valueOf(record.get(key)).equals(value)) {
                return record;
            }
        }
        throw new IllegalArgumentException("unknown " + table + " " + value);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Number) {
            out.append(value);
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            out.append(out.length() == 0 ? "{}" : "}");
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            }
            out.append(out.length() == 0 ? "[]" : "]");
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            out.append('"');
        }
        return out.toString();
    }
}
