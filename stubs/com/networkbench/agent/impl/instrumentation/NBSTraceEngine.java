// Stand-in for Tingyun's NBSTraceEngine (com.networkbench.agent.impl.instrumentation), which Maven
// Central does not serve: the analytics service cannot run here, so tracing records nothing.
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
