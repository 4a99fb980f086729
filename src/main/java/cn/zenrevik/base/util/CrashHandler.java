/*
 * Writes crash and offline log files and serves as an uncaught-exception handler. writeLog builds,
 * in a shared static buffer, a header of app, device and runtime fields, then the given log text
 * and any queued additional infos, and writes the result to a file in a directory from PathUtils.
 * uncaughtException turns the throwable into a stack trace, logs it, writes it as the crash log,
 * reports it through LogReporter and asks the play queue to save its state. It then hands the
 * exception to the handler stored by install, if any, and kills the process.
 */
package cn.zenrevik.base.util;

import android.os.Build;
import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.AppObserver;
import app.module.ModuleProvider;
import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import util.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Stack;

/**
 * 对未捕获的异常进行处理,通常应当作为系统全局异常处理器
 *
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final  String logTag = "KwExceptionHandler";
    public static final  String crashLogFileName ="crash.log";
    
    /**
     * File name suffix for offline logs when writeLog is given no file name.
     */
    private static final String offlineLogSuffix;

    static {
        StringDecoder.decode("", "");
        offlineLogSuffix = "_ofl.txt";
    }
    
    public static  boolean debugFlag = false;
    
    /**
     * Written into every log header as LOCKSCREEN_VISIBLE.
     */
    public static  boolean lockScreenVisible = false;

    // 8: crash log directory, 12: offline log directory
    private static final String crashLogDir = PathUtils.getDirectory(8);
    
    /**
     * The handler that was the default when install ran; it stays null until then.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Extra text entries that writeLog drains after the log text. They are popped last-in
     * first-out, so the newest entry is numbered 1.
     */
    private static Stack<String> additionalInfos = new Stack<String>();;
    
    /**
     * Shared across calls and cleared only after a successful write, so text from a failed write
     * stays at the front of the next log.
     */
    private static StringBuilder logBuffer = new StringBuilder(2048);
    
    /**
     * With an empty fileName, a name is built from the current time in the pattern
     * yyyy-MM-dd_HH-mm-ss, followed by crash.log or _ofl.txt. isCrashLog chooses between the crash
     * and offline directories. A file with the same name is overwritten because the stream is
     * opened without append.
     */
    public static void writeLog(String log, String fileName, boolean isCrashLog)
    {
        String timeStamp = null;
        
        String filePath = null;
        
        KwDate now = new KwDate();
        
        if (isCrashLog) {
            if (TextUtils.isEmpty(fileName)) {
            	timeStamp = now.formatWithPattern("yyyy-MM-dd_HH-mm-ss");
                fileName = timeStamp + crashLogFileName;
            }
            filePath = crashLogDir + fileName;
        } else {
            if(TextUtils.isEmpty(fileName)) {
            	timeStamp = now.formatWithPattern("yyyy-MM-dd_HH-mm-ss");
                fileName = timeStamp + offlineLogSuffix;
            }
            filePath = PathUtils.getDirectory(12) + fileName; 
        }
        
        FileOutputStream outputStrem = null;
        // All header fields share one guard, so if one throws, the later header lines and the log
        // text are skipped but the file is still written.
        try {
            logBuffer.append("TIME:" + now.formatDateTime());
            logBuffer.append("\n").append("VERSION:" + DeviceUtils.VERSION);
            logBuffer.append("\n").append("UID:" + DeviceUtils.getAppUid());
            logBuffer.append("\n").append("RUN_TIME(s):" + ((System.currentTimeMillis() - App.getStartTime()) / 1000));
            logBuffer.append("\n").append("COVER_INSTALL:" + DeviceUtils.versionChanged);
            logBuffer.append("\n").append("MODEL:" + Build.MODEL);
            logBuffer.append("\n").append("PRODUCT:" + Build.PRODUCT);
            logBuffer.append("\n").append("SDK:" + Build.VERSION.SDK);
            logBuffer.append("\n").append("CPU:" + Build.CPU_ABI);
            logBuffer.append("\n").append("IP:" + DeviceUtils.installSource);
            logBuffer.append("\n")
                    .append("LOCKSCREEN_VISIBLE:" + lockScreenVisible);
            logBuffer.append("\n").append("MAX_MEM:" + Runtime.getRuntime().maxMemory());
            if (isCrashLog) {
                logBuffer.append("\n").append("EXCEPTION:");
            } else {
                logBuffer.append("\n").append("OFFLINE_LOG:");
            }
            
            logBuffer.append("\n").append(log);
        } catch (Throwable t) {
        }
        int index = 1;
        while (!additionalInfos.isEmpty())
        {
        	try {
        		 logBuffer.append("\n").append("ADDITIONALINFO ").append(index++).append(":");
				 logBuffer.append("\n").append(additionalInfos.pop());
			} catch (Throwable t) {
			}
        }
       
        logBuffer.append("\n");
        // Every I/O error is swallowed, so a failed write leaves no file and raises nothing to the
        // caller.
        try {
        	outputStrem = new FileOutputStream(new File(filePath));
        	try {
        		IoUtils.writeString(outputStrem, logBuffer.toString());
        	} finally {
        		outputStrem.close();
        	}
        	logBuffer.delete(0, logBuffer.length());
        }catch(Throwable e) {
        }
    }

    /**
     * Only records the current default handler, so that uncaughtException can pass crashes on to
     * it.
     */
    public static void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // While the app is exiting, the crash is not logged, but the finally block still forwards
        // it and ends the process.
        try {
        	if (App.isExiting()) {
                return;
            }
        	
            System.gc();

            String log = StringUtils.stackTraceToString(ex);

            KwLogManager.error(logTag, "\u7a0b\u5e8f\u51fa\u73b0\u5d29\u6e83\uff0c\u9519\u8bef\u4fe1\u606f\u5982\u4e0b:" + log);
            
            // A fixed file name is passed, so each crash overwrites the same crash.log in the
            // crash directory.
            writeLog(log, crashLogFileName, true);

            LogReporter.logEvent(log);
            
            if(ModuleProvider.getPlayQueue() != null) {
            	ModuleProvider.getPlayQueue().saveState("Crash",true);
                KwLogManager.infoPlain(logTag, "crash PLAY_MUSIC");
            }
            
        } catch (Throwable t) {
        	
        }finally {
        	MessageDispatcher.getInstance().removeTypedListener(MessageType.primaryType, new MessageDispatcher.MessageListenerAdapter<AppObserver>() {
					@Override
					public void call() {
						try {
				            target.onCrash();
						}catch(Throwable e) {
							
						}
					}
			});
        	
        	// The previous handler sees the exception first. The process is then killed in both
        	// branches, so control never returns to the crashed thread.
        	if (defaultHandler != null)
        	{
                defaultHandler.uncaughtException(thread, ex);
                android.os.Process.killProcess(android.os.Process.myPid());
	            System.exit(1);
        	}else {
        		android.os.Process.killProcess(android.os.Process.myPid());
	            System.exit(1);
        	}
            
        }
    }

}
