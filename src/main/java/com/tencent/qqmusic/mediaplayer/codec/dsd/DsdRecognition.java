/*
 * Identifies DSD audio either from the first four bytes of a header ("DSD " or "FRM8") or from a
 * URL that mentions a .dsf or .dff extension. Anything else, including a null header or an empty
 * URL, yields UNSUPPORT.
 */
package com.tencent.qqmusic.mediaplayer.codec.dsd;

import android.text.TextUtils;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * DSD类型识别分类
 *
 */
public class DsdRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType getAudioType(String url, byte[] extraHead) {
        AudioFormat.AudioType type = AudioFormat.AudioType.UNSUPPORT;
        if(extraHead == null) {
            return type;
        }
        // Reads only bytes 0 to 3, so the header must hold at least four bytes.
        if((extraHead[0] == 'D' && extraHead[1] == 'S' && extraHead[2] == 'D' && extraHead[3] == ' ')
                || (extraHead[0] == 'F' && extraHead[1] == 'R' && extraHead[2] == 'M' && extraHead[3] == '8')) {
            type = AudioFormat.AudioType.DSD;
        }
        return type;
    }

    @Override
    public AudioFormat.AudioType guessAudioType(String url) {
        AudioFormat.AudioType type = AudioFormat.AudioType.UNSUPPORT;
        if(TextUtils.isEmpty(url)) {
            return type;
        }
        // Matches anywhere in the lowercased URL, so "a.DSF?x=1" or a path like "a.dff/b.mp3" also
        // counts as DSD.
        if (url.toLowerCase().contains(".dsf") || url.toLowerCase().contains(".dff")) {
            type = AudioFormat.AudioType.DSD;
        }
        return type;
    }
}
