// Stand-in for Tingyun's NBSJSONArrayInstrumentation (com.networkbench.agent.impl.instrumentation),
// which Maven Central does not serve: records nothing, but does the wrapped org.json call.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class NBSJSONArrayInstrumentation {
    private NBSJSONArrayInstrumentation() {
    }

    /** new JSONArray(json). */
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    /** array.toString(indentSpaces). */
    public static String toString(JSONArray array, int indentSpaces) throws JSONException {
        return array.toString(indentSpaces);
    }
}
