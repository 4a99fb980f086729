/*
 * Detects a stream's audio type, either from its header bytes plus URL or from the URL alone.
 */
package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

/**
 * Tells a stream's audio type from its first bytes, or guesses it from its URL.
 */
public interface IAudioRecognition {
    AudioFormat.AudioType getAudioType(String url, byte[] extraHead);

    AudioFormat.AudioType guessAudioType(String url);
}
