// Stand-in for Tingyun's NBSWebLoadInstrument (com.networkbench.agent.impl.instrumentation), which
// Maven Central does not serve: records nothing, but installs the client on the WebView.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NBSWebLoadInstrument {
    private NBSWebLoadInstrument() {
    }

    /** webView.setWebViewClient(client). */
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
