/*
 * Keeps one line-based XML connection to the game server and routes its traffic. start() launches
 * the reader thread, which opens the socket, publishes its writer in out and feeds each line to
 * handleLine. sendRequestToEngine needs out to be set; it stores the listener under the request's
 * msg_uuid and hands the line to the writer thread. handleLine turns each line into a JSONObject
 * with readElement, then posts a response to its listener, mapped by Gson, or an event to the
 * current GameRoom. When the connection ends, out and started are cleared, so requests throw until
 * start() is called again.
 */
package com.galbefen.herorummyapp.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import com.galbefen.herorummyapp.CommonMethods.StaticValues;
import com.galbefen.herorummyapp.GameRoom.GameRoom;
import com.galbefen.herorummyapp.api.OnResponseListener;
import com.galbefen.herorummyapp.exceptions.GameEngineNotRunning;
import com.galbefen.herorummyapp.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the game server. It keeps one connection, writes the requests one a line, and
 * reads the server's lines on its own thread: each is one XML element, a response to a request
 * (matched by msg_uuid) or an event for the open game room. Listeners and the game room are
 * called on the main thread.
 */
public class GameEngine {

    private static final String TAG = "GameEngine";
    private static GameEngine instance;

    /**
     * Listeners waiting for answers, keyed by msg_uuid. Callers add to it and the reader thread
     * removes from it. A repeated msg_uuid replaces the earlier listener.
     */
    private final Map<String, OnResponseListener> listeners = new ConcurrentHashMap<>();
    /**
     * One writer thread, so lines go out whole and in call order, and no caller thread does socket
     * I/O.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    private boolean started;
    /**
     * Null whenever no connection is open. Volatile so that other threads see the reader thread's
     * changes.
     */
    private volatile PrintWriter out;

    public static synchronized GameEngine getInstance() {
        if (instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }

    /**
     * Connects to the game server off the main thread, unless it is connected or connecting.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead();
            }
        }, TAG).start();
    }

    private void connectAndRead() {
        try (Socket socket = new Socket(Utils.GAME_SERVER_HOST, Utils.GAME_SERVER_PORT)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
            Log.d(TAG, "Connected to the game server");
            String line;
            // The loop ends when the server closes the stream. A line that fails to parse only
            // skips that line.
            while ((line = reader.readLine()) != null) {
                handleLine(line);
            }
        } catch (Exception e) {
            Log.e(TAG, "EXP: game server connection -->> " + e.toString());
        }
        // Clearing out makes requests throw GameEngineNotRunning, and clearing started lets
        // start() connect again.
        out = null;
        synchronized (this) {
            started = false;
        }
    }

    public void sendRequestToEngine(Context context, final String request, OnResponseListener listener)
            throws GameEngineNotRunning {
        // Read once, so the null check and the queued write use the same writer.
        final PrintWriter writerOut = out;
        if (writerOut == null) {
            throw new GameEngineNotRunning();
        }
        if (listener != null) {
            try {
                // The listener is stored before the line is queued, so the answer cannot arrive
                // first. A request without msg_uuid gives a null key, which ConcurrentHashMap
                // rejects; that is logged and the request still goes out.
                listeners.put(openElement(request).getAttributeValue(null, "msg_uuid"), listener);
            } catch (Exception e) {
                Log.e(TAG, "EXP: reading msg_uuid of request -->> " + e.toString());
            }
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                writerOut.println(request);
            }
        });
    }

    private void handleLine(String line) {
        try {
            XmlPullParser parser = openElement(line);
            String tag = parser.getName();
            final JSONObject object = readElement(parser);
            if (tag.equals("response")) {
                // remove, so each listener is answered at most once; answers that no listener
                // waits for are dropped.
                final OnResponseListener listener = listeners.remove(object.optString("msg_uuid"));
                if (listener != null) {
                    // Field names must match attribute and child names. A shape Gson cannot map
                    // throws here, after the listener was removed, so that listener is never
                    // called.
                    final Object response = gson.fromJson(object.toString(), listener.getResponseClass());
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                }
            } else if (tag.equals("event")) {
                final String name = object.getString("name");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs on the main thread; if no GameRoom is there,
                        // the event is dropped.
                        if (!(GameRoom.gameRoomContext instanceof GameRoom)) {
                            return;
                        }
                        GameRoom gameRoom = (GameRoom) GameRoom.gameRoomContext;
                        if (name.equalsIgnoreCase(StaticValues.GAME_TIMER)) {
                            // Attribute values are strings: optLong reads "3" as 3, and a missing
                            // seconds attribute as 0.
                            GameRoom.gameTimer = object.optLong("seconds");
                            gameRoom.startGameCountdown();
                        } else {
                            gameRoom.gameEventsCallback(object, name);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "EXP: reading line from game server -->> " + e.toString());
        }
    }

    private static XmlPullParser openElement(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Skips any XML declaration and whitespace up to the root start tag; a line that is not an
        // element throws.
        parser.nextTag();
        return parser;
    }

    /**
     * Attributes become string fields; a child element becomes a field holding an object, or an
     * array of objects where its tag repeats.
     */
    private static JSONObject readElement(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            JSONObject child = readElement(parser);
            // The first child with a tag is stored as an object, and a second one turns the field
            // into an array. For example, <event name='send_deal'><card face='1'/><card
            // face='2'/></event> gives {"name":"send_deal","card":[{"face":"1"},{"face":"2"}]},
            // but a single card stays an object.
            Object existing = object.opt(tag);
            if (existing == null) {
                object.put(tag, child);
            } else if (existing instanceof JSONArray) {
                ((JSONArray) existing).put(child);
            } else {
                object.put(tag, new JSONArray().put(existing).put(child));
            }
        }
        return object;
    }

    private static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
