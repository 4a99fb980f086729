// Stand-in for the renamed ijkplayer's custom data source (org.fenlato.misc), which is not served:
// the parameter type of IMediaPlayer.setDataSource(IMediaDataSource); the app implements none.
package org.fenlato.misc;

public interface IMediaDataSource {
}
