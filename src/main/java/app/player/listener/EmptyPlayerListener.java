/*
 * RefreshListener whose onRefresh does nothing.
 */
package app.player.listener;

import app.playback.callback.RefreshListener;

public class EmptyPlayerListener implements RefreshListener {
    @Override
            public void onRefresh() {
    }
}
