// Stand-in for AgentWeb 4.x (com.just.agentweb), not served by any registry here; a plain android.webkit.WebView does the work.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
