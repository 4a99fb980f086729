package cn.zenrevik.base.permission.core;

import android.content.Context;
import android.content.Intent;

public interface SettingsIntentProvider {
    Intent getSettingsIntent(Context context);
}
