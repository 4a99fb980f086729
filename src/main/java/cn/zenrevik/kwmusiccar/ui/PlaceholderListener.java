package cn.zenrevik.kwmusiccar.ui;

import android.content.DialogInterface;

class PlaceholderListener implements PrivacyPolicyDialog.DialogAction {
    /**
     * Stands in for a button with no action of its own: the dialog is only closed.
     */
    @Override
    public void onAction(DialogInterface di) {
        if (di != null) {
            di.dismiss();
        }
    }
}
