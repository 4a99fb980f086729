package cn.zenrevik.unkeep.vip.charge;

import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordConfig;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.utils.UnkeepTaskManager;
import cn.zenrevik.unkeep.vip.bean.MusicAuthInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChargeAuthTask implements Runnable {
    public static final String TAG;
    private final AtomicBoolean active2;
    private boolean active = false;
    private ChargeListener callback;
    private ChargeRequest chargeInfo;
    private String key;
    private HttpSession session;
    private int type;

    @Override // java.lang.Runnable
    public void run() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1838] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, CodecUtil.OFFSET ^ 0xffffc688).isSupported) {
            if (TextUtil.getKey() <= 0) {
                int parseInt = Integer.parseInt(CodecUtil.decodeString(""));
                System.out.println(parseInt);
            }
            return;
        }
        if (isRunning()) {
            return;
        }
        String str2 = TAG;
        KwLogManager.error(str2, StringDecryptor.decodeShorts(stringTable, 718, StringCodec.seed ^ 0x73, 1022));
        active = true;
        int k = ModuleProvider.getSettingManager().getCheckTimeout();
        if (k > 0) {
            startCheckTimeout(k);
        }
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] bArr3 = SwordSwitches.switches1;
                if (bArr3 != null && ((bArr3[1825] >> 7) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 14608).isSupported) {
                    return;
                }
                if (ChargeAuthTask.this.callback != null) {
                    ChargeAuthTask.this.callback.onQueried(ChargeAuthTask.this.chargeInfo, ChargeAuthTask.this);
                }
            }
        });
        PlayDelegate.ErrorCode error = PlayDelegate.ErrorCode.SUCCESS;
        long firstMusicId = getFirstMusicId(this.chargeInfo);
        boolean copyrightAllowed = UnkeepTaskManager.getInstance().isCopyrightAllowed();
        String str = null;
        HttpResult httpResult = null;
        if (!copyrightAllowed) {
            KwLogManager.error(str2, CodecUtil.decodeShorts(stringTable, 752, TextUtil.SEED ^ 0xb, 375)
                    + UnkeepTaskManager.getInstance().getLocationName()
                    + StringDecryptor.decodeShorts(stringTable, 759, StringDecryptor.xorKey ^ 0xffffffa1, 1141)
                    + UnkeepTaskManager.getInstance().getLocationCode()
                    + StringDecryptor.decodeShorts(stringTable, 764, StringDecoder.xorKey ^ 0xb, 387));
            error = PlayDelegate.ErrorCode.NO_COPYRIGHT_LOCATION;
        } else if (!NetworkStateUtil.isAvailable()) {
            KwLogManager.error(str2, StringDecryptor.decodeShorts(stringTable, 982, StringDecoder.xorKey ^ 0x3d, 2115));
            error = PlayDelegate.ErrorCode.NO_NETWORK;
        } else {
            int i = 0;
            while (true) {
                if (i >= 2) {
                    str = null;
                    break;
                }
                this.session = new HttpSession();
                KwLogManager.infoPlain(str2, CodecUtil.decodeShorts(stringTable, 781, TextUtil.SEED ^ 0, 505) + i
                        + CodecUtil.decodeShorts(stringTable, 793, TextUtil.SEED ^ 5, 2105) + this.session);
                this.session.setTimeout(0x271cL ^ TextUtil.SEED);
                String errorDescribe = "";
                if (this.chargeInfo.isFromVip()) {
                    // Authorization is requested for the first music of the request
                    List musics = this.chargeInfo.getMusics();
                    String musicId;
                    if (musics != null && musics.size() > 0) {
                        musicId = "" + ((Music) musics.get(0)).songId;
                    } else {
                        musicId = "";
                    }
                    String url = NativeApi.getMusicAuthUrl(musicId);
                    KwLogManager.infoPlain(str2, CodecUtil.decodeShorts(stringTable, 802, CodecUtil.OFFSET ^ 0xffffffd9, 2166) + url);
                    httpResult = this.session.get(url);
                } else {
                    String body = buildUrl(this.type, this.key, this.chargeInfo);
                    String url = NativeApi.getVipInfoUrl(true);
                    KwLogManager.infoPlain(str2, TextUtil.decode(stringTable, 837, CodecUtil.OFFSET ^ 0xffffffe4, 2756) + url
                            + CodecUtil.decodeShorts(stringTable, 867, CodecUtil.OFFSET ^ 0xfffffff1, 1349) + body);
                    httpResult = this.session.post(url, body.getBytes());
                }
                if (isRunning()) {
                    KwLogManager.error(str2, StringDecryptor.decodeShorts(stringTable, 878, TextUtil.SEED ^ 0x3d, 967));
                    str = null;
                    break;
                }
                if (httpResult != null && httpResult.isOk()) {
                    KwLogManager.infoPlain(str2, StringCodec.shortsToString(stringTable, 927, StringDecryptor.xorKey ^ 0xffffffa3, 3237));
                    error = PlayDelegate.ErrorCode.SUCCESS;
                    str = httpResult.getDataString();
                    if (TextUtils.isEmpty(str)) {
                        error = PlayDelegate.ErrorCode.FETCH_VIPINFO_FAILED;
                    }
                    break;
                }
                String format = StringDecryptor.decodeShorts(stringTable, 934, StringCodec.seed ^ 0x61, 1690);
                Object resultCode;
                if (httpResult != null) {
                    resultCode = httpResult.code;
                } else {
                    resultCode = "";
                }
                if (httpResult != null) {
                    errorDescribe = httpResult.errorDescribe;
                }
                KwLogManager.error(str2, StringUtils.format(format, resultCode, errorDescribe));
                error = PlayDelegate.ErrorCode.NETWORK_ERROR;
                if (isRunning()) {
                    str = null;
                    break;
                }
                i = (StringDecoder.xorKey ^ 0x1b) + i;
            }
            isRunning();
        }
        if (isRunning() || this.callback == null) {
            KwLogManager.error(TAG, CodecUtil.decodeShorts(stringTable, 1168, StringDecoder.xorKey ^ 0x30, 1893));
            return;
        }
        active = false;
        if (TextUtils.isEmpty(str)) {
            KwLogManager.error(TAG, TextUtil.decode(stringTable, 1021, TextUtil.SEED ^ 0x2b, 1967));
            final PlayDelegate.ErrorCode errorCode3 = error;
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    byte[] bArr3 = SwordSwitches.switches1;
                    if (bArr3 != null && ((bArr3[1826] >> 0) & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 14609).isSupported) {
                        return;
                    }
                    if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                        ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, errorCode3);
                    }
                }
            });
        } else {
            KwLogManager.infoPlain(str2, CodecUtil.decodeShorts(stringTable, 1060, TextUtil.SEED ^ 0x2e, 2637) + str);
            if (this.chargeInfo.isFromVip()) {
                try {
                    int parseResultCode = parseResultCode(UrlUtils.decrypt(URLDecoder.decode(str), HttpSupport.getUserAgent()));
                    KwLogManager.infoPlain(str2, StringDecryptor.decodeShorts(stringTable, 1094, StringDecryptor.xorKey ^ 0xffffff87, 2879) + parseResultCode);
                    if (parseResultCode == 1) {
                        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                            @Override
                            public void execute() {
                                byte[] bArr5 = SwordSwitches.switches1;
                                if (bArr5 != null && ((bArr5[1826] >> 4) & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 14613).isSupported) {
                                    return;
                                }
                                if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                    ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, PlayDelegate.ErrorCode.NEED_VIP);
                                }
                            }
                        });
                    } else {
                        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                            @Override
                            public void execute() {
                                byte[] bArr5 = SwordSwitches.switches1;
                                if (bArr5 != null && ((bArr5[1826] >> 6) & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 14615).isSupported) {
                                    return;
                                }
                                if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                    ChargeAuthTask.this.callback.onAuthorized(ChargeAuthTask.this.chargeInfo, null, true);
                                }
                            }
                        });
                    }
                } catch (Throwable th) {
                    KwLogManager.error(TAG, CodecUtil.decodeShorts(stringTable, 1129, StringCodec.seed ^ 0x43, 1079) + th.getMessage());
                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            byte[] bArr5 = SwordSwitches.switches1;
                            if (bArr5 != null && ((bArr5[1827] >> 0) & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 14617).isSupported) {
                                return;
                            }
                            if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, PlayDelegate.ErrorCode.NETWORK_ERROR);
                            }
                        }
                    });
                }
            } else {
                String action = this.chargeInfo.getAction();
                List<MusicAuthInfo> authInfos = parseMusicAuthInfos(str, action);
                final List parseUserInfoList = parseUserInfoList(str, action);
                if (authInfos != null) {
                    // Copy the received authorization of each music onto the matching music of the request
                    Iterator<Music> it = this.chargeInfo.getMusics().iterator();
                    while (it.hasNext()) {
                        Music next = it.next();
                        Iterator<MusicAuthInfo> it2 = authInfos.iterator();
                        while (it2.hasNext()) {
                            MusicAuthInfo next2 = it2.next();
                            if (next.rid != next2.getRid()) {
                                continue;
                            }
                            MusicAuthInfo musicAuthInfo = next.authInfo;
                            if (musicAuthInfo != null) {
                                musicAuthInfo.setRid(next2.getRid());
                                next.authInfo.setAuthState(next2.getAuthState());
                                if (!isNullMarker(action)) {
                                    next.authInfo.getDownQualityList().clear();
                                    next.authInfo.addDownQualityList(next2.getDownQualityList());
                                } else {
                                    next.authInfo.getQualityList().clear();
                                    next.authInfo.addQualityList(next2.getQualityList());
                                }
                            } else {
                                next.authInfo = next2;
                            }
                            next2.getAuthState();
                            next.payInfo = next2.getPayInfo();
                            int currentType = this.type;
                            next.policy = next2.getPolicy();
                            if (isNullMarker(action)) {
                                next.chargeType = next2.getChargeType();
                            } else {
                                next.payType = next2.getPayType();
                            }
                            if (SwordConfig.isProxyEnabled()) {
                                int disableFlag = next.disableFlag = next2.getDisableFlag();
                                if (disableFlag != 0) {
                                    next.disabled = true;
                                }
                                KwLogManager.infoPlain(TAG, next.name + CodecUtil.decodeShorts(stringTable, 1147, StringDecryptor.xorKey ^ 0xffffffa9, 1213) + next.disableFlag);
                            }
                        }
                    }
                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            byte[] bArr5 = SwordSwitches.switches1;
                            if (bArr5 != null && ((bArr5[1827] >> 1) & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 14618).isSupported) {
                                return;
                            }
                            if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                ChargeAuthTask.this.callback.onAuthorized(ChargeAuthTask.this.chargeInfo, parseUserInfoList, true);
                            }
                        }
                    });
                } else {
                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            byte[] bArr5 = SwordSwitches.switches1;
                            if (bArr5 != null && ((bArr5[1827] >> 2) & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 14619).isSupported) {
                                return;
                            }
                            if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, PlayDelegate.ErrorCode.FETCH_VIPINFO_FAILED);
                            }
                        }
                    });
                }
            }
        }
        if (!isRunning() && httpResult != null) {
            CgiRequestLog.send(new CgiRequestLog.Builder(CodecUtil.decodeShorts(stringTable, 1160, CodecUtil.OFFSET ^ 0xfffffff2, 469))
                    .musicId(firstMusicId).httpResult(httpResult).errorCode(error.name()));
        }
    }
}
