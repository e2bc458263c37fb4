// Stands in for AgentWeb's WebLifeCycle (com.just.agentweb): passes the activity's lifecycle to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
