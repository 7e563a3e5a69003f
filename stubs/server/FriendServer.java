// Stand-in for the app's server (not to be had): the JDK's HTTP server on loopback, all its state in memory.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.util.*;

public class FriendServer {

    private final HttpServer http;
    private final List<String> users;
    private final Set<String> friends = new HashSet<>();
    private final Map<String, Set<String>> requests = new HashMap<>();
    public final Map<String, String> locationAnswers = new HashMap<>();

    public FriendServer(String... users) throws IOException {
        this.users = List.of(users);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
            form.put(field.replaceAll("=.*", ""), URLDecoder.decode(field.replaceAll("^[^=]*=", ""), "UTF-8"));
        }
        String user = form.get("userName"), friend = form.get("friendName"), pair = user + "," + friend, error = null;
        Set<String> waiting = requests.computeIfAbsent(user, k -> new LinkedHashSet<>());
        Object data = null;
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/friend/check")) {
            data = Map.of("check", !users.contains(friend) ? 0 : friends.contains(pair) ? 1 : 2);
        } else if (path.equals("/friend/add")) {
            requests.computeIfAbsent(friend, k -> new LinkedHashSet<>()).add(user);
        } else if (path.equals("/friend/requests")) {
            data = waiting;
        } else if (path.equals("/friend/deal") && waiting.remove(friend)) {
            if (form.get("agree").equals("0")) {
                friends.addAll(List.of(pair, friend + "," + user));
            }
        } else if (path.equals("/location/deal") && friends.contains(pair)) {
            locationAnswers.put(pair, form.get("agree"));
        } else if (path.equals("/pay/order")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            // The sign is only the first 16 hex digits of a random UUID, not a signature computed
            // over the other fields as WeChat Pay requires, so these order values pass only where
            // nothing checks the signature.
            data = Map.of("partnerId", "1900000001", "prepayId", id, "packageValue", "Sign=WXPay", "nonceStr",
                    id.substring(16), "timeStamp", "" + System.currentTimeMillis() / 1000, "sign", id.substring(0, 16));
        } else {
            error = path.equals("/friend/deal") ? "没有该好友申请" : "对方不是您的好友";
        }
        Map<String, Object> body = new HashMap<>(Map.of("code", error == null ? 200 : 500, "message", error == null ? "成功" : error));
        body.put("data", data);
        byte[] bytes = new Gson().toJson(body).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
