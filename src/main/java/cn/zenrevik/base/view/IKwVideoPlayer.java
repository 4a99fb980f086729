/*
 * Declares the playback contract of a video player: playing a Video, pause, continue, stop, seek,
 * switching quality at a position, progress queries, layout style, release and a
 * KwVideoPlayer.VideoListener.
 */
package cn.zenrevik.base.view;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.unkeep.mod.playcontrol.MVAntistealing;

interface IKwVideoPlayer {
    void changeQuality(MVAntistealing.Quality quality, long position);

    void continuePlay();

    int getBufferPercentage();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void pause();

    void playVideo(Video video);

    void release();

    void reset();

    void seekTo(long position);

    void setStyle(boolean useVideoSize, boolean isVertical, int width, int height);

    void setVideoListener(KwVideoPlayer.VideoListener videoListener);

    void stop();
}
