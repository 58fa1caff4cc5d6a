// Stand-in for Tingyun's NBSActionInstrumentation (com.networkbench.agent.impl.instrumentation),
// which Maven Central does not serve: the analytics service cannot run here, so these user-action
// hooks record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode, String className) {
    }
}
