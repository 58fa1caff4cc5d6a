// Stand-in for Tingyun's NBSApplicationStateMonitor (com.networkbench.agent.impl.background), which
// Maven Central does not serve: the analytics service cannot run here, so activity start/stop
// events are not recorded.
package com.networkbench.agent.impl.background;

public final class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String className) {
    }

    public void activityStopped(String className) {
    }
}
