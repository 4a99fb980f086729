package cn.zenrevik.unkeep.vip.charge;

import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;
import cn.zenrevik.unkeep.vip.bean.MusicAuthInfo;
import cn.zenrevik.unkeep.vip.bean.QualityAuthInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import v2.Tracer;

public class ChargeAuthTask implements Runnable {
    public static final String NULL_MARKER;
    public static final String TAG;
    private static final short[] stringTable = {};
    private boolean active = false;
    private final AtomicBoolean active2;
    private ChargeRequest chargeInfo;
    private ChargeListener callback;
    private boolean enabled = false;
    private String key;
    private HttpSession session;
    private int type;

    static {
        Tracer.trace(CodecUtil.decodeShorts(stringTable, 0, TextUtil.mask ^ 5, 2300),
                CodecUtil.decodeShorts(stringTable, 9, StringDecoder.shift ^ 0x17, 1807));
        NULL_MARKER = CodecUtil.decodeShorts(stringTable, 22, StringCodec.seed ^ 0x59, 2181);
        TAG = StringDecryptor.decodeShorts(stringTable, 30, StringCodec.seed ^ 0x5e, 2342);
    }

    public ChargeAuthTask(int type2, String key2, ChargeRequest chargeInfo2, ChargeListener callback2, boolean enabled2) {
        this.type = type2;
        this.key = key2;
        this.chargeInfo = chargeInfo2;
        this.callback = callback2;
        this.active2 = new AtomicBoolean();
        this.enabled = enabled2;
        this.active2.set(true);
        if (TextUtil.state() <= 0) {
            System.out.println(Integer.valueOf(StringCodec.parseInt("")));
        }
    }

    private void checkMusicAuth(MusicAuthInfo auths, QualityAuthInfo qInfo) {
    }

    private void processQualityAuth(QualityAuthInfo qInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        // Let an installed hotfix proxy take over the call when its switch is on.
        if (switches1 != null
                && ((switches1[1848] >> (StringCodec.seed ^ 0x52)) & 1) > 0
                && SwordProxy.proxyOneArg(qInfo, this, TextUtil.mask ^ 0x39c8).isSupported) {
            return;
        }
        if (qInfo != null) {
            Collections.sort(qInfo.getAuthList());
        }
        if (TextUtil.state() <= 0) {
            System.out.println(Long.valueOf(StringDecoder.toLong("")));
        }
    }
}
