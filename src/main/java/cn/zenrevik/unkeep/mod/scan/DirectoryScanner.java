/*
 * Runs one music scan at a time over a set of folders and reports the recognized Music list to a
 * ScanCallback. scanFolders resets all per-scan state under the object lock, resolves the root
 * folders and exclusions, and hands the folders to ScanManager, registering itself as that
 * manager's ScanListener. Paths then arrive through onScanFileFound into the foundFiles queue,
 * which a MusicRecognizeTask on the thread pool turns into Music objects until onScanStarted marks
 * the producer as done. notifyFinish delivers the result once per scan, and the generation counter
 * lets a newer scanFolders call silence the task of an older scan.
 */
package cn.zenrevik.unkeep.mod.scan;

import android.os.Environment;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;

import app.scan.ScanManager;
import scan.ScanListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DirectoryScanner implements app.scan.MusicScanner, ScanListener {
   private static final String logTag;
   private MusicScanner filter = new MusicScanner();
   /**
    * Number of paths queued by onScanFileFound in the current scan; this is the count reported to
    * the callbacks.
    */
   private int foundCount;
   private int processedCount;
   /**
    * Counts paths whose Music could not be built or that the filter rejected, in either
    * recognition pass.
    */
   private int failedCount;
   private ArrayList<Music> musics = new ArrayList();
   private volatile boolean scanning = false;
   private volatile boolean cancelled = false;
   private ArrayList<String> pendingDirs = new ArrayList();
   /**
    * The capacity is Integer.MAX_VALUE, so the queue is effectively unbounded; onScanFileFound is
    * its producer and MusicRecognizeTask its consumer.
    */
   private BlockingQueue<String> foundFiles = new LinkedBlockingQueue(Integer.MAX_VALUE);
   private long startTime = 0L;
   /**
    * Set by onScanStarted; MusicRecognizeTask leaves its loop only when this is set and the queue
    * is empty.
    */
   private volatile boolean scanEnded = false;
   /**
    * Guards notifyFinish so the result is delivered at most once per scan; scanFolders clears it.
    */
   private volatile boolean finished = false;
   private ScanCallback listener = null;
   /**
    * Incremented by every scanFolders call; each MusicRecognizeTask compares it with the value it
    * captured to detect that a newer scan has replaced its own.
    */
   private volatile int generation = 0;
   /**
    * Cleared at the start of each scan, so only ids repeated within one scan are treated as
    * duplicates.
    */
   private HashSet<Long> seenIds = new HashSet();

   /**
    * Adds the absolute form of path to out only when path is non-empty and exists, and returns
    * out.add's result; with an ArrayList a repeated folder is added again.
    */
   private boolean addFileIfExists(String path, Collection<String> out) {
      byte[] _SWITCHER;
      // When this switch bit is set and SwordProxy reports the call as supported, the proxy's
      // result is returned in place of the code below; most methods in this file open with the
      // same guard.
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1711] >> 0 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyMoreArgs(new Object[]{path, out}, this, 13689)).isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      if (TextUtils.isEmpty(path)) {
         return false;
      } else {
         File f = new File(path);
         if (f.exists()) {
            return out.add(f.getAbsolutePath());
         } else {
            return false;
         }
      }
   }

   /**
    * Ends the current scan: stops the scanning flag, drops queued paths, and passes the cancel
    * flag, foundCount, failedCount and the collected list to the listener; once finished is set,
    * later calls do nothing until the next scanFolders.
    */
   private void notifyFinish() {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1711] >> 5 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg((Object)null, this, 13694)).isSupported) {
            return;
         }
      }

      if (!this.finished) {
         this.finished = true;
         long delta = System.currentTimeMillis() - this.startTime;
         KwLegacyLog.infoLegacy(logTag, "[notifyFinish] total time = " + delta);
         this.filter.clearFilters();
         this.scanning = false;
         this.foundFiles.clear();
         ScanCallback tmp = this.listener;
         if (tmp != null) {
            // The field is cleared before the callback, so this listener is reported to only once
            // even if notifyFinish runs again.
            this.listener = null;
            tmp.onResult(this.cancelled, this.foundCount, this.failedCount, this.musics);
         }

         // Replaces the list after the callback returns, so a callback that keeps the list reference
         // keeps its contents.
         this.musics = new ArrayList();
      }
   }

   /**
    * Records startTime for the total time logged by notifyFinish, then calls onStart on the
    * listener that scanFolders installed.
    */
   private void notifyStart() {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1711] >> 3 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg((Object)null, this, 13692)).isSupported) {
            return;
         }
      }

      this.startTime = System.currentTimeMillis();
      if (this.listener != null) {
         this.listener.onStart();
      }

   }

   /**
    * If a scan is running, marks it cancelled and no longer running, which ends
    * MusicRecognizeTask's loop at its next check and makes onScanFileFound drop later paths; then
    * asks ScanManager to refresh its status on a pool thread.
    */
   @Override
   public void start() {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1710] >> 4 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg((Object)null, this, 13685)).isSupported) {
            return;
         }
      }

      if (this.scanning) {
         this.cancelled = true;
         this.scanning = false;
      }

      KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
         @Override
         public void run() {
            byte[] _SWITCHER;
            if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1707] >> 1 & 1) > 0) {
               SwordProxyResult result;
               if ((result = SwordProxy.proxyOneArg((Object)null, this, 13658)).isSupported) {
                  return;
               }
            }

            ScanManager.getInstance().refreshStatus();
         }
      });
   }

   @Override
   public boolean isRunning() {
      return this.scanning;
   }

   /**
    * Starts a scan of includes, or of a default root when includes is null or empty, with excluded
    * paths passed to the filter; listener gets onStart now and onResult when the scan ends or
    * fails to start.
    */
   @Override
   public void scanFolders(List<String> includes, boolean fromFilterSetting, ScanCallback listener, List<String> excluded) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1710] >> 1 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyMoreArgs(new Object[]{includes, fromFilterSetting, listener, excluded}, this, 13682)).isSupported) {
            return;
         }
      }

      boolean ret = true;
      ArrayList dirs = new ArrayList();
      synchronized(this) {
         // The generation bump makes any task from an earlier scan leave its loop and return
         // without notifying, since its captured gen no longer matches.
         ++this.generation;
         this.cancelled = false;
         this.scanning = true;
         this.musics = new ArrayList();
         this.seenIds.clear();
         this.pendingDirs.clear();
         this.foundFiles.clear();
         this.processedCount = 0;
         this.failedCount = 0;
         this.foundCount = 0;
         this.scanEnded = false;
         this.finished = false;
         this.listener = listener;
         // Only included folders that exist are kept; if none exist, dirs stays empty and is still
         // passed to scanFiles.
         if (includes != null && !includes.isEmpty()) {
            Iterator includeIterator = includes.iterator();

            while(includeIterator.hasNext()) {
               String folder = (String)includeIterator.next();
               this.addFileIfExists(folder, dirs);
            }
         } else {
            File root;
            // The default root is "/storage" when the external storage directory exists and is a
            // directory, otherwise "/", and in either case it is added only if that path exists.
            if ((root = Environment.getExternalStorageDirectory()) != null
                && root.exists()
                && root.isDirectory()
            ) {
               this.addFileIfExists("/storage", dirs);
            } else {
               this.addFileIfExists("/", dirs);
            }
         }

         this.filter.reload(fromFilterSetting, true);
      }

      // Exclusions are classified by what is on disk now: directories and files go to the filter
      // separately, and a missing path is only logged because it is neither.
      if (excluded != null && !excluded.isEmpty()) {
         Iterator excludedIterator = excluded.iterator();

         while(excludedIterator.hasNext()) {
            String path;
            if (!TextUtils.isEmpty(path = (String)excludedIterator.next())) {
               File f = new File(path);
               if (!f.exists()) {
                  KwLogManager.info(logTag, "忽略目录不存在：" + path);
               }

               if (f.isDirectory()) {
                  this.filter.addExcludedDir(path);
               } else if (f.isFile()) {
                  this.filter.addExcludedFile(path);
               }
            }
         }
      }

      // onStart fires before ScanManager is called, so a failed start still gives the listener
      // onStart followed by onResult with zero counts.
      this.notifyStart();
      ScanManager.getInstance().setListener(this);
      KwLegacyLog.errorLegacy(logTag, "dirs.size()： " + dirs.size());
      try {
         // If scanFiles throws, ret is set to false and no recognize task starts.
         ret = ScanManager.getInstance().scanFiles(dirs, this.filter.filter);
      } catch (Exception e) {
         ret = false;
         KwLegacyLog.infoLegacy("yjsf", "Exception=" + e.toString());
         e.printStackTrace();
      } catch (Error e) {
         ret = false;
         KwLegacyLog.infoLegacy("yjsf", "Error=" + e.toString());
         e.printStackTrace();
      }

      if (!ret) {
         KwLegacyLog.errorLegacy(logTag, "[DirectoryScanner] call NativeScannerManager::startScan failed!");
         this.notifyFinish();
      } else {
         // The task is created after the generation bump above, so it captures this scan's
         // generation.
         KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new DirectoryScanner.MusicRecognizeTask());
      }

   }

   /**
    * Reads one file outside any scan, holding the same lock as scanFolders' reset block; a null or
    * empty path gives null.
    */
   @Override
   public synchronized Music findByPath(String path) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1710] >> 6 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(path, this, 13687)).isSupported) {
            return (Music)result.result;
         }
      }

      return TextUtils.isEmpty(path)
             ? null
             : MusicTagScanner.scanMusic((new File(path)).getAbsolutePath());
   }

   /**
    * Sets scanEnded, the signal MusicRecognizeTask waits for before leaving its loop once the
    * queue is empty.
    */
   @Override
   public void onScanStarted() {
      this.scanEnded = true;
   }

   /**
    * Only logs; it neither ends nor starts anything.
    */
   @Override
   public void onScanFinished() {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1712] >> 0 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg((Object)null, this, 13697)).isSupported) {
            return;
         }
      }

      KwLegacyLog.infoLegacy(logTag, "[OnScanStart] " );
      System.currentTimeMillis();
   }

   /**
    * Queues a found path and counts it in foundCount, unless the scan was cancelled. With the
    * queue's Integer.MAX_VALUE capacity, add throws IllegalStateException only when that many
    * paths are waiting; the path is then logged and skipped.
    */
   @Override
   public void onScanFileFound(String filepath) {
      byte[] _SWITCHER;
      if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1712] >> 4 & 1) > 0) {
         SwordProxyResult result;
         if ((result = SwordProxy.proxyOneArg(filepath, this, 13701)).isSupported) {
            return;
         }
      }

      if (!this.cancelled) {
         try {
            this.foundFiles.add(filepath);
            ++this.foundCount;
         } catch (IllegalStateException e) {
            KwLegacyLog.exceptionLegacy(logTag, e);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   static {
      logTag = "DirectoryScanner";
   }

   // Drains the paths queued by the native scanner until it reports the end of the scan.
   private class MusicRecognizeTask implements Runnable {
      /**
       * Captured when the task is built, right after scanFolders bumped generation.
       */
      private final int gen = DirectoryScanner.this.generation;

      @Override
      public void run() {
         byte[] _SWITCHER;
         if ((_SWITCHER = SwordSwitches.switches1) != null && (_SWITCHER[1708] >> 4 & 1) > 0) {
            SwordProxyResult result;
            if ((result = SwordProxy.proxyOneArg((Object)null, this, 13669)).isSupported) {
               return;
            }
         }

         // A ScanCompletionCallback listener gets a two-pass result: the loop builds basic entries
         // with createBasicMusic and skips the filter check, and full tag reading with the filter
         // check comes after the loop.
         int recognizeTagsOnly = DirectoryScanner.this.listener instanceof ScanCompletionCallback ? 1 : 0;

         // The loop ends on cancellation, on a newer generation, or when the queue is empty and
         // scanEnded is set; an empty queue before that leads to a 200 ms sleep and another check.
         while(!DirectoryScanner.this.cancelled && this.gen == DirectoryScanner.this.generation) {
            if (!DirectoryScanner.this.foundFiles.isEmpty()) {
               try {
                  File f = new File((String)DirectoryScanner.this.foundFiles.take());
                  String path = f.getAbsolutePath();
                  Music info;
                  if (recognizeTagsOnly != 0) {
                     info = MusicTagScanner.createBasicMusic(path);
                  } else {
                     info = MusicTagScanner.scanMusic(path);
                  }

                  // A null Music counts as failed; in single-pass mode a Music for which
                  // filter.shouldSkip returns false is logged and counted as failed too, so only
                  // entries where shouldSkip is true are kept.
                  if (info == null) {
                     KwLegacyLog.warnLegacy(DirectoryScanner.logTag, "[recognizeMusic] scanMusicTag failed" + f.getAbsolutePath());
                     ++DirectoryScanner.this.failedCount;
                  } else if (recognizeTagsOnly == 0 && !DirectoryScanner.this.filter.shouldSkip(info)) {
                     StringBuilder builder = (new StringBuilder()).append("[recognizeMusic] checkDuration failed.").append("  name = ");
                     String name = info.name == null ? "null" : info.name;
                     StringBuilder detail = builder.append(name).append(", filepath = ");
                     String filepath = info.filePath == null ? "null" : info.filePath;
                     detail = detail.append(filepath).append(", filesize = ").append(info.fileSize).append(", dureation = ");
                     KwLegacyLog.infoLegacy(DirectoryScanner.logTag, detail.append(info.duration).toString());
                     ++DirectoryScanner.this.failedCount;
                  } else {
                     // Within one scan the first Music with a given positive rid keeps it and
                     // later ones are still added with rid 0. Example: two files with rid 42 yield
                     // 42 and then 0. A rid of 0 or less is never checked.
                     if (info.rid > 0L) {
                        if (DirectoryScanner.this.seenIds.contains(info.rid)) {
                           info.rid = 0L;
                        } else {
                           DirectoryScanner.this.seenIds.add(info.rid);
                        }
                     }

                     DirectoryScanner.this.musics.add(info);
                  }

                  // processedCount grows for every taken path, whether it was kept or failed.
                  ++DirectoryScanner.this.processedCount;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } else {
               // scanEnded is tested only when the queue is empty, so paths queued before the end
               // signal are still processed.
               if (DirectoryScanner.this.scanEnded) {
                  break;
               }

               try {
                  Thread.sleep(200L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }

         // A task replaced by a newer scan returns without notifyFinish and leaves the result to
         // the newer scan's task.
         if (this.gen != DirectoryScanner.this.generation) {
            return;
         }

         // In two-pass mode onComplete receives the basic list first; each entry is then tag-read
         // and checked with shouldSkip as in single-pass mode, and musics is replaced by the kept
         // entries. As a result, the onResult sent afterwards can carry a smaller list and a
         // higher failedCount than onComplete saw.
         if (recognizeTagsOnly != 0) {
            if (DirectoryScanner.this.listener != null) {
               ScanCompletionCallback cb = (ScanCompletionCallback)DirectoryScanner.this.listener;
               cb.onComplete(DirectoryScanner.this.cancelled, DirectoryScanner.this.foundCount, DirectoryScanner.this.failedCount, DirectoryScanner.this.musics);
            }

            // An empty list skips the second pass and is passed to onResult unchanged.
            if (DirectoryScanner.this.musics != null && DirectoryScanner.this.musics.size() > 0) {
               ArrayList musics = new ArrayList();
               // ArrayList.clone is shallow, so the Music objects given to scanMusicTag are the
               // same ones already handed to onComplete.
               ArrayList<Music> tmp = (ArrayList)DirectoryScanner.this.musics.clone();
               Iterator iterator = tmp.iterator();

               while(iterator.hasNext()) {
                  Music info = (Music)iterator.next();
                  MusicTagScanner.scanMusicTag(info.filePath, info);
                  if (DirectoryScanner.this.filter.shouldSkip(info)) {
                     musics.add(info);
                  } else {
                     StringBuilder builder = (new StringBuilder()).append("[recognizeMusic] checkDuration failed.  name = ");
                     String name = info.name == null ? "null" : info.name;
                     StringBuilder detail = builder.append(name).append(", filepath = ");
                     String filepath = info.filePath == null ? "null" : info.filePath;
                     detail = detail.append(filepath).append(", filesize = ").append(info.fileSize).append(", dureation = ");
                     KwLegacyLog.infoLegacy(DirectoryScanner.logTag, detail.append(info.duration).toString());
                     ++DirectoryScanner.this.failedCount;
                  }
               }

               DirectoryScanner.this.musics = musics;
            }
         }

         // Reached on a normal end and after cancellation alike; the cancelled flag is passed on
         // to onResult.
         DirectoryScanner.this.notifyFinish();
      }
   }
}
