package com.talrivan.newaction;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

/**
 * Test helper: a second user of the stub server, driven as the app would drive it: the legacy
 * calls ({"request":[{if, if_ver, params}]} with its token) and the chat websocket /ws.
 */
public final class Peer {
    private static final OkHttpClient client = new OkHttpClient();

    public final String phone;
    public final int id;
    public final String imUsername;
    private final String token;
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private WebSocket socket;

    private Peer(String phone, JsonObject session) {
        this.phone = phone;
        id = session.get("id").getAsInt();
        imUsername = session.get("hx_username").getAsString();
        token = session.get("token").getAsString();
    }

    /** A new account, logged in. */
    public static Peer create(String nickname) {
        String phone = Screens.newPhone();
        StubServer.createAccount(phone, "secret1", nickname);
        JsonObject params = new JsonObject();
        params.addProperty("username", phone);
        params.addProperty("password", md5("secret1"));
        return new Peer(phone, post("login", params, null).getAsJsonObject());
    }

    /** A legacy call with name/value pairs as params; its data (fails the test on an error answer). */
    public JsonElement call(String name, Object... pairs) {
        JsonObject params = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        return post(name, params, token);
    }

    /** Opens the chat websocket with this user's token and waits until it is open. */
    public Peer connect() {
        Request request = new Request.Builder().url(server().replaceFirst("^http", "ws") + "/ws").header("token", token).build();
        CountDownLatch open = new CountDownLatch(1);
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        try {
            if (!open.await(15, TimeUnit.SECONDS)) throw new AssertionError("websocket not open");
            Thread.sleep(200); // the server registers the socket right after the handshake
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    public void send(String text) {
        socket.send(text);
    }

    /**
     * Says a text line in the play, as the app's IM sends it: an ActionMessageV2 frame whose
     * content is the ActionMessage JSON.
     */
    public void say(int playId, String toImUsername, String text) {
        long now = System.currentTimeMillis();
        JsonObject message = new JsonObject();
        message.addProperty("msgId", "peer-" + now);
        message.addProperty("msgTime", now);
        message.addProperty("fromId", imUsername);
        message.addProperty("toId", toImUsername);
        message.addProperty("ownerId", imUsername);
        message.addProperty("playId", playId);
        message.addProperty("msgbody", text);
        message.addProperty("type", "TXT");
        message.addProperty("direct", "SEND");
        message.addProperty("status", "CREATE");
        message.addProperty("chatType", "Chat");
        message.addProperty("whoSpeak", "ACTOR");
        JsonObject frame = new JsonObject();
        frame.addProperty("id", "peer-" + now);
        frame.addProperty("seq", 0);
        frame.addProperty("type", "CHAT");
        frame.addProperty("conversationId", String.valueOf(playId));
        frame.addProperty("userId", String.valueOf(id));
        frame.addProperty("userMessageSeq", "peer-" + now);
        frame.addProperty("timestamp", now);
        frame.addProperty("content", message.toString());
        send(frame.toString());
    }

    /** The next frame the websocket received (the app's main looper runs meanwhile). */
    public JsonObject nextFrame() {
        Screens.waitUntil(() -> !frames.isEmpty());
        return JsonParser.parseString(frames.poll()).getAsJsonObject();
    }

    /** The first drama of the category, with its roles and plots in "roles". */
    public JsonObject drama(int category) {
        JsonElement list = call("getcatagoryactions", "catagoryid", category, "page", 1);
        JsonArray dramas = list.isJsonArray() ? list.getAsJsonArray() : list.getAsJsonObject().getAsJsonArray("list");
        return dramas.get(0).getAsJsonObject();
    }

    private static String server() {
        StubServer.ensureStarted();
        return System.getProperty("action.server");
    }

    private static JsonElement post(String name, JsonObject params, String token) {
        JsonObject item = new JsonObject();
        item.addProperty("if", name);
        item.addProperty("if_ver", 1);
        item.add("params", params);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.add("request", items);
        Request.Builder request = new Request.Builder().url(server() + "/ActionAppServer/api/v1/" + name)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json")));
        if (token != null) request.header("token", token);
        try (Response response = client.newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (answer.get("code").getAsInt() != 200) throw new AssertionError(name + ": " + answer.get("message"));
            return answer.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
