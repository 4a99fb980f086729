package cn.zenrevik.unkeep.vip.bean;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicAuthInfo implements Serializable {
    private static final String TAG = "MusicAuthInfo";
    private long authTime;
    private String channel;
    private int count = 0;
    private List<DownloadAuthInfo> downloadInfos = Collections.synchronizedList(new ArrayList<>());
    private long downloadTime;
    private long expireTime;
    private boolean authorized = false;
    private boolean enabled = true;
    private List<ListenAuthInfo> listenInfos = Collections.synchronizedList(new ArrayList<>());
    private String message;
    private String url;
    private boolean vip = false;
    private long rid;
    private boolean downable;
    private boolean freeProduct;
    private boolean priorProduct;
    private long lrAlbumId = -1;
    private String policy;
    private String payInfo;
    private int chargeType;
    private int payType;
    private int disableFlag;

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getRid() {
        return this.rid;
    }

    // albumid of the pay reply is kept in downloadTime, the timestamp in expireTime and the token
    // in url: ChargeTask reads them back through those getters.
    public void setAlbumId(long albumId) {
        this.downloadTime = albumId;
    }

    public void setTimestamp(long timestamp) {
        this.expireTime = timestamp;
    }

    public void setToken(String token) {
        this.url = token;
    }

    public void setDownable(boolean downable) {
        this.downable = downable;
    }

    public boolean isDownable() {
        return this.downable;
    }

    public void setFreeProduct(boolean freeProduct) {
        this.freeProduct = freeProduct;
    }

    public boolean isFreeProduct() {
        return this.freeProduct;
    }

    public void setPriorProduct(boolean priorProduct) {
        this.priorProduct = priorProduct;
    }

    public boolean isPriorProduct() {
        return this.priorProduct;
    }

    public void setLrAlbumId(long lrAlbumId) {
        this.lrAlbumId = lrAlbumId;
    }

    public long getLrAlbumId() {
        return this.lrAlbumId;
    }

    public void setDownloadAuthInfo(DownloadAuthInfo downloadAuthInfo) {
        this.downloadInfos.clear();
        this.downloadInfos.add(downloadAuthInfo);
    }

    public void setListenAuthInfo(ListenAuthInfo listenAuthInfo) {
        this.listenInfos.clear();
        this.listenInfos.add(listenAuthInfo);
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPolicy() {
        return this.policy;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayInfo() {
        return this.payInfo;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getChargeType() {
        return this.chargeType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setDisableFlag(int disableFlag) {
        this.disableFlag = disableFlag;
    }

    public int getDisableFlag() {
        return this.disableFlag;
    }

    public void setPlayLimit(long playLimit) {
    }

    public void setLegacyFlag(boolean flag) {
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVip() {
        return this.vip;
    }

    public String getChannel() {
        return this.channel;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    public int getCount() {
        return this.count;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public long getAuthTime() {
        return this.authTime;
    }

    public String getUrl() {
        return this.url;
    }

    public final void addListenInfo(ListenAuthInfo listenAuthInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1847] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(listenAuthInfo, this, 14778).isSupported) {
            return;
        }
        this.listenInfos.add(listenAuthInfo);
    }

    public final void addAllListenInfos(List<ListenAuthInfo> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1847] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(list, this, 14780).isSupported) {
            return;
        }
        this.listenInfos.addAll(list);
    }

    public final void addDownloadInfo(DownloadAuthInfo downloadAuthInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1847] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(downloadAuthInfo, this, 14783).isSupported) {
            return;
        }
        this.downloadInfos.add(downloadAuthInfo);
    }

    public final void addAllDownloadInfos(List<DownloadAuthInfo> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1847] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(list, this, 14784).isSupported) {
            return;
        }
        this.downloadInfos.addAll(list);
    }

    public final List<DownloadAuthInfo> getDownloadInfos() {
        return this.downloadInfos;
    }

    public final List<ListenAuthInfo> getListenInfos() {
        return this.listenInfos;
    }

    public String describeAuth(MusicChargeConstant.AuthType authType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1847] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(authType, this, 14777);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return (authType == MusicChargeConstant.AuthType.PLAY ? this.listenInfos : authType == MusicChargeConstant.AuthType.DOWNLOAD ? this.downloadInfos : "print MusicAuthInfos error ").toString();
    }

    public final MusicAuthResult getDownloadResult(DownloadProxy.Quality quality) {
        MusicAuthResult musicAuthResult;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1846] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(quality, this, 14771);
            if (proxyOneArg.isSupported) {
                return (MusicAuthResult) proxyOneArg.result;
            }
        }
        int size = this.downloadInfos.size();
        QualityAuthInfo downloadAuth = selectDownloadAuth(quality);
        if (size == 0 || downloadAuth == null) {
            musicAuthResult = new MusicAuthResult();
            musicAuthResult.chargeType = MusicChargeConstant.MusicChargeType.FREE;
        } else {
            try {
                musicAuthResult = downloadAuth.getAuthResult();
            } catch (Exception e) {
                return null;
            }
        }
        return musicAuthResult;
    }

    private DownloadAuthInfo selectDownloadAuth(DownloadProxy.Quality quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1845] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(quality, this, 14765);
            if (proxyOneArg.isSupported) {
                return (DownloadAuthInfo) proxyOneArg.result;
            }
        }
        int ordinal = quality.ordinal();
        if (ordinal > this.downloadInfos.size()) {
            ordinal = this.downloadInfos.size();
        }
        MusicChargeConstant.MusicQualityType chargeQualityType = MusicQualityUtils.getChargeQualityType(ordinal);
        try {
            for (DownloadAuthInfo downloadAuthInfo : this.downloadInfos) {
                if (downloadAuthInfo.getQualityType() == chargeQualityType) {
                    return downloadAuthInfo;
                }
            }
            // No exact match: fall back to the first or the last entry
            if (this.downloadInfos.size() > 0) {
                if (ordinal > 2) {
                    return this.downloadInfos.get(0);
                }
                return this.downloadInfos.get(this.downloadInfos.size() - 1);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final MusicAuthResult getListenResult(DownloadProxy.Quality quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1842] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(quality, this, 14741);
            if (proxyOneArg.isSupported) {
                return (MusicAuthResult) proxyOneArg.result;
            }
        }
        MusicAuthResult musicAuthResult = null;
        int size = this.listenInfos.size();
        QualityAuthInfo selectListenAuth = selectListenAuth(quality);
        try {
            if (size == 0 || selectListenAuth == null) {
                musicAuthResult = new MusicAuthResult();
                musicAuthResult.chargeType = MusicChargeConstant.MusicChargeType.FREE;
            } else {
                musicAuthResult = selectListenAuth.getAuthResult();
            }
        } catch (Exception e) {
            KwLegacyLog.exceptionLegacy(TAG, e);
        }
        return musicAuthResult;
    }

    private ListenAuthInfo selectListenAuth(DownloadProxy.Quality quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1843] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(quality, this, 14747);
            if (proxyOneArg.isSupported) {
                return (ListenAuthInfo) proxyOneArg.result;
            }
        }
        int ordinal = quality.ordinal();
        if (ordinal > this.listenInfos.size()) {
            ordinal = this.listenInfos.size();
        }
        MusicChargeConstant.MusicQualityType chargeQualityType = MusicQualityUtils.getChargeQualityType(ordinal);
        try {
            for (ListenAuthInfo listenAuthInfo : this.listenInfos) {
                if (listenAuthInfo.getQualityType() == chargeQualityType) {
                    return listenAuthInfo;
                }
            }
            // No exact match: fall back to the first or the last entry
            if (this.listenInfos.size() > 0) {
                ListenAuthInfo listenAuthInfo;
                if (ordinal > 2) {
                    listenAuthInfo = this.listenInfos.get(0);
                } else {
                    List<ListenAuthInfo> listenInfos = this.listenInfos;
                    listenAuthInfo = listenInfos.get(listenInfos.size() - 1);
                }
                return listenAuthInfo;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
