/*
 * Picks a path resolver for a download type and returns a new instance on each call.
 */
package app.download.path;

import cn.zenrevik.changtingkit.core.play.download.DownloadType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadResolverFactory {

	public static final download.DownloadPathResolver create(DownloadType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1295] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, null, 10366);
            if (result.isSupported) {
                return (download.DownloadPathResolver) result.result;
            }
        }
		// Download writes into the audio directory, while Play and Prefetch share the baseDir
		// layout. A constant not listed falls through to null, and a null type that reaches the
		// switch throws NullPointerException.
		switch (type) {
			case Download:
				return new AudioDirResolver();
			case Play:
				return new DefaultAudioResolver();
            case Prefetch: // 预缓存与播放一致
                return new DefaultAudioResolver();
		}
		return null;
	}
}
