package cn.zenrevik.unkeep.mod.quku;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zenrevik.base.http.StringCodec;
import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.online.OnlineRootInfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.IoUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.KwApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

public class OnlineTasks {
    private static final String logTag;

    static {
        // the decoded values are not used
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        StringCodec.decode("", "");
        logTag = "OnlineTask";
    }

    public static class OnlineTaskBuilder {
        private String key;
        private String url;
        private KwApi.ItemCallback report;
        private OnlineRequest request;
        private CgiRequestLog.Builder serviceLog;


        public String getUrl() {
            return this.url;
        }

        public KwApi.ItemCallback getReport() {
            return this.report;
        }

        public OnlineRequest getRequest() {
            return this.request;
        }

        public String getKey() {
            return this.key;
        }

        public OnlineTaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public OnlineTaskBuilder setServiceLog(CgiRequestLog.Builder builder) {
            this.serviceLog = builder;
            return this;
        }

        public OnlineTaskBuilder setReport(KwApi.ItemCallback itemCallback) {
            this.report = itemCallback;
            return this;
        }

        public OnlineTaskBuilder setRequest(OnlineRequest onlineRequest) {
            this.request = onlineRequest;
            return this;
        }

        public OnlineTaskBuilder setKey(String key) {
            this.key = key;
            return this;
        }
    }

    public static final class OnlineThread implements Runnable {
        private final CgiRequestLog.Builder serviceLog;
        private String cacheKey;
        private long startTime = 0L;
        private boolean active = false;
        private final AtomicBoolean running;
        private QukuRequestListener listener;
        private OnlineRequest request;
        private String url;

        public OnlineThread(OnlineTaskBuilder onlineTaskBuilder, QukuRequestListener qukuRequestListener) {
            this.url = onlineTaskBuilder.getKey();
            this.cacheKey = onlineTaskBuilder.getUrl();
            this.request = onlineTaskBuilder.getRequest();
            this.serviceLog = onlineTaskBuilder.serviceLog;
            this.listener = qukuRequestListener;
            this.running = new AtomicBoolean();
            this.running.set(true);
        }

