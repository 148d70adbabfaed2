// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served by any registry): keeps the listened nodes in step with the stand-in server.
package com.google.firebase.database;

import com.google.firebase.Poller;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One background thread reads each listened node from {@code GET {url}/firebase/{path}.json}, where
 * {url} is the app's local-build setting ("local_ip" in the default shared preferences), when a
 * listener is added and then every second while any is attached, and tells the listeners on the main
 * thread what changed. A refused read (401/403) cancels the node's listeners; an unreachable server is
 * retried on the next round.
 */
final class Sync extends Poller {

    static final class Registration {
        final String path;
        final Object listener;
        final boolean once;
        volatile boolean detached;
        JsonElement last;
        boolean delivered;

        Registration(String path, Object listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    Sync() {
        super("firebase-database");
    }

    void add(Registration registration) {
        registrations.add(registration);
        poller.execute(this::poll);
    }

    void remove(String path, Object listener) {
        for (Registration registration : registrations) {
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.detached = true;
                registrations.remove(registration);
            }
        }
    }

    @Override
    protected void poll() {
        // With no "local_ip" saved, or no application found, this stub reads nothing at all, so
        // listeners get neither data nor onCancelled, while the real database still reaches its
        // own server.
        String url = registrations.isEmpty() ? "" : baseUrl();
        if (url.isEmpty()) {
            return;
        }
        Map<String, Object> round = new HashMap<>();
        for (Registration registration : registrations) {
            Object answer = round.get(registration.path);
            if (answer == null) {
                answer = fetch(url, registration.path);
                round.put(registration.path, answer);
            }
            if (answer instanceof IOException) {
                continue;
            }
            if (answer instanceof DatabaseError) {
                DatabaseError error = (DatabaseError) answer;
                registrations.remove(registration);
                main.post(() -> cancel(registration, error));
            } else if (!registration.delivered || !answer.equals(registration.last)) {
                if (registration.once) {
                    registrations.remove(registration);
                }
                deliver(registration, (JsonElement) answer);
            }
        }
    }

    private void deliver(Registration registration, JsonElement now) {
        JsonElement before = registration.delivered ? registration.last : null;
        registration.last = now;
        registration.delivered = true;
        if (registration.listener instanceof ValueEventListener) {
            DataSnapshot snapshot = new DataSnapshot(key(registration.path), toJava(now));
            main.post(() -> {
                if (!registration.detached) {
                    ((ValueEventListener) registration.listener).onDataChange(snapshot);
                }
            });
            return;
        }
        ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<String, JsonElement> old = children(before);
        Map<String, JsonElement> current = children(now);
        List<Runnable> events = new ArrayList<>();
        for (Map.Entry<String, JsonElement> child : old.entrySet()) {
            if (!current.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), toJava(child.getValue()));
                events.add(() -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, JsonElement> child : current.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), toJava(child.getValue()));
            String previousName = previous;
            if (!old.containsKey(child.getKey())) {
                events.add(() -> listener.onChildAdded(snapshot, previousName));
            } else if (!old.get(child.getKey()).equals(child.getValue())) {
                events.add(() -> listener.onChildChanged(snapshot, previousName));
            }
            previous = child.getKey();
        }
        main.post(() -> {
            for (Runnable event : events) {
                if (!registration.detached) {
                    event.run();
                }
            }
        });
    }

    private static void cancel(Registration registration, DatabaseError error) {
        if (registration.detached) {
            return;
        }
        if (registration.listener instanceof ValueEventListener) {
            ((ValueEventListener) registration.listener).onCancelled(error);
        } else {
            ((ChildEventListener) registration.listener).onCancelled(error);
        }
    }

    /** Children in key order: whole-number keys first, by value, then the others alphabetically. */
    private static Map<String, JsonElement> children(JsonElement node) {
        // Keys of up to 18 digits, with an optional minus, sort as numbers here, e.g. "5000000000"
        // before "a"; the real database orders only keys that fit a 32-bit integer numerically, so
        // previousChildName can differ for longer numeric keys.
        Map<String, JsonElement> children = new TreeMap<>((a, b) -> {
            boolean na = a.matches("-?\\d{1,18}"), nb = b.matches("-?\\d{1,18}");
            if (na && nb) {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            }
            return na ? -1 : nb ? 1 : a.compareTo(b);
        });
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    children.put(entry.getKey(), entry.getValue());
                }
            }
        } else if (node != null && node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) {
                if (!node.getAsJsonArray().get(i).isJsonNull()) {
                    children.put(String.valueOf(i), node.getAsJsonArray().get(i));
                }
            }
        }
        return children;
    }

    private static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The node's JSON, a DatabaseError when the read is refused, or an IOException when it failed. */
    private static Object fetch(String url, String path) {
        try {
            StringBuilder address = new StringBuilder(url).append("/firebase/");
            String[] segments = path.isEmpty() ? new String[0] : path.split("/");
            for (int i = 0; i < segments.length; i++) {
                address.append(i > 0 ? "/" : "").append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
            }
            return get(address + ".json", () -> new DatabaseError("Permission denied"), JsonNull.INSTANCE);
        } catch (IOException e) {
            return e;
        }
    }

    /** JSON as Firebase hands it out; an empty object counts as absent. */
    private static Object toJava(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                Object value = toJava(entry.getValue());
                if (value != null) {
                    map.put(entry.getKey(), value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list.isEmpty() ? null : list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        BigDecimal number = primitive.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException e) {
            return number.doubleValue();
        }
    }
}
