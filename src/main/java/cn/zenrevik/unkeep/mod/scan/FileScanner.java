/*
 * Walks directory trees breadth-first on a pool thread and passes each file whose lowercased
 * extension appears in the config's getIgnoredNames collection to a ScanListener through
 * onScanFileFound. scan checks that no walk is running and that extensions are configured, then
 * schedules scanLevels, which calls scanDirectory on each directory of the current level to
 * collect the next level and send files to considerFile. The walk stops when a level has no
 * subdirectories, after the level limit, or when cancelScan sets the cancelled flag, which is
 * checked between directories and between entries. scanOptions is set by scan and read by every
 * filter check during the walk.
 */
package cn.zenrevik.unkeep.mod.scan;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;

import app.scan.ScanConfig;
import scan.ScanListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FileScanner {
   private static final String logTag;
   /**
    * Must be set through setListener before scan; without it considerFile logs and reports
    * nothing.
    */
   private ScanListener listener;
   /**
    * A Boolean object that also serves as the lock in scan.
    */
   private volatile Boolean scanning;
   private ScanConfig scanOptions;
   private volatile boolean cancelled;
   /**
    * Reset at the start of each level in scanLevels, so it only counts files reported during the
    * current level, for that level's log line.
    */
   private int foundCount;

   public FileScanner() {
      this.scanning = Boolean.valueOf(false);
      this.cancelled = false;
      this.foundCount = 0;
   }

   /**
    * Reports f to the listener when its extension is configured, after rejecting it when there is
    * no listener or no extensions, when it is hidden while isScanEnabled is true, or when fast
    * scan is on and it is shorter than getMinFileSize. It returns true only for a path listed in
    * getExcludeDirs, and such a path is not reported.
    */
   private boolean considerFile(File f) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1715] >> 1 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(f, this, 13722)).isSupported) {
            return (Boolean)result.result;
         }
      }

      if (this.listener == null) {
         KwLegacyLog.errorLegacy(logTag, "scanListener is null");
         return false;
      } else if (this.scanOptions != null
                 && this.scanOptions.getIgnoredNames() != null
                 && this.scanOptions.getIgnoredNames().size() > 0) {
         if (f == null) {
            KwLegacyLog.errorLegacy(logTag, "file is null");
            return false;
         } else if (this.scanOptions.isScanEnabled() && f.isHidden()) {
            return false;
         } else {
            String filename = f.getAbsolutePath();
            // Example: with fast scan on and a minimum of 1024, a 500-byte file is rejected before
            // its extension is examined.
            if (this.scanOptions.isFastScan() && f.length() < this.scanOptions.getMinFileSize()) {
               return false;
            } else {
               boolean isTaskResult = this.isIgnored(filename);
               if (isTaskResult) {
                  KwLegacyLog.traceLegacy(logTag, "已忽略：" + filename);
                  return true;
               } else {
                  String ex;
                  if ((ex = this.getFileExtension(f)) != null) {
                     if (this.scanOptions.getIgnoredNames().contains(ex)) {
                        // Each match is counted in foundCount and sent as an absolute path.
                        ++this.foundCount;
                        if (this.listener != null) {
                           this.listener.onScanFileFound(filename);
                        }
                     }
                  }

                  return false;
               }
            }
         }
      } else {
         KwLegacyLog.errorLegacy(logTag, "scanFilter is null or scanFilter.getmFormats() is empty");
         return false;
      }
   }

   /**
    * Handles one path of the current level and returns its subdirectories for the next level; the
    * list is empty for a missing path, a hidden path while isScanEnabled is true, a file (sent to
    * considerFile) or an excluded directory.
    */
   private List<String> scanDirectory(String p) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1714] >> 1 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(p, this, 13714)).isSupported) {
            return (List)result.result;
         }
      }

      ArrayList<String> subDirs = new ArrayList();
      File f = new File(p);
      if (!f.exists()) {
         KwLegacyLog.traceLegacy(logTag, "file not exists: " + p);
         return subDirs;
      }

      if (this.scanOptions.isScanEnabled() && f.isHidden()) {
         return subDirs;
      }

      if (f.isFile()) {
         this.considerFile(f);
         return subDirs;
      }

      if (f.isDirectory()) {
         if (this.isExcluded(p)) {
            KwLegacyLog.traceLegacy(logTag, "不扫描：" + p);
            return subDirs;
         }

         // listFiles returns null for an unreadable directory, which is then treated as empty.
         File[] files = f.listFiles();
         if (files != null && files.length > 0) {
            for (File sub : files) {
               // Cancellation during a listing returns the subdirectories collected so far.
               if (this.isCancelled()) {
                  KwLegacyLog.traceLegacy(logTag, "用户已取消");
                  return subDirs;
               }

               String path = sub.getAbsolutePath();
               if (sub.isDirectory()) {
                  // Excluded subdirectories are dropped here, so they are never listed; hidden
                  // subdirectories are filtered only when the next level scans them.
                  if (!this.isExcluded(path)) {
                     subDirs.add(path);
                  } else {
                     KwLegacyLog.traceLegacy(logTag, "已忽略：" + path);
                  }
               } else if (sub.isFile()) {
                  this.considerFile(sub);
               }
            }
         }

         return subDirs;
      }

      return subDirs;
   }

   // Walks the tree one directory level per pass until no subdirectories remain or the depth limit is reached.
   private void scanLevels(List<String> list) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1713] >> 2 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(list, this, 13707)).isSupported) {
            return;
         }
      }

      if (list != null && !list.isEmpty()) {
         int level = 0;

         while(!this.isCancelled()) {
            List nextLevelDirs = new ArrayList();
            Iterator iterator = list.iterator();
            // Because foundCount is reset here, each level's log line counts only that level's
            // reported files.
            this.foundCount = 0;

            while(iterator.hasNext()) {
               // The break abandons the rest of the level; the outer loop's cancellation check
               // then ends the walk.
               if (this.isCancelled()) {
                  KwLegacyLog.traceLegacy(logTag, "用户已取消");
                  break;
               }

               String d = (String)iterator.next();
               List<String> subList;
               if ((subList = this.scanDirectory(d)) != null && subList.size() > 0) {
                  nextLevelDirs.addAll(subList);
               }
            }

            KwLegacyLog.traceLegacy(logTag, "第" + level + "层，扫描完成 " + "扫描到文件" + this.foundCount + "个，目录" + nextLevelDirs.size() + "个");
            ++level;
            // level counts the passes already made, and the limit test follows the increment, so
            // levels 0 through 50 are scanned and subdirectories found on level 50 are dropped.
            if (nextLevelDirs.size() <= 0) {
               KwLegacyLog.traceLegacy(logTag, "扫描完成");
               return;
            }

            if (level > 50) {
               KwLegacyLog.traceLegacy(logTag, "已达到最大层: " + level);
               return;
            }

            list = nextLevelDirs;
         }

         KwLegacyLog.traceLegacy(logTag, "用户已取消");
      } else {
         KwLegacyLog.traceLegacy(logTag, "扫描列表为空，不执行扫描");
      }
   }

   /**
    * True when there is no config or its getIgnoredNames collection is null or empty; scan refuses
    * to start in that case.
    */
   private boolean hasNoFormats() {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1712] >> 1 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg((Object)null, this, 13698)).isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      return (Boolean)(this.scanOptions != null
                       && this.scanOptions.getIgnoredNames() != null
                       && this.scanOptions.getIgnoredNames().size() > 0
                              ? Boolean.valueOf(false)
                              : Boolean.valueOf(true));
   }

   /**
    * Returns the part from the last dot, lowercased, so "a.b.MP3" gives ".mp3"; a name without a
    * dot or starting with a dot, such as ".nomedia", gives null and is never reported.
    */
   private String getFileExtension(File file) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1717] >> 1 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(file, this, 13738)).isSupported) {
            return (String)result.result;
         }
      }

      String fileName = file.getName();

      try {
         if (!fileName.startsWith(".") && fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf(".")).toLowerCase();
         }

         return null;
      } catch (Exception e) {
         KwLogManager.error(logTag, " m.getFormat " + e.getMessage());
         return null;
      }
   }

   /**
    * A path is excluded only when it equals an entry of getExcludeDirs() exactly; subpaths are not
    * matched.
    */
   private boolean isExcluded(String dir) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1716] >> 5 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(dir, this, 13734)).isSupported) {
            return (Boolean)result.result;
         }
      }

      Collection<String> includeDirs = null;
      if (this.scanOptions != null) {
         includeDirs = this.scanOptions.getExcludeDirs();
      }

      return includeDirs != null && includeDirs.size() > 0 ? includeDirs.contains(dir) : false;
   }

   /**
    * Applies the same exact match against getExcludeDirs as isExcluded; considerFile uses it on
    * file paths, so a file is skipped only when its full absolute path is listed.
    */
   private boolean isIgnored(String dir) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1716] >> 3 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(dir, this, 13732)).isSupported) {
            return (Boolean)result.result;
         }
      }

      Collection<String> excludeDirs = null;
      if (this.scanOptions != null) {
         excludeDirs = this.scanOptions.getExcludeDirs();
      }

      return excludeDirs != null && excludeDirs.size() > 0 ? excludeDirs.contains(dir) : false;
   }

   private boolean isCancelled() {
      return this.cancelled;
   }

   public void setListener(ScanListener l) {
      this.listener = l;
   }

   /**
    * True from the moment scan accepts a walk until the walk thread has finished scanLevels.
    */
   public boolean isScanning() {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1712] >> 6 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg((Object)null, this, 13703)).isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.scanning.booleanValue();
   }

   /**
    * Returns false if a scan is running or no formats are configured. Otherwise it starts the walk
    * asynchronously; the listener's onScanFinished fires before the walk and onScanStarted after
    * it, as DirectoryScanner, the listener, expects.
    */
   public boolean scan(final List<String> dirs, ScanConfig scanOptions) {
      boolean ret = true;
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1710] >> 7 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyMoreArgs(new Object[]{dirs, scanOptions}, this, 13688)).isSupported) {
            return (Boolean)result.result;
         }
      }

      synchronized(this.scanning) {
         // A call made while a walk is running returns false without changing any state.
         if (this.isScanning()) {
            KwLegacyLog.traceLegacy(logTag, "正在扫描");
            return false;
         } else {
            this.cancelled = false;
            this.scanning = Boolean.valueOf(true);
            this.scanOptions = scanOptions;
            // scanning is set before the formats check and reset when the check fails, so a
            // refused scan leaves isScanning false.
            if (this.hasNoFormats()) {
               KwLegacyLog.traceLegacy(logTag, "无扫描格式，取消扫描");
               this.scanning = Boolean.valueOf(false);
               return false;
            } else {
               if (this.listener != null) {
                  this.listener.onScanFinished();
               }

               // scan returns right after scheduling this job; the walk itself runs on the pool
               // thread.
               KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                  @Override
                  public void run() {
                     byte[] _SWITCHER;
                     if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1708] >> 5 & 1) > 0) {
                        SwordProxyResult result;
                        if ((result = SwordProxy.proxyOneArg((Object)null, this, 13670)).isSupported) {
                           return;
                        }
                     }

                     long s = System.currentTimeMillis();
                     KwLegacyLog.traceLegacy(FileScanner.logTag, "开始扫描");
                     FileScanner.this.scanLevels(dirs);
                     // scanning is cleared before onScanStarted is sent, so isScanning is already
                     // false inside that callback.
                     FileScanner.this.scanning = Boolean.valueOf(false);
                     long d = System.currentTimeMillis() - s;
                     KwLegacyLog.traceLegacy(FileScanner.logTag, "扫描结束 userCancel:" + FileScanner.this.cancelled + " 耗时: " + d + "ms");
                     if (FileScanner.this.listener != null) {
                        FileScanner.this.listener.onScanStarted();
                     }
                  }
               });
               // If cancelScan ran after scheduling, scan returns false even though the walk was
               // scheduled; the walk then stops at its first cancellation check.
               if (this.cancelled) {
                  ret = false;
               }

               return ret;
            }
         }
      }
   }

   /**
    * Sets cancelled only while a walk is running and returns whether it did; the next scan call
    * clears the flag.
    */
   public boolean cancelScan() {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1711] >> 6 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg((Object)null, this, 13695)).isSupported) {
            return (Boolean)result.result;
         }
      }

      if (this.isScanning()) {
         this.cancelled = true;
         return true;
      } else {
         return false;
      }
   }

   static {
      logTag = "c";
   }
}
