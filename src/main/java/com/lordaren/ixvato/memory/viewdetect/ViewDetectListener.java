/*
 * Receives start and stop events of view detection, and detected views with their page and reason.
 */
package com.lordaren.ixvato.memory.viewdetect;

import android.view.View;

public interface ViewDetectListener {

    void onStart();

    void onViewDetected(String page, String reason, View view);

    void onStop();
}
