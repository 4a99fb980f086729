/*
 * Each constant carries its own number, so getValue stays 0 or 1 even if the constants are
 * reordered.
 */
package cn.zenrevik.open.base;

/**
 * Whether a song list's music comes filtered (playable items only) or whole; getValue is the
 * request's filter type.
 */
public enum FetchSongLitMusicType {
    NotFilter(0),
    Filter(1);

    private final int value;

    FetchSongLitMusicType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
