/*
 * Zips a request's file on a pool thread, uploads the archive over HTTP, and reports progress and
 * the outcome to the request's listener. zipAndUpload asks the subclass for the source and zip
 * path through buildZipEntry and records the zip path in pendingTasks, so each path is handled
 * only once at a time. It then zips the file and goes through uploadPath and uploadFile, which
 * check the file, the network and the subclass URL before handing an UploadRunnable to
 * HttpUploader. Failures after registration remove the path from pendingTasks so it can be
 * requested again. In most methods, a set bit in SwordSwitches.switches1 plus a supported
 * SwordProxy result replaces the method's own body.
 */
package cn.zenrevik.base.develop.compose.upload;

import android.os.Looper;
import android.text.TextUtils;

import app.prefs2.MultiProcessPrefs;
import util.HttpUploader;
import app.util.ZipUtil;
import app.util.reflect.ReflectBase;

import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileUploader extends ReflectBase {

	/**
	 * Requests keyed by zip path while they are zipped or uploaded; a key present here makes
	 * registerTask refuse a second request for that path.
	 */
	private final ConcurrentHashMap<String, UploadRequest> pendingTasks = new ConcurrentHashMap<String, UploadRequest>();

	/**
	 * The four listed codes give false, so the callback reports onError; any other code gives true
	 * and is reported through onErrorCode with its code and message.
	 */
	final boolean isRetryableCode(int resultCode) {
		if (resultCode == HttpUploader.CODE_URL_ERROR
		    || resultCode == HttpUploader.CODE_FILE_ERROR
		    || resultCode == HttpUploader.CODE_NETWORK_ERROR
		    || resultCode == HttpUploader.CODE_SERVER_ERROR
		) {
			return false;
		}
		return true;
	}

	/**
	 * Compares thread ids with the main looper's thread, so uploadFile can move the upload onto
	 * KwThreadPool only when it is called from the main thread.
	 */
	private boolean isMainThread() {
		byte[] switches = SwordSwitches.switches1;
		if (switches != null && (switches[1018] >> 7 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 8152);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		return (Thread.currentThread().getId() == Looper.getMainLooper()
		                                                .getThread()
		                                                .getId());
	}

	/**
	 * ConcurrentHashMap rejects a null key, so a null path throws, the exception is swallowed, and
	 * null is returned just as for an unknown path.
	 */
	final UploadRequest removeTask(String path) {
		byte[] switches = SwordSwitches.switches1;
		if (switches != null && (switches[1019] >> 2 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(path, this, 8155);
			if (swordProxyResult.isSupported) {
				return (UploadRequest) swordProxyResult.result;
			}
		}
		UploadRequest request = null;
		try {
			request = pendingTasks.remove(path);
		} catch (Exception ignore) {
		}
		return request;
	}

	/**
	 * An empty filePath returns with no callback; everything after that, from building the entry
	 * to the upload, runs on KwThreadPool.
	 */
	public void zipAndUpload(final UploadRequest request) {
		byte[] switches = SwordSwitches.switches1;
		if (switches != null && (switches[1016] >> 4 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(request, this, 8133);
			if (swordProxyResult.isSupported) {
				return;
			}
		}
		if (TextUtils.isEmpty(request.filePath)) {
			return;
		}

		final String targetPath = request.filePath;
		KwThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				byte[] innerSwitches = SwordSwitches.switches1;
				if (innerSwitches != null && (innerSwitches[1014] >> 0 & 1) > 0) {
					SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 8113);
					if (swordProxyResult.isSupported) {
						return;
					}
				}
				ZipResult zipResult = buildZipEntry(request);
				// A subclass signals it cannot build the entry by returning null or leaving a
				// field empty; then nothing is registered and the listener is not called.
				if (zipResult == null || zipResult.sourceFile == null || TextUtils.isEmpty(zipResult.zipPath)) {
					return;
				}
				String zipPath = zipResult.zipPath;
				File sourceFile = zipResult.sourceFile;
				// True means this zip path is already pending, so this request is dropped without
				// any listener call.
				if (registerTask(zipPath, request)) {
					return;
				}
				try {
					File file = new File(zipPath);
					if (file.exists()) {
						file.delete();
					}
					ZipUtil.zipFolder(sourceFile);
					// uploadPath continues on this pool thread, so uploadFile sees a non-main
					// thread and runs the upload directly.
					uploadPath(zipPath, request.listener, request.params);
				} catch (Exception e) {
					// Unregistering lets a later request for the same path run again; the error
					// names the original filePath, not the zip path, and the request's listener is
					// cleared afterwards.
					removeTask(zipPath);
					UploadListener listener = request.listener;
					if (listener != null) {
						listener.onError(targetPath);
						request.listener = null;
					}
				}
			}
		});
	}

	/**
	 * Returns true and stores nothing when targetPath is already a key; otherwise it stores the
	 * request and returns false.
	 */
	public boolean registerTask(String targetPath, UploadRequest request) {
		byte[] switches = SwordSwitches.switches1;
		if (switches != null && (switches[1017] >> 1 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{targetPath, request}, this, 8138);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		boolean exist = pendingTasks.containsKey(targetPath);
		if (!exist) {
			pendingTasks.put(targetPath, request);
		}
		return exist;
	}

	public abstract ZipResult buildZipEntry(UploadRequest request);

	abstract String getUploadUrl();

	/**
	 * Checks run in order: null file, missing or non-regular file, no network, empty URL. Each
	 * failure reports a fixed message through onError, and every case except the null one
	 * unregisters the absolute path first.
	 */
	public void uploadFile(File targetFile, UploadListener listener, HashMap<String, String> params) {
		byte[] switches = SwordSwitches.switches1;
		if (switches != null && (switches[1018] >> 0 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{targetFile, listener, params}, this, 8145);
			if (swordProxyResult.isSupported) {
				return;
			}
		}
		if (targetFile == null) {
			if (listener != null) {
				listener.onError("null file");
			}
			return;
		}

		String path = targetFile.getAbsolutePath();
		if (!targetFile.exists() || !targetFile.isFile()) {
			removeTask(path);
			if (listener != null) {
				listener.onError("file type error");
			}
			return;
		}

		if (!NetworkStateUtil.isAvailable()) {
			removeTask(path);
			if (null != listener) {
				listener.onError("network is not available");
			}
			return;
		}

		String url = getUploadUrl();
		if (TextUtils.isEmpty(url)) {
			removeTask(path);
			if (listener != null) {
				listener.onError("upload url is empty");
			}
			return;
		}

		// 打入用户id
		String uid = MultiProcessPrefs.getString("", "login_uid", "");
		if (TextUtils.isEmpty(uid)) {
			uid = DeviceUtils.getAppUid();
		}
		// For uid 123 and file a.xlog.zip the server receives the name 123-a.xlog.zip.
		String fileName = uid + "-" + targetFile.getName();
		Runnable runnable = new UploadRunnable(url, targetFile, fileName, params, listener, path);
		// From the main thread the upload is queued on KwThreadPool; from any other thread it runs
		// on the caller's thread.
		if (isMainThread()) {
			KwThreadPool.execute(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * An empty path returns with no listener call and leaves any pending entry for it in place.
	 */
	public void uploadPath(String path, UploadListener listener, HashMap<String, String> params) {
		byte[] switches = SwordSwitches.switches1;
		if (switches != null && (switches[1017] >> 6 & 1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{path, listener, params}, this, 8143);
			if (swordProxyResult.isSupported) {
				return;
			}
		}
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		uploadFile(file, listener, params);
	}

	/**
	 * Carries one upload's arguments from uploadFile to HttpUploader; filePath is the absolute
	 * path used to unregister the task when the callback ends.
	 */
	class UploadRunnable implements Runnable {
		final String uploadUrl;
		final File file;
		final String fileName;
		final HashMap params;
		final UploadListener listener;
		final String filePath;

		UploadRunnable(String url, File targetFile, String fileName,
		               HashMap<String, String> params, UploadListener listener, String path) {
			this.uploadUrl = url;
			this.file = targetFile;
			this.fileName = fileName;
			this.params = params;
			this.listener = listener;
			this.filePath = path;
		}

		@Override
		public void run() {
			byte[] switches = SwordSwitches.switches1;
			if (switches != null && (switches[1015] >> 2 & 1) > 0) {
				SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 8123);
				if (swordProxyResult.isSupported) {
					return;
				}
			}
			HttpUploader.upload(uploadUrl, file, fileName, params, new UploadCallback(this));
		}

		/**
		 * Passes HttpUploader callbacks to the listener captured in the runnable; setting
		 * UploadRequest.listener to null does not change that captured reference.
		 */
		class UploadCallback implements HttpUploader.Listener {
			final UploadRunnable runnable;

			UploadCallback(UploadRunnable runnable) {
				this.runnable = runnable;
			}

			@Override
			public void onProgress(long currLength, long fileLength) {
				byte[] switches = SwordSwitches.switches1;
				if (switches != null && (switches[1014] >> 7 & 1) > 0) {
					SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{currLength, fileLength}, this, 8120);
					if (swordProxyResult.isSupported) {
						return;
					}
				}
				UploadListener listener = runnable.listener;
				if (listener != null) {
					listener.onProgress(currLength, fileLength);
				}
			}

			@Override
			public void onError(int resultCode, String message) {
				byte[] switches = SwordSwitches.switches1;
				if (switches != null && (switches[1014] >> 3 & 1) > 0) {
					SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{resultCode, message}, this, 8116);
					if (swordProxyResult.isSupported) {
						return;
					}
				}
				// With no listener the result is dropped, but the task is still unregistered
				// below.
				if (runnable.listener != null) {
					if (FileUploader.this.isRetryableCode(resultCode)) {
						runnable.listener.onErrorCode(runnable.filePath, resultCode, message);
					} else {
						runnable.listener.onError(runnable.filePath);
					}
				}
				// HttpUploader ends every upload here, a successful one too, so the path is removed
				// and a later request for it is accepted again.
				UploadRequest req = FileUploader.this.removeTask(runnable.filePath);
				if (req != null) {
					req.listener = null;
				}
			}
		}
	}

}
