// Stand-in for Tingyun's NBSTraceUnit (com.networkbench.agent.impl.instrumentation), which Maven
// Central does not serve: the type of the activities' unused _nbs_trace field; holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
