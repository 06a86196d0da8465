// Stand-in for the Firebase Realtime Database (firebase-database is not served): a small in-memory
// database for this process. Only the members that the app calls.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    static final Gson gson = new Gson();

    /** The whole tree: nested maps whose leaves are strings and numbers. */
    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return new DatabaseReference(this, keys);
    }

    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void set(List<String> path, Object value) {
        Object stored = value == null ? null : toTree(gson.toJsonTree(value));
        TreeMap<String, Object> node = root;
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof TreeMap)) {
                next = new TreeMap<String, Object>();
                node.put(key, next);
            }
            node = (TreeMap<String, Object>) next;
        }
        if (stored == null) node.remove(path.get(path.size() - 1));
        else node.put(path.get(path.size() - 1), stored);
        // A node left without children no longer exists.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            List<String> at = (List<String>) entry[0];
            int common = Math.min(at.size(), path.size());
            if (at.subList(0, common).equals(path.subList(0, common)) && listeners.contains(entry)) {
                notify(at, (ValueEventListener) entry[1]);
            }
        }
    }

    /**
     * In this stub, the listener receives its first value at once on the calling thread, whereas
     * Firebase delivers it later through its event thread.
     */
    void addListener(List<String> path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        notify(path, listener);
    }

    void removeListener(List<String> path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    void notify(List<String> path, ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(get(path)));
    }

    private static Object toTree(JsonElement element) {
        if (element.isJsonObject()) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> child : ((JsonObject) element).entrySet()) {
                Object value = toTree(child.getValue());
                if (value != null) map.put(child.getKey(), value);
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = (JsonPrimitive) element;
            if (primitive.isNumber()) {
                double number = primitive.getAsDouble();
                return number == Math.rint(number) ? (Object) (long) number : (Object) number;
            }
            return primitive.getAsString();
        }
        return null;
    }
}
