package cn.zenrevik.mod.setting;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.module.ModuleProvider;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MultiProcessObserver extends ContentObserver {

    private static final String TAG = "MultiProcessObserver";
    
    public MultiProcessObserver(Handler handler) {
        super(handler);
        KwLogManager.infoPlain(TAG, "MultiProcessObserver 初始化");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1455] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{selfChange,uri},this,0x2d7d).isSupported){
            return ;
        }
        super.onChange(selfChange, uri);

        String lastPathSegment = uri.getLastPathSegment();
        
        KwLogManager.infoPlain(TAG, "MultiProcessObserver onChange with uri LastPathSegment:" + uri.getLastPathSegment());
        ModuleProvider.getSettingManager().removeCache(lastPathSegment);
    }
}
