// Stands in for AgentWeb's WebChromeClient (com.just.agentweb): the platform android.webkit.WebChromeClient.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
