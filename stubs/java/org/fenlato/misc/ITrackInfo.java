// Stand-in for the renamed ijkplayer's track description (org.fenlato.misc), which is not served:
// the element type of IMediaPlayer.getTrackInfo(); the app reads none of its members.
package org.fenlato.misc;

public interface ITrackInfo {
}
