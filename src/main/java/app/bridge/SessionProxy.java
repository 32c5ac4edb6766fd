/*
 * A thin facade over a SessionClient. Each instance method forwards to the same-named call on the
 * held client, except save, saveForResult and setValue, which add a fixed boolean argument. The
 * static open does not wrap anything itself: it obtains a client from SessionClient.getInstance
 * and returns whatever proxy that client gives back through getProxy.
 */
package app.bridge;

import java.util.List;
import java.util.Map;

import session.SessionClient;

/**
 * Delegates every call to the wrapped SessionClient.
 */
public class SessionProxy {

    /**
     * Set once in the constructor; every forwarding method targets this client.
     */
    private final SessionClient session;

    public SessionProxy(SessionClient session) {
        this.session = session;
    }

    /**
     * context, param1 to param3 and options are passed unchanged to getInstance.
     */
    public static SessionProxy open(android.content.Context context, String param1, String param2,
                                    String param3, android.os.Bundle options) {
        SessionClient client = SessionClient.getInstance(context, param1, param2, param3, options);
        return client.getProxy();
    }

    public void cancelRequest(String taskId) {
        session.cancelRequest(taskId);
    }

    public void sendEvent(String eventName, String target, android.os.Bundle options) {
        session.sendEvent(eventName, target, options);
    }

    public void unregister(String target) {
        session.unregister(target);
    }

    public long getElapsedTime() {
        return session.getElapsedTime();
    }

    public String getSessionId() {
        return session.getSessionId();
    }

    public String getToken() {
        return session.getToken();
    }

    public List<android.os.Bundle> queryRecords(String target, String filter) {
        return session.queryRecords(target, filter);
    }

    public String getState() {
        return session.getState();
    }

    public String getKey() {
        return session.getKey();
    }

    public String getVersion() {
        return session.getVersion();
    }

    public int countRecords(String target) {
        return session.countRecords(target);
    }

    public Map<String, Object> fetchMap(String target, String key, boolean recursive) {
        return session.fetchMap(target, key, recursive);
    }

    public void putRecord(String target, String id, android.os.Bundle options) {
        session.putRecord(target, id, options);
    }

    /**
     * Calls the client's save with false and drops its result; saveForResult below passes true and
     * returns the Bundle it gets back.
     */
    public void save(android.os.Bundle options) {
        session.save(options, false);
    }

    public android.os.Bundle saveForResult(android.os.Bundle options) {
        return session.save(options, true);
    }

    public void applyBundle(android.os.Bundle options) {
        session.applyBundle(options);
    }

    public void restoreBundle(android.os.Bundle options) {
        session.restoreBundle(options);
    }

    public void launch(android.app.Activity activity, String target, String options) {
        session.launch(activity, target, options);
    }

    /**
     * Always passes true as the fourth argument to the client's setValue, so callers cannot choose
     * otherwise.
     */
    public void setValue(String target, String key, Object value) {
        session.setValue(target, key, value, true);
    }
}
