package cn.zenrevik.kwmusiccar.ui;

class PlaceholderListener implements PrivacyPolicyDialog.DialogAction {
}
