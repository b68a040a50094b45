package com.huawei.hms.framework.network.grs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stand-in for the GRS SDK's parser of a service answer: {service: {key: address}}. */
public final class GrsJsonParser {
    private GrsJsonParser() {
    }

    /** Null, empty or malformed text gives an empty map; entries that are not objects are skipped. */
    public static Map<String, Map<String, String>> parse(String json) {
        Map<String, Map<String, String>> result = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(json);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String service = it.next();
                JSONObject entries = root.optJSONObject(service);
                if (entries == null) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, entries.optString(key));
                }
                result.put(service, map);
            }
        } catch (JSONException e) {
            result.clear();
        }
        return result;
    }
}
