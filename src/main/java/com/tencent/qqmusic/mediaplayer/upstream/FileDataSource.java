/*
 * Reads a local file through a RandomAccessFile opened lazily on first use. readAt and getSize
 * open it if needed and close releases it. All of these are synchronized, so the seek and read of
 * one call are never split by another call.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A local file as a data source.
 */
public class FileDataSource implements IDataSource {
    private final String filePath;
    private RandomAccessFile file;

    public FileDataSource(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public synchronized void open() throws IOException {
        if (file == null) {
            file = new RandomAccessFile(filePath, "r");
        }
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // A read after close reopens the file.
        if (file == null) {
            open();
        }
        // Reads at or past the end return -1 without seeking.
        if (position >= file.length()) {
            return -1;
        }
        file.seek(position);
        return file.read(buffer, offset, size);
    }

    @Override
    public synchronized long getSize() throws IOException {
        if (file == null) {
            open();
        }
        return file.length();
    }

    @Override
    public AudioFormat.AudioType getAudioType() {
        // The type comes from the path name only; no file bytes are read.
        return AudioFormat.guessAudioType(filePath);
    }

    @Override
    public synchronized void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
