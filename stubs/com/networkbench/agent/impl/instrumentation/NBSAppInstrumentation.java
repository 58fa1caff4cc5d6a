// Stand-in for Tingyun's NBSAppInstrumentation (com.networkbench.agent.impl.instrumentation), which
// Maven Central does not serve: the analytics service cannot run here, so these activity
// lifecycle hooks record nothing.
package com.networkbench.agent.impl.instrumentation;

public final class NBSAppInstrumentation {
    private NBSAppInstrumentation() {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String className) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String className) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartEndIns() {
    }
}
