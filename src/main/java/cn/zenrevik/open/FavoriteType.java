/*
 * Declaration order sets the ordinals: Artist 0, Album 1, SongList 2.
 */
package cn.zenrevik.open;

/**
 * What kind of item a user favourite list holds.
 */
public enum FavoriteType {
    Artist,
    Album,
    SongList
}
