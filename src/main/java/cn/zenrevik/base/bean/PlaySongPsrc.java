/*
 * Serializable holder of the psrc path of the pages that led to a played song; psrc may be null
 * when built empty.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

/**
 * Where a played song came from (the psrc path of the pages that led to it), kept on the Music.
 */
public class PlaySongPsrc implements Serializable {
    private static final long serialVersionUID = 1L;
    public String psrc;

    public PlaySongPsrc() {
    }

    public PlaySongPsrc(String psrc) {
        this.psrc = psrc;
    }
}
