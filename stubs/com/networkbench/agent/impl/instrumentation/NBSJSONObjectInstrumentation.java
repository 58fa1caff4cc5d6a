// Stand-in for Tingyun's NBSJSONObjectInstrumentation (com.networkbench.agent.impl.instrumentation),
// which Maven Central does not serve: records nothing, but does the wrapped org.json call.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {
    private NBSJSONObjectInstrumentation() {
    }

    /** new JSONObject(json). */
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    /** object.toString(indentSpaces). */
    public static String toString(JSONObject object, int indentSpaces) throws JSONException {
        return object.toString(indentSpaces);
    }
}