        private void notifyResult(final QukuRequestState requestState, final OnlineRootInfo onlineRootInfo, final String info) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1709] >> 7 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{requestState, onlineRootInfo, info}, this, 13680);
                if (localSwordProxyResult.isSupported) {
                    return;
                }
            }
            if (this.active) {
                if (requestState != QukuRequestState.LOADING) {
                    KwLogManager.infoPlain(OnlineTasks.logTag, "\u8bf7\u6c42\u7ed3\u675f\u5171\u8017\u65f6 " + (System.currentTimeMillis() - this.startTime) + " ms");
                    this.active = false;
                }
                MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {


                    @Override
                    public void call() {
                        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1703] >> 4 & 1) > 0) {
                            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 13629);
                            if (localSwordProxyResult.isSupported) {
                                return;
                            }
                        }
                        QukuRequestListener listener = OnlineThread.this.listener;
                        if (listener != null) {
                            listener.onRequestResult(requestState, onlineRootInfo, info);
                        }
                    }
                });
                return;
            }
            KwLogManager.infoPlain(OnlineTasks.logTag, "not running cancel: " + requestState + " " + info);

        }

        private void notifyState(QukuRequestState requestState, String info) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1709] >> 6 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{requestState, info}, this, 13679);
                if (localSwordProxyResult.isSupported) {
                    return;
                }
            }
            notifyResult(requestState, null, info);
        }

        private void finish() {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1709] >> 1 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 13674);
                if (localSwordProxyResult.isSupported) {
                    return;
                }
            }
            this.running.set(false);
            this.listener = null;
            KwLogManager.infoPlain(OnlineTasks.logTag, "thread finish");
        }

        private void loadFromCache() {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1708] >> 6 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 13671);
                if (localSwordProxyResult.isSupported) {
                    return;
                }
            }
            if (TextUtils.isEmpty(this.cacheKey)) {
                notifyData(null, QukuRequestState.NET_UNAVAILABLE, "\u65e0\u7f51\u7edc\u94fe\u63a5");
                return;
            }
            notifyState(QukuRequestState.LOADING, "\u6b63\u5728\u52a0\u8f7d");

            byte[] cacheBytes = CacheKeyUtils.getCachedBytes(this.cacheKey);
            if (cacheBytes == null || cacheBytes.length == 0) {
                notifyData(null, QukuRequestState.NET_UNAVAILABLE, "\u65e0\u7f51\u7edc\u94fe\u63a5");
            } else {
                OnlineRootInfo root = OnlineResultParser.parse(this.request.getType(), cacheBytes);
                notifyData(root, QukuRequestState.SUCCESS, "\u8bfb\u53d6\u7f13\u5b58\u51fa\u9519");

            }
            KwLogManager.infoPlain(OnlineTasks.logTag, "get from cache");
        }

        private void notifyData(OnlineRootInfo info, QukuRequestState requestState, String data) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1709] >> 3 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{info, requestState, data}, this, 13676);
                if (localSwordProxyResult.isSupported) {
                    return;
                }
            }
            if (info == null) {
                notifyState(requestState, data);
            } else {
                notifyResult(QukuRequestState.SUCCESS, info, "\u6570\u636e\u83b7\u53d6\u6210\u529f");
            }
        }

        private void startTimeoutWatch(final int timeout) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1707] >> 0 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(Integer.valueOf(timeout), this, 13657);
                if (localSwordProxyResult.isSupported) {
                    return;
                }
            }
            if (timeout > 1000) {
                MessageDispatcher.getInstance().sendMessage(timeout, new MessageDispatcher.MessageTask() {

                    @Override
                    public void call() {
                        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1703] >> 3 & 1) > 0) {
                            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 13628);
                            if (localSwordProxyResult.isSupported) {
                                return;
                            }
                        }
                        if (OnlineThread.this.active) {
                            OnlineThread.this.notifyState(QukuRequestState.FAILURE, "\u8bf7\u6c42\u8d85\u65f6");
                            OnlineThread.this.active = false;
                        }
                    }
                });
            }
        }

        @Override
        public void run() {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1707] >> 5 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 13662);
                if (localSwordProxyResult.isSupported) {
                    return;
                }
            }
            this.active = true;
            this.startTime = System.currentTimeMillis();
            KwLogManager.infoPlain(OnlineTasks.logTag, "url:" + this.url);

            if (NetworkStateUtil.isAvailable()) {
                int statisticsId = ModuleProvider.getSettingManager().getStatisticsManager();
                if (statisticsId > 0) {
                    startTimeoutWatch(statisticsId);
                }
                notifyState(QukuRequestState.LOADING, "\u6b63\u5728\u52a0\u8f7d");

                HttpSession session = new HttpSession();
                session.setTimeout(30000L);
                HttpResult httpResult = session.get(this.url);
                if (this.serviceLog != null) {
                    CgiRequestLog.report(this.serviceLog.putHttpResult(httpResult));
                }
                OnlineRootInfo root;
                if (httpResult == null || !httpResult.isOk() || httpResult.getDataString() == null) {
                    if (httpResult == null) {
                        notifyState(QukuRequestState.HTTP_ERROR, "http result \u4e3a\u7a7a");
                        KwLogManager.warn(OnlineTasks.logTag, "OnlineThread [run] result is null");
                    } else {
                        KwLogManager.warn(OnlineTasks.logTag, "OnlineThread [run] code:" + httpResult.code);
                        notifyState(QukuRequestState.HTTP_ERROR, "code: " + httpResult.code + " message: " + httpResult.errorDescribe);
                    }
                } else if (this.request.getType().isCacheable()) {
                    byte[] bufferData = OnlineTasks.decodeXml(httpResult);
                    if (bufferData == null) {
                        KwLogManager.warn(OnlineTasks.logTag, "OnlineThread [run] decode xml error");
                        notifyState(QukuRequestState.DATA_PARSE_ERROR, "\u6570\u636e\u89e3\u6790\u9519\u8bef");
                    } else if (new String(bufferData).equals("TP=none")) {
                        int HValue = DeviceUtils.getHValue();
                        KwLogManager.warn(OnlineTasks.logTag, "OnlineThread [run] decode xml error TP=one " + HValue);
                        QukuRequestState state = QukuRequestState.DATA_PARSE_ERROR;
                        if (HValue == 2) {
                            state = QukuRequestState.EMPTY_DATA;
                        }
                        notifyState(state, "\u6570\u636e\u4e3a\u7a7a");
                    } else {
                        root = OnlineResultParser.parse(this.request.getType(), bufferData);
                        notifyResult(QukuRequestState.SUCCESS, root, "\u6570\u636e\u83b7\u53d6\u6210\u529f");
                        CacheKeyUtils.cacheDataOffset(this.cacheKey, bufferData, 3600, this.request.getType().getPageSize());
                    }
                } else if (this.request.getType().isSearchType()) {
                    if (this.request.getType() == OnlineType.HOLIDAY_LIST) {
                        try {
                            root = OnlineResultParser.parse(this.request.getType(), httpResult.data);
                            notifyResult(QukuRequestState.SUCCESS, root, "\u6570\u636e\u83b7\u53d6\u6210\u529f");
                            CacheKeyUtils.cacheDataOffset(this.cacheKey, httpResult.data, 3600, this.request.getType().getPageSize());
                        } catch (Exception ex) {
                            KwLogManager.errorWithCause(OnlineTasks.logTag, " m:run ", ex);
                        }
                    } else {
                        root = OnlineResultParser.parse(this.request.getType(), httpResult.data);
                        notifyResult(QukuRequestState.SUCCESS, root, "\u6570\u636e\u83b7\u53d6\u6210\u529f");
                        CacheKeyUtils.cacheDataOffset(this.cacheKey, httpResult.data, 3600, this.request.getType().getPageSize());
                    }
                } else {
                    notifyData(OnlineResultParser.parse(this.request.getType(), httpResult.data), QukuRequestState.UNSUPPORTED_PARSER, "\u6570\u636e\u89e3\u6790\u5668\u4e0d\u652f\u6301");

                    CacheKeyUtils.cacheDataOffset(this.cacheKey, null, 3600, this.request.getType().getPageSize());
                }
            } else {
                loadFromCache();
            }
            finish();
        }
    }

    public static void submit(OnlineTaskBuilder builder, QukuRequestListener listener) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1704] >> 5 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{builder, listener}, null, 13638);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new OnlineThread(builder, listener)
        );
    }


    private static byte[] decodeXml(@NonNull HttpResult result) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1705] >> 0 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(result, null, 13641);
            if (localSwordProxyResult.isSupported) {
                return (byte[]) localSwordProxyResult.result;
            }
        }
        try {
            if (result.data != null && result.data.length > 6) {
                String firstLine = result.getDataString().split("\r\n")[0].trim();
                if (!firstLine.startsWith("sig=")) {
                    if (firstLine.equals("TP=None")) {
                        return "TP=none".getBytes();
                    } else {
                        KwLogManager.warn(logTag, "firstLine not starsWith sig");
                        return null;
                    }
                } else {
                    int length = firstLine.getBytes().length + "\r\n".getBytes().length;
                    byte[] sizeBytes = new byte[]{result.data[length + 0], result.data[length + 1], result.data[length + 2], result.data[length + 3]};
                    int compressedSize = IoUtils.bytesToInt(sizeBytes, false);
                    if (compressedSize >= 0 && compressedSize <= result.data.length - length - 8) {
                        sizeBytes[0] = result.data[length + 4];
                        sizeBytes[1] = result.data[length + 5];
                        sizeBytes[2] = result.data[length + 6];
                        sizeBytes[3] = result.data[length + 7];
                        int rawSize = IoUtils.bytesToInt(sizeBytes, false);
                        // deflate cannot expand its input by more than 1032:1
                        if (rawSize < 0 || rawSize > compressedSize * 1032L) {
                            KwLogManager.warn(logTag, " m:decodeXml ys:handleQukuResult|raw size out of range " + rawSize);
                            return null;
                        }
                        Inflater inflater = new Inflater();
                        inflater.setInput(result.data, length + 8, compressedSize);
                        byte[] xmlBytes = null;
                        try {
                            xmlBytes = new byte[rawSize];
                        } catch (OutOfMemoryError e) {
                            KwLogManager.error(logTag, " m:decodeXml ys:handleQukuResult|oom" + e.getMessage());
                        }
                        try {
                            inflater.inflate(xmlBytes);
                        } catch (Exception e) {
                            KwLogManager.error(logTag, " m:decodeXml ys:handleQukuResult|\u6570\u636e\u89e3\u538b\u5931\u8d25 " + e.getMessage());
                            return null;
                        } finally {
                            inflater.end();
                        }
                        String xml;
                        try {
                            xml = new String(xmlBytes).replaceAll("\r", "").replaceAll("\n", "");
                        } catch (OutOfMemoryError e) {
                            KwLogManager.error(logTag, " m:decodeXml ys:handleQukuResult|replace oom" + e.getMessage());
                            return null;
                        }

                        try {
                            xmlBytes = xml.getBytes();
                        } catch (OutOfMemoryError e) {
                            KwLogManager.error(logTag, " m:decodeXml " + e.getMessage());
                        }
                        // position of the "<?" that starts the XML declaration
                        int xmlStart = IoUtils.indexOfBytes(xmlBytes, 0, new byte[]{60, 63});
                        if (xmlStart == -1) {
                            KwLogManager.warn(logTag, "ys:handleQukuResult|\u6570\u636e\u683c\u5f0f\u9519\u8bef");
                            return null;
                        } else if (xmlStart == 0) {
                            return xmlBytes;
                        } else {
                            int trimmedLength = xmlBytes.length - xmlStart;
                            byte[] trimmed = null;
                            try {
                                trimmed = new byte[trimmedLength];
                            } catch (OutOfMemoryError e) {
                                KwLogManager.error(logTag, " m:decodeXml ys:handleQukuResult|oom" + e.getMessage());
                            }
                            System.arraycopy(xmlBytes, xmlStart, trimmed, 0, trimmedLength);
                            return trimmed;
                        }
                    } else {
                        return null;
                    }
                }
            } else {
                KwLogManager.warn(logTag, "rawBytes is null or length <= 6");
            }
        } catch (Exception e) {
            KwLogManager.infoPlain(logTag, " decodeXml error,url:" + result.url + " data:" + result.getDataString());

            KwLogManager.error(logTag, " m:decodeXml " + e.getMessage());
        }
        return null;
    }

}
