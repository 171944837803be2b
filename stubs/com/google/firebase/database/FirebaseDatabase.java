// Stand-in for Firebase Realtime Database, whose server can't be had here: a small working
// in-memory database of nested maps, seeded from database.json beside this file. A value listener
// hears the current value at once, then each value set at its path or below it.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root;
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
            root = toMap(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("database.json can't be read", e);
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    DataSnapshot get(String path) {
        return new DataSnapshot(root).child(path);
    }

    @SuppressWarnings("unchecked")
    void setValue(String path, Object value) {
        Map<String, Object> parent = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = parent.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                parent.put(keys[i], child);
            }
            parent = (Map<String, Object>) child;
        }
        parent.put(keys[keys.length - 1], value);
        for (Map.Entry<String, ValueEventListener> listener : new ArrayList<>(listeners)) {
            // Only listeners at the written path or above it hear the write, unlike Firebase,
            // which also tells listeners on paths below it.
            if ((path + "/").startsWith(listener.getKey() + "/")) {
                listener.getValue().onDataChange(get(listener.getKey()));
            }
        }
    }

    void addValueEventListener(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        // This stub delivers the current value at once, on the calling thread, unlike Firebase,
        // which delivers it later on the main thread.
        listener.onDataChange(get(path));
    }

    void removeEventListener(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getKey().equals(path) && entry.getValue() == listener);
    }
}
