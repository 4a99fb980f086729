package cn.zenrevik.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLegacyLog;
import observer.AppObserver;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import util.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 存储空间和SDCard工具
 * 
 */
public class StorageUtils {

	private static final String storageRoot;
	private static final String mountRoot;

	private static boolean receiverRegistered = false;
	private static volatile boolean mounted;
	private static volatile boolean mediaMounted;
	public static boolean volumeListLoaded = false;

	static {
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
	    storageRoot = "/storage";
		mountRoot = "/mnt";
	}

	private static List<File> cachedVolumes = null;

	/**
	 * 判断指定路径的存储位置是否已经挂载
	 * 
	 * @param volumePath
	 *            存储位置路径
	 * @return true：已经挂载 false：未挂载
	 */
	public static boolean isVolumeMounted(Context context, final String volumePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1177] >> 0 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, volumePath}, null, 9417);
            if (proxyResult.isSupported) return (boolean)proxyResult.result;
        }

		if (volumePath == null) {
            return false;
        }
		StorageManager sm = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			Method getVolumeState = sm.getClass().getMethod("getVolumeState",
					String.class);
			String state = (String) getVolumeState.invoke(sm, volumePath);
			return "mounted".equals(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取挂载的SD卡的信息集合
	 * 
	 * @param context
	 *            上下文引用
	 * @return 挂载的SD卡的信息集合
	 */
	public static List<SdCardInfo> getVolumeInfos(Context context) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1176] >> 1 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 9410);
            if (proxyResult.isSupported) return (List<SdCardInfo>)proxyResult.result;
        }

		List<SdCardInfo> list = new LinkedList<SdCardInfo>();
		String[] paths = null;
		try {
			StorageManager sm = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
			paths = (String[]) getVolumePaths.invoke(sm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (paths != null && paths.length > 0) {
			for (int i = 0; i < paths.length; i++) {
				String path = paths[i];
				SdCardInfo cardInfo = new SdCardInfo();
				cardInfo.setLabel(path.substring(path.lastIndexOf("/") + 1));
				cardInfo.setMountPoint(path);
				cardInfo.setMounted(isVolumeMounted(context, path));
				list.add(cardInfo);
			}
		}
		return list;
	}

	/**
	 * 获取sd卡的根目录位置
	 * 
	 * @return sd根目录File对象
	 */
	public static File getStorageRoot() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1177] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9424);
            if (proxyResult.isSupported) return (File)proxyResult.result;
        }

		File root = new File(storageRoot);
		if (!root.exists()) {
			root = new File(mountRoot);
		}
		return root;
	}

	/**
	 * 获取所有的存储目录
	 * 
	 * @return 存储所在目录的List集合
	 */
	public static List<File> getStorageDirs() {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1178] >> 1 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9426);
            if (proxyResult.isSupported) return (List<File>)proxyResult.result;
        }


		if (cachedVolumes != null && volumeListLoaded) {
			return cachedVolumes;
		}
		volumeListLoaded = true;
		File root = getStorageRoot();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			List<SdCardInfo> volumeInfos = getVolumeInfos(App.getContext());
			if (volumeInfos == null || volumeInfos.size() < 1) {
				cachedVolumes = FileUtils.listSortedChildren(root
						.getAbsolutePath());
			} else {
				cachedVolumes = new ArrayList<File>();
				for (SdCardInfo card : volumeInfos) {
					File f = new File(card.getMountPoint());
					cachedVolumes.add(f);
				}
			}
		} else {
			cachedVolumes = FileUtils.listSortedChildren(root.getAbsolutePath());
		}
		ArrayList<File> libAll = new ArrayList<File>();
		libAll.add(new File("/mnt/media_rw/udisk"));
		libAll.add(new File("/mnt/udisk"));
		libAll.add(new File("/mnt/udisk2"));
		libAll.add(new File("/storage/emulated/sdcard"));
		for (File f : libAll) {
			if (f.exists() && !cachedVolumes.contains(f)) {
				cachedVolumes.add(f);
			}
		}
		return cachedVolumes;
	}

	/**
	 * 注册SD卡挂载的Receiver
	 */
	public static void registerMountReceiver() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1175] >> 0 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9401);
            if (proxyResult.isSupported) return;
        }

		receiverRegistered = true;
		String state = Environment.getExternalStorageState();
		mounted = Environment.MEDIA_MOUNTED.equals(state);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		App.getContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
                byte[] receiverSwitches = SwordSwitches.switches1;
                if (receiverSwitches != null && (receiverSwitches[1171] >> 5 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 9374);
                    if (proxyResult.isSupported) return;
                }

				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					mediaMounted = Intent.ACTION_MEDIA_MOUNTED
							.equals(action);
					MessageDispatcher
							.getInstance()
							.addDefaultListener(
									MessageType.primaryType,
									new MessageDispatcher.TypedListener<AppObserver>() {

										@Override
										public void onNotify() {
                                            byte[] listenerSwitches = SwordSwitches.switches1;
                                            if (listenerSwitches != null && (listenerSwitches[1170] >> 6 & 1) > 0) {
                                                final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 9367);
                                                if (proxyResult.isSupported) return;
                                            }

											observer.onMediaMountChanged(mediaMounted);
										}
									});
					if (Intent.ACTION_MEDIA_MOUNTED.equals(action)
							|| Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
						String state = Environment.getExternalStorageState();

						mounted = Environment.MEDIA_MOUNTED.equals(state);
					}
				}
			}
		}, filter);
	}

	/**
	 * 外部存储已挂载且可写时，下载的歌曲才能登记到媒体库。
	 */
	public static boolean isMediaStoreWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 检测sd卡是否可用
	 * 
	 * @return true为可用，否则为不可用
	 */
	public static boolean isSdCardMounted() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1175] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9407);
            if (proxyResult.isSupported) return (boolean)proxyResult.result;
        }

		if (!receiverRegistered) {
			registerMountReceiver();
		}
		KwLegacyLog.infoLegacy("ma501",
				"sdcard state:" + Environment.getExternalStorageState()
						+ "avaliable==" + mounted);
		return mounted;
	}

}
