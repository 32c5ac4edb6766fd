/*
 * Checks SessionProxy through its public calls. open hands out one shared proxy that keeps the
 * first call's key and version. Records are grouped by collection and found by key prefix. Values
 * in a group are overwritten and fetched by exact key or by prefix. State stays null until launch
 * sets it.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SessionProxyTest {

    /**
     * Builds a one-entry Bundle to serve as a record or save payload.
     */
    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void openHandsOutOneProxyThatForwardsRecordsValuesAndSaves() {
        SessionProxy proxy = SessionProxy.open(RuntimeEnvironment.getApplication(), "key", "token", "2.0", new Bundle());
        // The second open's different arguments are ignored, and the same instance comes back.
        assertSame(proxy, SessionProxy.open(RuntimeEnvironment.getApplication(), "other", "other", "0", null));
        assertEquals("key", proxy.getKey());
        assertEquals("2.0", proxy.getVersion());

        proxy.putRecord("jobs", "a1", bundle("name", "first"));
        proxy.putRecord("jobs", "a2", bundle("name", "second"));
        proxy.putRecord("jobs", "b1", bundle("name", "third"));
        // Prefix "a" matches a1 and a2; below, "b" matches only b1 and an empty prefix matches all
        // three.
        assertEquals(2, proxy.queryRecords("jobs", "a").size());
        assertEquals("third", proxy.queryRecords("jobs", "b").get(0).getString("name"));
        assertEquals(3, proxy.queryRecords("jobs", "").size());
        // cancelRequest takes a record key, and the count drops from 3 to 2.
        proxy.cancelRequest("a1");
        assertEquals(2, proxy.countRecords("jobs"));
        proxy.unregister("jobs");
        assertEquals(0, proxy.countRecords("jobs"));

        proxy.setValue("ui", "color", "red");
        proxy.setValue("ui", "color", "blue");
        proxy.setValue("ui", "color.dark", "navy");
        // With false only the exact key matches; with true, keys that start with "color", such as
        // "color.dark", are included.
        assertEquals(Map.of("color", "blue"), proxy.fetchMap("ui", "color", false));
        assertEquals(Map.of("color", "blue", "color.dark", "navy"), proxy.fetchMap("ui", "color", true));

        proxy.save(bundle("draft", "1"));
        // saveForResult returns the content just saved, the second draft value.
        assertEquals("2", proxy.saveForResult(bundle("draft", "2")).getString("draft"));
        assertNull(proxy.getState());
        proxy.launch(null, "home", null);
        assertEquals("home", proxy.getState());
    }
}
