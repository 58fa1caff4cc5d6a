// Stand-in for Tingyun's NBSWebViewClient (com.networkbench.agent.impl.instrumentation), which
// Maven Central does not serve: a plain WebViewClient, since page loads are not recorded here.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
