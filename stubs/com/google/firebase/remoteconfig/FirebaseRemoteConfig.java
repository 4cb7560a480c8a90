// Stand-in for Firebase Remote Config (not served). There is no config server: the values are the
// app's defaults (the XML that setDefaultsAsync names); a fetch reads the values of the JSON object
// in the file that the system property "firebase.remoteconfig.file" names and activates them over
// the defaults, and answers that nothing was fetched when it names none.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored here, so no fetch interval applies, unlike Firebase, which
        // throttles fetches by it.
        return Tasks.forResult(null);
    }

    /** Reads a defaults file: entry elements, each with a key and a value. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(new Exception("Task failed"));
        }
    }

    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return Tasks.forException(new Exception("Task failed"));
        }
        try {
            JSONObject fetched = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
            for (Iterator<String> keys = fetched.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, fetched.getString(key));
            }
            // Always true here, even when the file holds values already active; Firebase answers
            // false when nothing new was activated.
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads as true here; Firebase also reads values such as "1",
        // "yes" and "on" as true.
        return Boolean.parseBoolean(values.get(key));
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
