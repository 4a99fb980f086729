/*
 * Receives a detection result id with string lists of leak views, roots and pages.
 */
package com.lordaren.ixvato.memory.viewdetect;

import java.util.ArrayList;

public interface ViewDetectResultListener {

    void onResult(String resultId, ArrayList<String> leakView,
                  ArrayList<String> rootList, ArrayList<String> pageList);
}
