/*
 * Runnable that checks the charge state of a task's chapters through the native method f and
 * reports the result to a VerifyListener. run posts one result subscriber to the EventDispatcher:
 * ProceedCallback on true, FallbackCallback on false, SkipCallback if the native library cannot be
 * linked. The subscribers call the listener later, so the listener is not called on the thread
 * that runs run. The active flag, consumed through d, lets the failure and skip paths report only
 * once.
 */
package cn.zenrevik.changtingkit.verify;

import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;

import com.alhs.dex2c.EntryPoint;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import eventbus.EventDispatcher;

import registry.KeyRegistry;

public class ChargeVerifier implements Runnable {

    private static final short[] encodedChars;
    public static final String tag;
    private String token;
    private String url;
    TaskHolder task;
    VerifyListener listener;
    /**
     * Starts true in the constructor; d moves it to false once and it never goes back to true.
     */
    private final AtomicBoolean active;

    static {
        // Class setup builds the log tag and puts two key and value pairs into KeyRegistry, all
        // decoded from encodedChars.
        EntryPoint.stub(22);
        encodedChars = new short[]{};
        KeyRegistry.put(StringCodec.shortsToString(encodedChars, 0, StringDecoder.xorKey ^ 0x13, 3203), StringDecryptor.decodeShorts(encodedChars, 9, StringDecryptor.xorKey ^ 0xffffffa9, 1154));
        KeyRegistry.put(StringCodec.shortsToString(encodedChars, 22, StringCodec.seed ^ 0x5c, 3260), StringCodec.shortsToString(encodedChars, 35, TextUtil.SEED ^ 1, 1076));
        tag = StringCodec.shortsToString(encodedChars, 48, StringDecryptor.xorKey ^ 0xffffffab, 597);
    }

    public ChargeVerifier(String token, String url, TaskHolder task, VerifyListener listener) {
        KwLogManager.infoPlain(TextUtil.decodeShorts(encodedChars, 63, StringDecoder.xorKey ^ 0x1d, 1679), StringDecryptor.decodeShorts(encodedChars, 70, CodecUtil.OFFSET ^ 0xffffffe9, 1098));
        this.token = token;
        this.url = url;
        this.task = task;
        this.listener = listener;
        this.active = new AtomicBoolean(true);
        // only runs when the masked constant is non-negative
        if (StringCodec.getMaskedConstant() >= 0) {
            Float f = Float.valueOf(StringDecoder.decodeString(""));
            System.out.println(f);
        }
    }

    /**
     * 校验在原生库中完成（f 取回并判定，结果经 listener 报回）。库不在时不做任何放行：没有购买被认可，
     * 只有章节列表标为免费（pay 为 0）的章节记为免费、可播、可下载，付费章节保持不可播、不可下载，
     * 交回调用方按原有流程处理（免费章节可播，付费的被拦下）。
     */
    @Override
    public void run() {
        // Returns without calling the listener, so a closed verifier or a missing task or listener
        // gives no result at all.
        if (!active.get() || task == null || listener == null) {
            return;
        }
        boolean verified;
        try {
            verified = f(token, task);
        } catch (UnsatisfiedLinkError e) {
            KwLogManager.warn(tag, "charge verifier library absent: " + e.getMessage());
            // Changes only chapters whose mPayFlag is 0, in place in the task's shared list.
            if (task.chapterTask != null && task.chapterTask.chapters != null) {
                for (ChapterBean chapter : task.chapterTask.chapters) {
                    if (chapter != null && chapter.mPayFlag == 0) {
                        chapter.mPayType = -1;
                        chapter.canplay = true;
                        chapter.candownload = true;
                    }
                }
            }
            EventDispatcher.getInstance().post(new SkipCallback(this));
            return;
        }
        // True leads to onVerified, false to onFailed.
        EventDispatcher.getInstance().post(verified ? new ProceedCallback(this) : new FallbackCallback(this));
    }

    private native boolean f(String token, TaskHolder task);

    private native String c(String token, String url, TaskHolder task);

    /**
     * 结果只报一次：第一次调用返回 false，之后（或已结束时）返回 true。
     */
    public final boolean d() {
        return !active.compareAndSet(true, false);
    }

    private native void e(ChapterBean bean, JSONObject jsonObject);


}
