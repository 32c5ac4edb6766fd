// Stand-in for the outside session client behind app.bridge.SessionProxy, which no registry
// serves: a small working replacement that keeps its state in memory, with only what the proxy calls.
package session;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.bridge.SessionProxy;

public class SessionClient {
    private static SessionClient instance;

    private final String key;
    private final String token;
    private final String version;
    private final String sessionId = UUID.randomUUID().toString();
    private final long startTime = SystemClock.elapsedRealtime();
    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, Map<String, Bundle>> records = new HashMap<>();
    private final Map<String, Map<String, Object>> values = new HashMap<>();
    private Bundle settings;
    private Bundle saved;
    private String state;
    private SessionProxy proxy;

    private SessionClient(String key, String token, String version, Bundle options) {
        this.key = key;
        this.token = token;
        this.version = version;
        this.settings = options == null ? new Bundle() : new Bundle(options);
    }

    /** Makes the client on the first call; later calls hand back the same one. */
    public static synchronized SessionClient getInstance(Context context, String key, String token, String version, Bundle options) {
        if (instance == null) {
            instance = new SessionClient(key, token, version, options);
        }
        return instance;
    }

    public synchronized SessionProxy getProxy() {
        if (proxy == null) {
            proxy = new SessionProxy(this);
        }
        return proxy;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public String getState() {
        return state;
    }

    public void launch(Activity activity, String target, String options) {
        state = target;
    }

    public void sendEvent(String eventName, String target, Bundle options) {
        Bundle event = options == null ? new Bundle() : new Bundle(options);
        event.putString("event", eventName);
        event.putString("target", target);
        events.add(event);
    }

    public void putRecord(String target, String id, Bundle options) {
        records.computeIfAbsent(target, t -> new LinkedHashMap<>()).put(id, options);
    }

    /** The records of target whose id starts with filter; all of them when filter is empty. */
    public List<Bundle> queryRecords(String target, String filter) {
        List<Bundle> found = new ArrayList<>();
        for (Map.Entry<String, Bundle> record : records.getOrDefault(target, new HashMap<>()).entrySet()) {
            if (filter == null || record.getKey().startsWith(filter)) {
                found.add(record.getValue());
            }
        }
        return found;
    }

    public int countRecords(String target) {
        return records.getOrDefault(target, new HashMap<>()).size();
    }

    public void cancelRequest(String taskId) {
        for (Map<String, Bundle> byId : records.values()) {
            byId.remove(taskId);
        }
    }

    public void unregister(String target) {
        records.remove(target);
        values.remove(target);
    }

    /** Stores value under target and key; an existing value is replaced only when overwrite is set. */
    public void setValue(String target, String key, Object value, boolean overwrite) {
        Map<String, Object> byKey = values.computeIfAbsent(target, t -> new HashMap<>());
        if (overwrite || !byKey.containsKey(key)) {
            byKey.put(key, value);
        }
    }

    /** The value stored under key; with recursive, also those under keys that start with key + ".". */
    public Map<String, Object> fetchMap(String target, String key, boolean recursive) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> value : values.getOrDefault(target, new HashMap<>()).entrySet()) {
            if (value.getKey().equals(key) || (recursive && value.getKey().startsWith(key + "."))) {
                found.put(value.getKey(), value.getValue());
            }
        }
        return found;
    }

    /** Keeps the options; hands them back only when withResult is set. */
    public Bundle save(Bundle options, boolean withResult) {
        saved = new Bundle(options);
        return withResult ? new Bundle(saved) : null;
    }

    public void applyBundle(Bundle options) {
        settings.putAll(options);
    }

    public void restoreBundle(Bundle options) {
        settings = new Bundle(options);
    }
}
