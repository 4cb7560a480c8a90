// Stand-in for Firebase Realtime Database (not served): one node of the JSON tree. Children come
// in the database's key order (integer keys first, by value, then the others by name); a JSON
// array's children are keyed by index. getValue maps the node to a class through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DataSnapshot {

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    static JsonElement childOf(JsonElement node, String name) {
        if (node.isJsonObject() && node.getAsJsonObject().has(name)) {
            return node.getAsJsonObject().get(name);
        }
        Long index = index(name);
        if (node.isJsonArray() && index != null && index < node.getAsJsonArray().size()) {
            return node.getAsJsonArray().get(index.intValue());
        }
        return JsonNull.INSTANCE;
    }

    private static Long index(String name) {
        try {
            long value = Long.parseLong(name);
            return value >= 0 && String.valueOf(value).equals(name) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (node.isJsonObject()) {
            // Keys holding JSON null still become children here, counted yet not existing; the
            // real database stores no nulls, so it has no such child.
            keys.addAll(((JsonObject) node).keySet());
        } else if (node.isJsonArray()) {
            JsonArray array = (JsonArray) node;
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    keys.add(String.valueOf(i));
                }
            }
        }
        keys.sort(Comparator.comparing((String k) -> index(k) == null)
                .thenComparing(k -> index(k) == null ? 0L : index(k))
                .thenComparing(k -> k));
        List<DataSnapshot> children = new ArrayList<>();
        for (String k : keys) {
            children.add(new DataSnapshot(childOf(node, k)));
        }
        return children;
    }

    public long getChildrenCount() {
        long count = 0;
        for (DataSnapshot ignored : getChildren()) {
            count++;
        }
        return count;
    }

    public boolean exists() {
        return !node.isJsonNull();
    }

    public <T> T getValue(Class<T> valueType) {
        // Through Gson, a JSON number asked for as String comes back as text, where the real
        // getValue throws DatabaseException.
        return node.isJsonNull() ? null : new Gson().fromJson(node, valueType);
    }
}
