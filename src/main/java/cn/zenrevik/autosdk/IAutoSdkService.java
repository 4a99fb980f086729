/*
 * Binder IPC contract for controlling and querying a music player across processes, with both ends
 * of its transport. Callers get an implementation from AutoSdkBinder.asInterface, which returns
 * the in-process object registered under DESCRIPTOR or else wraps the binder in Proxy2. Each
 * Proxy2 method writes the interface token and its arguments into a Parcel, sends a numbered
 * transaction and reads the reply. AutoSdkBinder.onTransact reads the same values in the same
 * order, calls the abstract method a concrete subclass supplies, and writes the result back.
 * Codes, argument order and encodings must match on both sides, or calls reach the wrong method or
 * misread data.
 */
package cn.zenrevik.autosdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

/**
 * Raw Map and List types are used for the map-based calls and the typed-list write in onTransact,
 * so the unchecked warnings are silenced for the whole interface.
 */
@SuppressWarnings("rawtypes")
public abstract interface IAutoSdkService extends IInterface {
	public abstract int getBufferProgress() throws RemoteException;

	public abstract UserInfo getUserInfo() throws RemoteException;

	public abstract void playMusic(String music) throws RemoteException;

	/**
	 * The map travels through Parcel.writeMap and readHashMap, so its keys and values must be
	 * types a Parcel can write; the proxy returns a HashMap read from the reply.
	 */
	public abstract Map handleRequest(Map request) throws RemoteException;

	public abstract boolean isBlocked(String music)
			throws RemoteException;

	/**
	 * Both strings are written in this order and the stub reads the first as music and the second
	 * as list, so swapping parameters here silently swaps them remotely.
	 */
	public abstract boolean addMusicToList(String music,
			String list) throws RemoteException;

	public abstract boolean isLogin() throws RemoteException;

	public abstract int getCurrentPos() throws RemoteException;

	public abstract int getVolume() throws RemoteException;

	public abstract boolean isDownloaded(String music)
			throws RemoteException;

	public abstract boolean isCached(String music) throws RemoteException;

	public abstract int getDuration() throws RemoteException;

	public abstract int getPlayMode() throws RemoteException;

	/**
	 * Travels as a typed list of Music parcelables; the proxy rebuilds it with Music.CREATOR.
	 */
	public abstract List<Music> getPlaylist() throws RemoteException;

	public abstract int getPlayStatus() throws RemoteException;

	public abstract void setPlayMode(int mode) throws RemoteException;

	public abstract String getSessionId() throws RemoteException;

	public abstract void stop() throws RemoteException;

	/**
	 * A null result is sent as a presence flag of 0, so callers get null rather than an empty
	 * Music.
	 */
	public abstract Music getCurrentMusic() throws RemoteException;

	public abstract void pause() throws RemoteException;

	public abstract int getRepeatMode() throws RemoteException;

	public abstract int getPlaylistSize() throws RemoteException;

	public abstract boolean isMusicFavorite(String music)
			throws RemoteException;

	public abstract void addToQueue(String music) throws RemoteException;

	// Calls of the head unit's side (AutoSdkAidlImpl), transactions 25 to 40.
	public abstract int collectCurrent() throws RemoteException;

	public abstract void reserved(String data) throws RemoteException;

	public abstract void seek(int pos) throws RemoteException;

	public abstract void search(String param) throws RemoteException;

	public abstract int getCarStatus() throws RemoteException;

	public abstract void refreshList() throws RemoteException;

	public abstract int isOnline() throws RemoteException;

	public abstract String getPlaylistJson() throws RemoteException;

	/**
	 * Same map encoding as handleRequest, on transaction 33 instead of 20.
	 */
	public abstract Map execute(Map params) throws RemoteException;

	public abstract boolean playByName(String musicName) throws RemoteException;

	public abstract void logout() throws RemoteException;

	public abstract boolean playNext(String param) throws RemoteException;

	public abstract boolean play(String param) throws RemoteException;

	public abstract boolean playByVoice(String voice) throws RemoteException;

	/**
	 * Sent as two strings read back in the same order, keyword first.
	 */
	public abstract boolean playWithKeyword(String keyword, String source) throws RemoteException;

