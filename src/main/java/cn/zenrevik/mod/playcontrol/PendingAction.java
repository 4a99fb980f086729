/*
 * Mutable holder that pairs a Runnable with an ActionListener, whose four callbacks cover cancel,
 * confirm, dismiss and show. Both fields start null and are read and replaced only through the
 * getters and setters.
 */
package cn.zenrevik.mod.playcontrol;

public final class PendingAction {
    private Runnable runnable;
    private ActionListener listener;

    public interface ActionListener {
        void onCancel();

        void onConfirm();

        void onDismiss();

        void onShow();
    }

    public final Runnable getRunnable() {
        return runnable;
    }

    public final void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public final ActionListener getListener() {
        return listener;
    }

    public final void setListener(ActionListener actionListener) {
        this.listener = actionListener;
    }
}
