package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.util.IoUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ZipUtils;
import crypto.AesDecryptor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;

public class LyricsResponse {

    public LyricsDefine.ProtocolType protocolType;
    public byte[] rawBytes;
    public String content;
    public LyricsDefine.LyricsType lyricsType;

    LyricsResponse() {
        reset();
    }

    private void reset() {
        this.protocolType = LyricsDefine.ProtocolType.NONE;
        this.lyricsType = LyricsDefine.LyricsType.LRC;
        this.rawBytes = null;
        this.content = null;
    }

    private boolean readLyricsStream(InputStream inputStream) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[720] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(inputStream, this, 5762);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (inputStream == null) {
            return false;
        }
        byte[] bArr = null;
        try {
            bArr = IoUtils.readBytes(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bArr == null) {
            return false;
        }
        this.rawBytes = bArr;
        this.content = decodeLyrics(this.rawBytes, this.lyricsType);
        return this.content != null;
    }

    public boolean parseResponse(final byte[] buffer) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[716] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(buffer, this, 5733);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        reset();
        if (buffer == null) {
            return false;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
        String readLine = IoUtils.readLine(byteArrayInputStream);
        if (readLine == null) {
            return false;
        }
        String replace = readLine.replace("\r\n", "");
        if (TextUtils.isEmpty(replace)) {
            return false;
        }
        if (replace.equals("TP=list")) {
            this.protocolType = LyricsDefine.ProtocolType.LIST;
            return false;
        } else if (replace.equals("TP=content")) {
            this.protocolType = LyricsDefine.ProtocolType.CONTENT;
            String readLine2 = IoUtils.readLine(byteArrayInputStream);
            if (readLine2 == null) {
                return false;
            }
            String replace2 = readLine2.replace("\r\n", "");
            if (replace2 == null) {
                return false;
            }
            if (this.protocolType != LyricsDefine.ProtocolType.CONTENT) {
                return true;
            }
            if (replace2.startsWith("lrcx=")) {
                if (replace2.endsWith("0")) {
                    this.lyricsType = LyricsDefine.LyricsType.LRC;
                } else if (!replace2.endsWith("1")) {
                    return false;
                } else {
                    this.lyricsType = LyricsDefine.LyricsType.LRCX;
                }
                // skip the header line preceding the lyrics body
                IoUtils.readLine(byteArrayInputStream);
                return readLyricsStream(byteArrayInputStream);
            }
            return false;
        } else {
            if (replace.equals("TP=none")) {
                this.protocolType = LyricsDefine.ProtocolType.NONE;
                return true;
            }
            return false;
        }
    }

    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    public LyricsDefine.LyricsResult toResult() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[716] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 5729);
            if (proxyOneArg.isSupported) {
                return (LyricsDefine.LyricsResult) proxyOneArg.result;
            }
        }
        LyricsDefine.LyricsResult result = new LyricsDefine.LyricsResult();
        result.text = this.content;
        result.type = this.lyricsType;
        return result;
    }

    public boolean isContent() {
        return this.protocolType == LyricsDefine.ProtocolType.CONTENT;
    }

    public boolean isLrcx() {
        return this.lyricsType == LyricsDefine.LyricsType.LRCX;
    }

    public String decodeLyrics(byte[] bArr, LyricsDefine.LyricsType lyricsType) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[719] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{bArr, lyricsType}, this,
                    5754);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        if (bArr == null) {
            return null;
        }
        String str = null;
        try {
            byte[] inflate = ZipUtils.inflate(bArr, 0, bArr.length);
            if (inflate == null) {
                return null;
            }
            str = StringUtils.fromBytes(inflate, "utf-8");
            if (str != null && lyricsType.equals(LyricsDefine.LyricsType.LRCX)) {
                str = AesDecryptor.decrypt(str, "utf-8", "placeholder_key");
            }
            return str;
        } catch (DataFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

}