	public abstract int getCurrentPageId() throws RemoteException;

	/**
	 * Server-side stub: a concrete subclass implements the player calls, and this class turns
	 * incoming transactions into those calls.
	 */
	public static abstract class AutoSdkBinder extends Binder implements
			IAutoSdkService {
		/**
		 * Token written by every proxy call and checked by every stub case; both processes must
		 * use the identical string or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "cn.zenrevik.autosdk.IAutoSdkAidlInterface";

		public AutoSdkBinder() {
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it when caller and service share a process.
			attachInterface(this, DESCRIPTOR);
		}

		public static IAutoSdkService asInterface(IBinder binder) {
			// Hook point of the sword patch framework
			byte[] switches1 = SwordSwitches.switches1;
			// Tests bit 2 of the first switch byte; for example a byte of 4 gives 4 >> 2 = 1 and 1
			// & 1 = 1, so the hook is consulted.
			if (switches1 != null && (switches1[0] >> 2 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(binder, null, 3);
				// Only when the hook reports support does its result replace the normal lookup;
				// otherwise execution falls through unchanged.
				if (result.isSupported) {
					return (IAutoSdkService) result.result;
				}
			}
			// A null binder yields null, unless the hook above already returned.
			if (binder == null) {
				return null;
			}
			// A non-null local interface means the service lives in this process, so it is
			// returned directly and calls skip parceling entirely.
			IInterface localInterface = binder
					.queryLocalInterface(DESCRIPTOR);
			if ((localInterface != null)
					&& ((localInterface instanceof IAutoSdkService))) {
				return ((IAutoSdkService) localInterface);
			}
			// Any other binder, including one from another process, is wrapped so each call
			// becomes a transaction.
			return new Proxy2(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming transaction by code; each case checks the token, reads arguments
		 * in the order the proxy wrote them, calls the implementation, then writes
		 * writeNoException before any result so the proxy's readException succeeds.
		 */
		@Override
		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			// Hook point of the sword patch framework
			byte[] switches1 = SwordSwitches.switches1;
			// Tests bit 1 of the fourth switch byte; a byte of 2 gives 2 >> 1 = 1, enabling the
			// hook.
			if (switches1 != null && (switches1[3] >> 1 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyMoreArgs(
						new Object[] { code, data, reply, flags }, this, 26);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			// Boolean results are sent as an int; flag starts at 0 and is set to 1 only for a true
			// result, and since one case runs per call the shared variable never carries a stale
			// value.
			int flag = 0;
			switch (code) {
			// Unknown codes go to Binder's default handling, which reports them as not handled.
			default:
				return super.onTransact(code, data, reply,
						flags);
			// INTERFACE_TRANSACTION
			case 1598968902:
				reply.writeString(DESCRIPTOR);
				return true;
			case 1:
				// Throws if the caller's token differs from DESCRIPTOR, so a mismatched client
				// fails here before any player method runs.
				data.enforceInterface(DESCRIPTOR);
				int duration = getDuration();
				reply.writeNoException();
				reply.writeInt(duration);
				return true;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				int playMode = getPlayMode();
				reply.writeNoException();
				reply.writeInt(playMode);
				return true;
			case 3:
				data.enforceInterface(DESCRIPTOR);
				Music music = getCurrentMusic();
				reply.writeNoException();
				// A presence int precedes the object; the proxy reads 1 then unparcels a Music, or
				// reads 0 and returns null.
				if (music != null) {
					reply.writeInt(1);
					// Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
					// value.
					music.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			case 4:
				data.enforceInterface(DESCRIPTOR);
				List playlist = getPlaylist();
				reply.writeNoException();
				// Written without a presence flag; the proxy reads it back with
				// createTypedArrayList.
				reply.writeTypedList(playlist);
				return true;
			case 5:
				data.enforceInterface(DESCRIPTOR);
				int currentPos = getCurrentPos();
				reply.writeNoException();
				reply.writeInt(currentPos);
				return true;
			case 6:
				data.enforceInterface(DESCRIPTOR);
				int playStatus = getPlayStatus();
				reply.writeNoException();
				reply.writeInt(playStatus);
				return true;
			case 7:
				data.enforceInterface(DESCRIPTOR);
				// For example, a true result sets flag to 1 and the proxy reads 1 != 0 as true;
				// false leaves 0.
				boolean favorite = isMusicFavorite(data.readString());
				reply.writeNoException();
				if (favorite)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 8:
				data.enforceInterface(DESCRIPTOR);
				boolean downloaded = isDownloaded(data.readString());
				reply.writeNoException();
				if (downloaded)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 9:
				data.enforceInterface(DESCRIPTOR);
				boolean cached = isCached(data.readString());
				reply.writeNoException();
				if (cached)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 10:
				data.enforceInterface(DESCRIPTOR);
				boolean blocked = isBlocked(data.readString());
				reply.writeNoException();
				if (blocked)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 11:
				data.enforceInterface(DESCRIPTOR);
				// The two readString calls run left to right, matching the proxy's write order of
				// music then list.
				boolean added = addMusicToList(data.readString(),
						data.readString());
				reply.writeNoException();
				if (added)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 12:
				data.enforceInterface(DESCRIPTOR);
				int volume = getVolume();
				reply.writeNoException();
				reply.writeInt(volume);
				return true;
			case 13:
				data.enforceInterface(DESCRIPTOR);
				playMusic(data.readString());
				reply.writeNoException();
				return true;
			case 14:
				data.enforceInterface(DESCRIPTOR);
				// The mode arrives as a plain int, not a string, matching the proxy's writeInt.
				int mode = data.readInt();
				setPlayMode(mode);
				reply.writeNoException();
				return true;
			case 15:
				data.enforceInterface(DESCRIPTOR);
				stop();
				reply.writeNoException();
				return true;
			case 16:
				data.enforceInterface(DESCRIPTOR);
				String sessionId = getSessionId();
				reply.writeNoException();
				reply.writeString(sessionId);
				return true;
			case 17:
				data.enforceInterface(DESCRIPTOR);
				boolean loggedIn = isLogin();
				reply.writeNoException();
				if (loggedIn)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 18:
				data.enforceInterface(DESCRIPTOR);
				int bufferProgress = getBufferProgress();
				reply.writeNoException();
				reply.writeInt(bufferProgress);
				return true;
			case 19:
				data.enforceInterface(DESCRIPTOR);
				UserInfo userInfo = getUserInfo();
				reply.writeNoException();
				if (userInfo != null) {
					reply.writeInt(1);
					userInfo.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			case 20:
				data.enforceInterface(DESCRIPTOR);
				// The stub class's loader is passed so Parcelable values inside the map can be
				// resolved while reading.
				Map response = handleRequest(data.readHashMap(getClass()
						.getClassLoader()));
				reply.writeNoException();
				// The response is written with writeMap and read back by the proxy with
				// readHashMap.
				reply.writeMap(response);
				return true;
			case 21:
				data.enforceInterface(DESCRIPTOR);
				int playlistSize = getPlaylistSize();
				reply.writeNoException();
				reply.writeInt(playlistSize);
				return true;
			case 22:
				data.enforceInterface(DESCRIPTOR);
				addToQueue(data.readString());
				reply.writeNoException();
				return true;
			case 23:
				data.enforceInterface(DESCRIPTOR);
				pause();
				reply.writeNoException();
				return true;
			case 24:
				data.enforceInterface(DESCRIPTOR);
				int repeatMode = getRepeatMode();
				reply.writeNoException();
				reply.writeInt(repeatMode);
				return true;
			case 25:
				data.enforceInterface(DESCRIPTOR);
				int collected = collectCurrent();
				reply.writeNoException();
				reply.writeInt(collected);
				return true;
			case 26:
				data.enforceInterface(DESCRIPTOR);
				reserved(data.readString());
				reply.writeNoException();
				return true;
			case 27:
				data.enforceInterface(DESCRIPTOR);
				// The position is read as an int, matching the proxy's writeInt.
				seek(data.readInt());
				reply.writeNoException();
				return true;
			case 28:
				data.enforceInterface(DESCRIPTOR);
				search(data.readString());
				reply.writeNoException();
				return true;
			case 29:
				data.enforceInterface(DESCRIPTOR);
				int carStatus = getCarStatus();
				reply.writeNoException();
				reply.writeInt(carStatus);
				return true;
			case 30:
				data.enforceInterface(DESCRIPTOR);
				refreshList();
				reply.writeNoException();
				return true;
			case 31:
				data.enforceInterface(DESCRIPTOR);
				int online = isOnline();
				reply.writeNoException();
				reply.writeInt(online);
				return true;
			case 32:
				data.enforceInterface(DESCRIPTOR);
				String playlistJson = getPlaylistJson();
				reply.writeNoException();
				reply.writeString(playlistJson);
				return true;
			case 33:
				data.enforceInterface(DESCRIPTOR);
				// Same map handling as case 20, dispatched to execute instead.
				Map executed = execute(data.readHashMap(getClass()
						.getClassLoader()));
				reply.writeNoException();
				reply.writeMap(executed);
				return true;
			case 34:
				data.enforceInterface(DESCRIPTOR);
				boolean byName = playByName(data.readString());
				reply.writeNoException();
				if (byName)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 35:
				data.enforceInterface(DESCRIPTOR);
				logout();
				reply.writeNoException();
				return true;
			case 36:
				data.enforceInterface(DESCRIPTOR);
				boolean next = playNext(data.readString());
				reply.writeNoException();
				if (next)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 37:
				data.enforceInterface(DESCRIPTOR);
				boolean played = play(data.readString());
				reply.writeNoException();
				if (played)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 38:
				data.enforceInterface(DESCRIPTOR);
				boolean byVoice = playByVoice(data.readString());
				reply.writeNoException();
				if (byVoice)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 39:
				data.enforceInterface(DESCRIPTOR);
				// Keyword is read first and source second, matching the proxy's argument order.
				boolean byKeyword = playWithKeyword(data.readString(),
						data.readString());
				reply.writeNoException();
				if (byKeyword)
					flag = 1;
				reply.writeInt(flag);
				return true;
			case 40:
				data.enforceInterface(DESCRIPTOR);
				int pageId = getCurrentPageId();
				reply.writeNoException();
				reply.writeInt(pageId);
				return true;
			}
		}

		private static class Proxy2 implements IAutoSdkService {

			/**
			 * Binder of the remote service; asBinder returns it so callers can compare or relink
			 * to the same remote object.
			 */
			private IBinder mRemote;

			Proxy2(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Shared path for argument-less calls whose reply is a single int.
			 */
			private int transactInt(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// Must precede arguments, since the stub's enforceInterface reads the token
					// first.
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags of 0 make this a two-way call that waits for the reply parcel to be
					// filled.
					mRemote.transact(code, data, reply, 0);
					// Rethrows an exception the remote side reported, before any result value is
					// read.
					reply.readException();
					return reply.readInt();
				} finally {
					// Both parcels go back to the pool in the finally block, even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends each string in varargs order and decodes the int reply as a boolean, nonzero
			 * meaning true; with no args only the token is sent.
			 */
			private boolean transactBoolean(int code, String... args)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (String arg : args) {
						data.writeString(arg);
					}
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Like transactBoolean but reads no result, only the exception status; used by calls
			 * returning void.
			 */
			private void transactVoid(int code, String... args)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (String arg : args) {
						data.writeString(arg);
					}
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getDuration() throws RemoteException {
				return transactInt(1);
			}

			@Override
			public int getPlayMode() throws RemoteException {
				return transactInt(2);
			}

			@Override
			public Music getCurrentMusic() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(3, data, reply, 0);
					reply.readException();
					// Reads the presence flag first; only a nonzero flag is followed by Music data
					// in the reply.
					return reply.readInt() != 0 ? Music.CREATOR
							.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<Music> getPlaylist() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(4, data, reply, 0);
					reply.readException();
					// Rebuilds the list from the typed-list encoding the stub wrote in case 4.
					return reply.createTypedArrayList(Music.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getCurrentPos() throws RemoteException {
				return transactInt(5);
			}

			@Override
			public int getPlayStatus() throws RemoteException {
				return transactInt(6);
			}

			@Override
			public boolean isMusicFavorite(String music)
					throws RemoteException {
				return transactBoolean(7, music);
			}

			@Override
			public boolean isDownloaded(String music) throws RemoteException {
				return transactBoolean(8, music);
			}

			@Override
			public boolean isCached(String music) throws RemoteException {
				return transactBoolean(9, music);
			}

			@Override
			public boolean isBlocked(String music) throws RemoteException {
				return transactBoolean(10, music);
			}

			@Override
			public boolean addMusicToList(String music, String list)
					throws RemoteException {
				return transactBoolean(11, music, list);
			}

			@Override
			public int getVolume() throws RemoteException {
				return transactInt(12);
			}

			@Override
			public void playMusic(String music) throws RemoteException {
				transactVoid(13, music);
			}

			@Override
			public void setPlayMode(int mode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written as an int, so it cannot use the string-based transactVoid helper.
					data.writeInt(mode);
					mRemote.transact(14, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stop() throws RemoteException {
				transactVoid(15);
			}

			@Override
			public String getSessionId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(16, data, reply, 0);
					reply.readException();
					// The session id is a single string in the reply.
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isLogin() throws RemoteException {
				return transactBoolean(17);
			}

			@Override
			public int getBufferProgress() throws RemoteException {
				return transactInt(18);
			}

			@Override
			public UserInfo getUserInfo() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(19, data, reply, 0);
					reply.readException();
					// Same presence-flag decoding as getCurrentMusic, using UserInfo.CREATOR.
					return reply.readInt() != 0 ? UserInfo.CREATOR
							.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map handleRequest(Map request) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The request map follows the token and is read by the stub with readHashMap.
					data.writeMap(request);
					mRemote.transact(20, data, reply, 0);
					reply.readException();
					// This class's loader resolves Parcelable values in the returned map.
					return reply.readHashMap(getClass().getClassLoader());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getPlaylistSize() throws RemoteException {
				return transactInt(21);
			}

			@Override
			public void addToQueue(String music) throws RemoteException {
				transactVoid(22, music);
			}

			@Override
			public void pause() throws RemoteException {
				transactVoid(23);
			}

			@Override
			public int getRepeatMode() throws RemoteException {
				return transactInt(24);
			}

			@Override
			public int collectCurrent() throws RemoteException {
				return transactInt(25);
			}

			@Override
			public void reserved(String data) throws RemoteException {
				transactVoid(26, data);
			}

			@Override
			public void seek(int pos) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The int position goes directly after the token, as case 27 expects.
					data.writeInt(pos);
					mRemote.transact(27, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void search(String param) throws RemoteException {
				transactVoid(28, param);
			}

			@Override
			public int getCarStatus() throws RemoteException {
				return transactInt(29);
			}

			@Override
			public void refreshList() throws RemoteException {
				transactVoid(30);
			}

			@Override
			public int isOnline() throws RemoteException {
				return transactInt(31);
			}

			@Override
			public String getPlaylistJson() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(32, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map execute(Map params) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same encoding as handleRequest, sent on transaction 33.
					data.writeMap(params);
					mRemote.transact(33, data, reply, 0);
					reply.readException();
					return reply.readHashMap(getClass().getClassLoader());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean playByName(String musicName) throws RemoteException {
				return transactBoolean(34, musicName);
			}

			@Override
			public void logout() throws RemoteException {
				transactVoid(35);
			}

			@Override
			public boolean playNext(String param) throws RemoteException {
				return transactBoolean(36, param);
			}

			@Override
			public boolean play(String param) throws RemoteException {
				return transactBoolean(37, param);
			}

			@Override
			public boolean playByVoice(String voice) throws RemoteException {
				return transactBoolean(38, voice);
			}

			@Override
			public boolean playWithKeyword(String keyword, String source)
					throws RemoteException {
				// Keyword is written before source, the order case 39 reads them.
				return transactBoolean(39, keyword, source);
			}

			@Override
			public int getCurrentPageId() throws RemoteException {
				return transactInt(40);
			}

		}
	}
}
