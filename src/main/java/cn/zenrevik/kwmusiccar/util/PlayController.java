/*
 * Singleton with no state of its own that turns a stored status number back into a resume call on
 * KwPlayController.
 */
package cn.zenrevik.kwmusiccar.util;

import cn.zenrevik.mod.playcontrol.PlayerState;

/**
 * Puts the main player back in a state saved earlier from PlayerState.getStateValue(): a saved
 * playing or buffering state resumes what was playing; any other state leaves it as it is.
 */
public class PlayController {
    private static final PlayController instance = new PlayController();

    public static PlayController getInstance() {
        return instance;
    }

    public void restoreState(int stateValue) {
        PlayerState.Status[] values = PlayerState.Status.values();
        // The stored value is an ordinal of PlayerState.Status; anything outside the array, such
        // as -1, is ignored instead of throwing.
        if (stateValue < 0 || stateValue >= values.length) {
            return;
        }
        // A saved PLAYING.ordinal() resumes playback; any other status except BUFFERING does
        // nothing.
        PlayerState.Status status = values[stateValue];
        if (status == PlayerState.Status.PLAYING || status == PlayerState.Status.BUFFERING) {
            KwPlayController.getInstance().continuePlayFromState();
        }
    }
}
