/*
 * Factory that hands out new IMediaHTTPConnection instances.
 */
package com.tencent.qqmusic.mediaplayer.network;

/**
 * Makes HTTP connections for streaming.
 */
public interface IMediaHTTPService {
    IMediaHTTPConnection makeHTTPConnection();
}
