/*
 * Hands out resource ids from the app's generated R class through the singleton INSTANCE and the
 * static ids holder, so the code using them depends only on this class.
 */
package cn.zenrevik.base.util;

import com.kuwo.kwmusiccar.alhs.R;

/**
 * Resource ids that library-style code (the web page activity, the audiobook service) takes from
 * the app instead of naming R itself.
 */
public final class ResourceIds {
    public static final ResourceIds INSTANCE = new ResourceIds();

    /** Ids of the web page activity's layout. */
    public static final Ids ids = new Ids();

    private ResourceIds() {
    }

    /** Small icon of the service notifications. */
    public int getSmallIcon() {
        return R.drawable.app_logo;
    }

    public static final class Ids {
        /**
         * Private, so ResourceIds.ids is the only Ids instance.
         */
        private Ids() {
        }

        /** Layout holding just the WebView. */
        public int layout() {
            return R.layout.activity_kw_web;
        }

        public int webView() {
            return R.id.webView;
        }
    }
}
