// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): keeps the listened documents in step with the stand-in server.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Poller;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One background thread reads documents from {@code GET {url}/firestore/{collection}/{document}}
 * (404: no such document), where {url} is the app's local-build setting ("local_ip" in the default
 * shared preferences): once for get(), and for listeners when added and then every second, telling
 * them on the main thread when the document changed. A refused read (401/403) ends a listener with an
 * error; an unreachable server is retried on the next round.
 */
final class Sync extends Poller {

    private static final class Listening implements ListenerRegistration {
        final String path;
        final EventListener<DocumentSnapshot> listener;
        volatile boolean removed;
        Object last;
        boolean delivered;

        Listening(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void remove() {
            removed = true;
        }
    }

    private final List<Listening> listenings = new CopyOnWriteArrayList<>();

    Sync() {
        super("firebase-firestore");
    }

    static String normalize(String path) {
        StringBuilder normal = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                normal.append(normal.length() > 0 ? "/" : "").append(segment);
            }
        }
        return normal.toString();
    }

    Task<DocumentSnapshot> get(String path) {
        TaskCompletionSource<DocumentSnapshot> result = new TaskCompletionSource<>();
        poller.execute(() -> {
            Object answer = fetch(baseUrl(), path);
            main.post(() -> {
                if (answer instanceof Exception) {
                    // The failure carries only a message here, while Firestore's own exception
                    // also carries a code such as PERMISSION_DENIED or UNAVAILABLE.
                    result.setException(answer instanceof FirebaseFirestoreException ? (Exception) answer
                            : new FirebaseFirestoreException("Failed to get document because the client is offline."));
                } else {
                    result.setResult(snapshot(path, answer));
                }
            });
        });
        return result.getTask();
    }

    ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        Listening listening = new Listening(path, listener);
        listenings.add(listening);
        poller.execute(this::poll);
        return listening;
    }

    @Override
    protected void poll() {
        if (listenings.isEmpty()) {
            return;
        }
        String url = baseUrl();
        Map<String, Object> round = new HashMap<>();
        for (Listening listening : listenings) {
            if (listening.removed) {
                listenings.remove(listening);
                continue;
            }
            Object answer = round.containsKey(listening.path) ? round.get(listening.path) : fetch(url, listening.path);
            round.put(listening.path, answer);
            if (answer instanceof FirebaseFirestoreException) {
                listenings.remove(listening);
                main.post(() -> {
                    if (!listening.removed) {
                        listening.listener.onEvent(null, (FirebaseFirestoreException) answer);
                    }
                });
            } else if (!(answer instanceof Exception) && (!listening.delivered || !Objects.equals(answer, listening.last))) {
                listening.last = answer;
                listening.delivered = true;
                DocumentSnapshot snapshot = snapshot(listening.path, answer);
                main.post(() -> {
                    if (!listening.removed) {
                        listening.listener.onEvent(snapshot, null);
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static DocumentSnapshot snapshot(String path, Object json) {
        Map<String, Object> data = json == null ? null : (Map<String, Object>) toJava((JsonElement) json);
        return new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), data);
    }

    /** The document's JSON object, null when it does not exist, or an exception when the read failed. */
    private static Object fetch(String url, String path) {
        if (url.isEmpty()) {
            return new IOException("No server set");
        }
        try {
            StringBuilder address = new StringBuilder(url).append("/firestore");
            for (String segment : path.split("/")) {
                address.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
            Object json = get(address.toString(), () -> new FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions."), null);
            return json instanceof JsonElement && !((JsonElement) json).isJsonObject() ? null : json;
        } catch (IOException e) {
            return e;
        }
    }

    /** JSON as Firestore hands it out: HashMap, ArrayList, String, Long (numbers written without a fraction), Double, Boolean or null. */
    private static Object toJava(JsonElement json) {
        // Every value is built from plain JSON, so a field that Firestore would hand out as a
        // Timestamp, GeoPoint, Blob or DocumentReference comes out here as whatever string, map or
        // number the server sends.
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        // A whole number is judged by its text, so 9223372036854775807, with 19 digits, gives a
        // Double here, where Firestore gives a Long for any stored 64-bit integer.
        if (number.matches("-?\\d{1,18}")) {
            return Long.parseLong(number);
        }
        return primitive.getAsDouble();
    }
}
