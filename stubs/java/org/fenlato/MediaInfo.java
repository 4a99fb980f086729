// Stand-in for the renamed ijkplayer's media description (org.fenlato), which is not served: the
// type a player hands back for its current media; the app reads none of its fields.
package org.fenlato;

public class MediaInfo {
}
