package standin;

/*
 * Stand-in for the sign cloud's HTTP server (a server that commands other machines): keeps
 * accounts, devices, bindings and profiles in memory and answers the actions HttpUtils sends.
 *
 * Requests are POSTs of {"action":"..","params":{"k":"v",..}} to one URL; every answer is
 * {"action":"..","error":N[,"params":[{..},..]]}. Error codes: 0 ok, -1 unknown action or bad
 * request, -2 app already bound (add_app), -3 unknown account, -4 wrong password,
 * -5 device not in the account, -7 no account has that email (get_password).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudServer {

    /** A device bound to an account: the server's registration id and the name the user gave it. */
    private static class Binding {
        final String id;
        String name = "";

        Binding(String id) {
            this.id = id;
        }
    }

    private static class Account {
        final String zzsino;
        String nickname = "";
        String email = "";
        String password = ""; // none until set_password
        String photo = "";    // hex string from set_photo
        final Map<String, Binding> devices = new LinkedHashMap<>();
        final Set<String> appDids = new LinkedHashSet<>();

        Account(String zzsino) {
            this.zzsino = zzsino;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<String>> reported = new LinkedHashMap<>(); // check -> dids
    private final Set<String> online = new LinkedHashSet<>();
    private int nextZzsino = 100001;
    private int nextBindingId = 1;
    private HttpServer server;

    public CloudServer() {
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the URL the app posts to. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                try {
                    answer = answer(readAll(exchange.getRequestBody())).toString().getBytes(StandardCharsets.UTF_8);
                } catch (RuntimeException e) {
                    JsonObject bad = new JsonObject();
                    bad.addProperty("action", "");
                    bad.addProperty("error", -1);
                    answer = bad.toString().getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A sign that joined Wi-Fi reports itself; checkdid(check) then lists it (newest first). */
    public synchronized void reportDevice(String did, String check) {
        List<String> dids = reported.get(check);
        if (dids == null) {
            dids = new ArrayList<>();
            reported.put(check, dids);
        }
        dids.remove(did);
        dids.add(0, did);
    }

    /** App dids bound (add_app) to every account that holds this device. */
    public synchronized List<String> appDidsOf(String did) {
        Set<String> apps = new LinkedHashSet<>();
        for (Account account : accounts.values()) {
            if (account.devices.containsKey(did)) {
                apps.addAll(account.appDids);
            }
        }
        return new ArrayList<>(apps);
    }

    /** What get_did reports as online "1"/"0" for this device. */
    public synchronized void setOnline(String did, boolean isOnline) {
        if (isOnline) {
            online.add(did);
        } else {
            online.remove(did);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private synchronized JsonObject answer(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String action = request.has("action") ? request.get("action").getAsString() : "";
        Map<String, String> p = new LinkedHashMap<>();
        JsonElement params = request.get("params");
        if (params != null && params.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : params.getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("action", action);
        JsonArray list = new JsonArray();
        int error = 0;
        Account account = accounts.get(p.get("zzsino"));
        String did = p.get("did");

        switch (action) {
            case "checkdid":
                List<String> dids = reported.get(p.get("mycheck"));
                if (dids != null) {
                    for (String found : dids) {
                        JsonObject item = new JsonObject();
                        item.addProperty("did", found);
                        list.add(item);
                    }
                }
                reply.add("params", list);
                break;
            case "register":
                String zzsino = p.get("zzsino");
                if (did == null || did.isEmpty()) {
                    error = -1;
                } else if (zzsino == null || zzsino.isEmpty()) {
                    account = new Account(String.valueOf(nextZzsino++));
                    accounts.put(account.zzsino, account);
                } else if (account == null) {
                    error = -3;
                }
                if (error == 0) {
                    if (!account.devices.containsKey(did)) {
                        account.devices.put(did, new Binding(String.valueOf(nextBindingId++)));
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("zzsino", account.zzsino);
                    list.add(item);
                }
                reply.add("params", list);
                break;
            case "login":
                if (account == null) {
                    error = -3;
                } else {
                    list.add(profile(account));
                }
                reply.add("params", list);
                break;
            case "login_other":
                // username is the account number (zzsino), as HttpUtils.loginOther(zzsino, pwd) sends it
                Account user = accounts.get(p.get("username"));
                if (user == null) {
                    error = -3;
                } else if (user.password.isEmpty() || !user.password.equals(p.get("password"))) {
                    error = -4;
                } else {
                    list.add(profile(user));
                }
                reply.add("params", list);
                break;
            case "get_did":
                if (account == null) {
                    error = -3;
                } else {
                    for (Map.Entry<String, Binding> e : account.devices.entrySet()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", e.getValue().id);
                        item.addProperty("name", e.getValue().name);
                        item.addProperty("did", e.getKey());
                        item.addProperty("online", online.contains(e.getKey()) ? "1" : "0");
                        list.add(item);
                    }
                }
                reply.add("params", list);
                break;
            case "add_app":
                String appDid = p.get("appdid");
                if (account == null) {
                    error = -3;
                } else if (appDid == null || appDid.isEmpty()) {
                    error = -1;
                } else if (!account.appDids.add(appDid)) {
                    error = -2;
                }
                break;
            case "delete_device":
                if (account == null) {
                    error = -3;
                } else if (account.devices.remove(did) == null) {
                    error = -5;
                }
                break;
            case "delete_device_all":
                // HttpUtils.deleteDeviceAll sends only zzsino: all devices of the account go
                if (account == null) {
                    error = -3;
                } else {
                    account.devices.clear();
                }
                break;
            case "edit_device":
                if (account == null) {
                    error = -3;
                } else if (!account.devices.containsKey(did)) {
                    error = -5;
                } else {
                    account.devices.get(did).name = value(p.get("name"));
                }
                break;
            case "set_nickname":
                if (account == null) {
                    error = -3;
                } else {
                    account.nickname = value(p.get("nickname"));
                }
                break;
            case "set_email":
                if (account == null) {
                    error = -3;
                } else {
                    account.email = value(p.get("email"));
                }
                break;
            case "set_password":
                if (account == null) {
                    error = -3;
                } else {
                    account.password = value(p.get("password"));
                }
                break;
            case "get_password":
                // no mail is sent; only whether an account has that address
                error = -7;
                String email = p.get("email");
                for (Account a : accounts.values()) {
                    if (email != null && !email.isEmpty() && email.equals(a.email)) {
                        error = 0;
                    }
                }
                break;
            case "set_photo":
                if (account == null) {
                    error = -3;
                } else {
                    account.photo = value(p.get("photo"));
                }
                break;
            default:
                error = -1;
        }
        reply.addProperty("error", error);
        return reply;
    }

    private static JsonObject profile(Account account) {
        JsonObject item = new JsonObject();
        item.addProperty("zzsino", account.zzsino);
        item.addProperty("nickname", account.nickname);
        item.addProperty("email", account.email);
        item.addProperty("password", account.password);
        item.addProperty("photo", account.photo);
        return item;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
