/*
 * Receives a search ad, suggestion hints and hot words, the last two as strings.
 */
package callbacks;

import java.util.List;

import ad.AdInfo;

public interface SearchHintCallback extends BaseCallback {

    void onAdLoaded(AdInfo ad);

    void onHintsLoaded(List<String> list);

    void onHotWordsLoaded(List<String> list);
}
