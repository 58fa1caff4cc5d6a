// Stand-in for OkGo 3's HttpHeaders (com.lzy.okgo.model), which Maven Central does not serve:
// an ordered name -> value map of request headers.
package com.lzy.okgo.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Set;

public class HttpHeaders {
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public String get(String key) {
        return headers.get(key);
    }

    public Set<String> getNames() {
        return headers.keySet();
    }

    public String toJSONString() {
        return new JSONObject(headers).toString();
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headers + "}";
    }
}
