/*
 * Callback that AdManager holds for one show; it gets at most one of these two calls.
 */
package cn.zenrevik.mod.ad;

/**
 * Told how the splash ad ended: the user opened it, or it finished (shown or not).
 */
public interface AdListener {

    void onOpenUrl(String webUrl, String imgUrl, String adType);

    void onFinished(boolean adShown);
}
