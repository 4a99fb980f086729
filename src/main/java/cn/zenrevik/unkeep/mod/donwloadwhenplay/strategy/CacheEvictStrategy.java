package cn.zenrevik.unkeep.mod.donwloadwhenplay.strategy;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.CacheStrategy;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadedItem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.module.ModuleProvider;

/**
 * 清理缓存策略
 */
public class CacheEvictStrategy implements CacheStrategy {
	private Comparator orderComparator = new Comparator<DownloadedItem>() {

		@Override
		public int compare(DownloadedItem a, DownloadedItem b) {
			if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1649] >> 0 & 0x1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{a, b}, this, 13193);
				if (swordProxyResult.isSupported) {
					return ((Integer) swordProxyResult.result).intValue();
				}
			}
            long at = a.getTime();
            long bt = b.getTime();
			if (at == bt) {
                return 0;
            } else if (at < bt) {
				return -1;
            } else
                return 1;
		}
	};

	@Override
	public DownloadedItem selectEvictionCandidate(List<DownloadedItem> list) {
		SwordProxyResult swordProxyResult;
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1649] >> 7 & 0x1) > 0 && (swordProxyResult = SwordProxy.proxyOneArg((Object) list, (Object) this, 13200)).isSupported) {
			return (DownloadedItem) swordProxyResult.result;
		}
		if (list != null && list.size() > 0) {
			Collections.sort(list, this.orderComparator);
			return list.get(0);
		}
		return null;
	}

	@Override
	public boolean needsEviction(List<DownloadedItem> cachedFiles) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1650] >> 2 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg((Object) cachedFiles, (Object) this, 13203);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		int maxCacheCount = ModuleProvider.getSettingManager().getMaxCacheCount();
		if (cachedFiles != null && cachedFiles.size() > maxCacheCount) {
			return true;
		}
		if (FileUtils.getIsolatedStorageSize() > 0) {
			long availableSize = FileUtils.getAvailableSize();
			KwLogManager.infoPlain("needDelete", "needDelete isolatedStorageSize availableSize:" + availableSize);
			if (availableSize < ((FileUtils.getIsolatedStorageSize() * 1024L) * 1024L)) {
				return true;
			}
			return false;
		} else {
			long playCacheSize = ModuleProvider.getSettingManager().getPlayCacheSize();
			if (playCacheSize > 0 && cachedFiles != null && cachedFiles.size() > 0) {
				File cacheFile = new File(PathUtils.getDirPath(7));
				try {
					long fileSize = FileUtils.getFileSize(cacheFile);
					if (playCacheSize < fileSize) {
						KwLogManager.infoPlain("needDelete", "needDelete size:" + fileSize + " playCacheSize:" + playCacheSize);
						return true;
                    }
					return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return false;
		}
	}
}
