/*
 * Fetches a URL through a TCP relay whose host comes from "appconfig"/"file_tcp_proxy", always on
 * port 80. fetch creates an HttpResult tagged FILE_TCPPROXY and passes it to syncFetch. syncFetch
 * writes four request lines ("proG", app name, device id, URL) and reads a header line of the form
 * "ok<length>". It then hands the same buffered stream and that length to session.readFromStream,
 * which fills the result. Each failing stage stores its own code from -601 to -608 and returns
 * false, and the finally block closes the socket and both streams on every path.
 */
package cn.zenrevik.base.http;

import android.os.SystemClock;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.IoUtils;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.Socket;

public class FileTcpProxy {
	private static final String TAG = "FileTCPProxy";
	/**
	 * Holds no state, so the singleton can be shared across threads.
	 */
	private static FileTcpProxy instance = new FileTcpProxy();
	public static FileTcpProxy getInstance()
	{
		return instance;
	}
	
	/**
	 * Returns whether the body was read. The result must be non-null, because it is written before
	 * any check on it.
	 */
	private boolean syncFetch(String url, HttpSession session, HttpResult result) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1026] >> 1 & 1) > 0) {
			SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{url, session, result}, this, 8210);
			if (proxyRet.isSupported) {
				return (Boolean) proxyRet.result;
			}
		}
		// The result is left untouched here, so code stays 0 and errorDescribe stays "init".
		if (url == null || session == null) {
			return false;
		}
		KwLegacyLog.traceLegacy(TAG, "syncHTTP"+url);
		long startElapsedTime = SystemClock.elapsedRealtime();//计时
		Socket socket = null;
		BufferedInputStream is = null;
		OutputStream os = null;
        try {
	        try {
	        	String proxys =  ConfigManager2.getString("appconfig", "file_tcp_proxy", "203.0.113.5");
	        	String host = proxys;
	        	// Both IP fields record the relay host, not the host in the URL.
	        	result.serverIP = host;
	        	result.targetIP = host;
	        	result.url = url;
	        	socket = new Socket(host, 80);//create a socket
	        	// This timeout applies to every read on the socket, including the body read done
	        	// by session.readFromStream.
	        	socket.setSoTimeout(10000);
			} catch (Exception e) {
				KwLogManager.error(TAG, " m:syncHTTP " + e.getMessage());
				result.code = -601;
				result.errorDescribe = "create socket:" + e.getMessage();
				result.exception = HttpUtil.getExceptionName(e);
				return false;
			}
	        try {
	        	is = new BufferedInputStream(socket.getInputStream());
	        	os = socket.getOutputStream();
	        } catch (Exception e) {
				KwLogManager.error(TAG, " m:syncHTTP " + e.getMessage());
				result.code = -602;
				result.errorDescribe = "get socket Stream:" + e.getMessage();
				result.exception = HttpUtil.getExceptionName(e);
				return false;
	        }
	        try {
	        	// the request is: proG, app name, device id, url
            	byte[] newline = "\n".getBytes();
				// Writing "pro" and then "G" puts "proG" on the first line.
				os.write("pro".getBytes());
				os.write("G".getBytes());
				os.write(newline);

				//app name
				os.write(DeviceUtils.apkName.getBytes());
				os.write(newline);

				//device id
				os.write(DeviceUtils.getUniqueId().getBytes());
				os.write(newline);

				//url
				os.write(url.getBytes());
				os.write(newline);
				os.flush();
	        } catch (Exception e) {
				KwLogManager.error(TAG, " m:syncHTTP " + e.getMessage());
				result.code = -603;
				result.errorDescribe = "OutputStream write:" + e.getMessage();
				result.exception = HttpUtil.getExceptionName(e);
				KwLegacyLog.exceptionLegacy(TAG, e);
				return false;
	        }
				
			//first line: ok<length>
			byte[] oneByte = new byte[1];
			StringBuilder firstLine1 = new StringBuilder();
			try {
				// Reads one byte at a time until a newline or end of stream. Any body bytes
				// already pulled past the newline stay in the BufferedInputStream, which is why
				// the same stream is passed on. Each byte becomes one char, so only single-byte
				// text reads correctly.
				while (true) {
					if (is.read(oneByte) == 1) {
						if (oneByte[0] != '\n') {
							firstLine1.append(String.valueOf((char) oneByte[0]));
						} else {
							break;
						}
					} else {
						break;
					}
				}
			} catch (Exception e) {
				KwLogManager.error(TAG, " m:syncHTTP " + e.getMessage());
				result.code = -604;
				result.errorDescribe = "TCP InputStream read:" + e.getMessage();
				result.exception = HttpUtil.getExceptionName(e);
				KwLegacyLog.infoLegacy("KWTCPProxy", firstLine1.toString());
				KwLegacyLog.exceptionLegacy("KWTCPProxy", e);
				return false;
			}

			String firstLine = firstLine1.toString().trim();
			KwLegacyLog.traceLegacy(TAG, "firstLine"+firstLine.length()+":"+firstLine);
			// "ok" may appear anywhere, but the length is then taken from index 2 on. For example,
			// "ok1024" gives 1024, while a bare "ok" goes to -606.
			if (!firstLine.contains("ok")) {
				result.code = -605;
				result.errorDescribe = "firstLine err:" + firstLine;
				KwLegacyLog.infoLegacy(TAG, "firstLine no 'ok'");
				return false;
			}
			if(firstLine.length() == 2) {
				result.code = -606;
				result.errorDescribe = "success no body";
				KwLegacyLog.traceLegacy(TAG, "success no body");
				return false;
			}
			int dataLen = 0;
			try {
				// Any exception from the parse becomes -607; a zero result is caught by the next
				// check as -608.
				dataLen = StringUtils.toIntOrZero(firstLine.substring(2));
			} catch (Exception e) {
				result.code = -607;
				result.errorDescribe = e.getMessage();
				result.exception = HttpUtil.getExceptionName(e);
				KwLegacyLog.exceptionLegacy(TAG, e);
				return false;
			}
			if(dataLen == 0) {
				result.code = -608;
				result.errorDescribe = "success no body";
				KwLegacyLog.traceLegacy(TAG, "success no body");
				return false;
			}
			// Measured from the start of syncFetch, so it covers connecting, writing the request
			// and reading the header line.
			result.timeConnect = SystemClock.elapsedRealtime() - startElapsedTime;
			// Whether the fetch succeeded depends entirely on the session reading dataLen bytes.
			boolean ok = session.readFromStream(is, dataLen, result);
			return ok;
        } finally {
        	 IoUtils.closeQuietly(socket);
        	 IoUtils.closeQuietly(is);
        	 IoUtils.closeQuietly(os); 
        }
	}
	/**
	 * Returns a non-null result whenever the hook does not answer. proxyType is set before the
	 * fetch, so it is present on failures too.
	 */
	public HttpResult fetch(String url, HttpSession session) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1025] >> 7 & 1) > 0) {
			SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{url, session}, this, 8208);
			if (proxyRet.isSupported) {
				return (HttpResult) proxyRet.result;
			}
		}
		HttpResult result = new HttpResult();
		result.proxyType = IHttpNotifyEx.ProxyType.FILE_TCPPROXY.name();
		result.ok = syncFetch(url, session, result);
		return result;
	}
}
