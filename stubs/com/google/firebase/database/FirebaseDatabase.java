/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry): a local
 * in-memory JSON tree. It starts from the JSON file named by the system property
 * "firebase.database.seed" (empty without it), belongs to the running Application as the real
 * instance belongs to its FirebaseApp, and calls its listeners on the main thread.
 */
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Context instanceOwner;
    private static long lastPushTime;

    /** The tree: a TreeMap per node, a String, Long, Double or Boolean per leaf, null when empty. */
    private Object root;
    final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /**
     * Needs no FirebaseApp, whereas the real getInstance throws IllegalStateException when the
     * default app is not initialised.
     */
    public static synchronized FirebaseDatabase getInstance() {
        Context application = currentApplication();
        if (instance == null || instanceOwner != application) {
            instance = new FirebaseDatabase(load(System.getProperty("firebase.database.seed")));
            instanceOwner = application;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object load(String seedFile) {
        if (seedFile == null || seedFile.isEmpty()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
            return fromJson(new JSONObject(json));
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Cannot read the database seed " + seedFile + ": " + e.getMessage());
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            TreeMap<String, Object> node = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putChild(node, key, fromJson(object.get(key)));
            }
            return node.isEmpty() ? null : node;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            TreeMap<String, Object> node = new TreeMap<>();
            for (int i = 0; i < array.length(); i++) {
                putChild(node, String.valueOf(i), fromJson(array.get(i)));
            }
            return node.isEmpty() ? null : node;
        }
        return json == JSONObject.NULL ? null : toTree(json);
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child == null) {
            node.remove(key);
        } else {
            node.put(key, child);
        }
    }

    /** Turns what setValue is given into tree form; a model object is stored by its bean properties. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Non-string map keys are stored through String.valueOf, whereas the real client
                // rejects them with DatabaseException.
                putChild(node, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else {
            // Only public getters and is-methods become properties here; the real client also
            // stores public fields and honours its property annotations.
            for (Method method : value.getClass().getMethods()) {
                String property = propertyName(method);
                if (property != null) {
                    try {
                        putChild(node, property, toTree(method.invoke(value)));
                    } catch (ReflectiveOperationException e) {
                        throw new DatabaseException("Cannot read " + property + ": " + e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static String propertyName(Method method) {
        String name = method.getName();
        if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        int prefix = name.startsWith("get") ? 3
                : name.startsWith("is") && method.getReturnType() == boolean.class ? 2 : 0;
        if (prefix == 0 || name.length() == prefix) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized Object read(String path) {
        return node(root, path);
    }

    synchronized void write(String path, Object value) {
        Object before = root;
        root = with(root, keys(path), 0, toTree(value));
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            Object old = node(before, registration.path);
            Object now = node(root, registration.path);
            if (!Objects.equals(old, now)) {
                registration.changed(old, now);
            }
        }
    }

    private static Object node(Object root, String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Copies the nodes along the path, so a snapshot already handed out never changes. */
    private static Object with(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        putChild(copy, keys[index], with(copy.get(keys[index]), keys, index + 1, value));
        return copy.isEmpty() ? null : copy;
    }

    /** A new key that sorts after every key made before it. */
    static synchronized String pushKey() {
        // Keys here are "-" followed by the time in base 36, moved one millisecond past the last
        // key when needed; for example, two pushes in the same millisecond t get t and t+1. Real
        // push ids are 20 characters with a random tail.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return "-" + Long.toString(lastPushTime, 36);
    }

    void post(Runnable runnable) {
        mainThread.post(runnable);
    }
}
