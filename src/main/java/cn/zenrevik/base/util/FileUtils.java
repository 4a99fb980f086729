/*
 * Static helpers for file paths and files. They split names and extensions out of path strings,
 * list directory entries by suffix, regular expression or wildcard, and sum sizes. They also
 * create, delete, copy and move files, hash and read or write whole files, check free external
 * storage and guess a text file's encoding. Most methods first test one bit of the shared
 * SwordSwitches.switches1 array; when it is set, the arguments go to SwordProxy, and a result
 * marked isSupported is returned in place of the method's own work. Beyond that array the class
 * keeps no state, so calls need no particular order. moveFile and moveFileByCopy rely on copyFile
 * and deletePath, listFilesByWildcard compiles a Pattern for findFilesByPattern, and
 * isCacheSpaceAvailable weighs getMaxCacheSize against getAvailableStorageBytes.
 */
package cn.zenrevik.base.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Holds only static methods and one constant, so it is never instantiated for its work; every call
 * depends only on its arguments, the file system, App settings and the SwordSwitches array.
 */
public class FileUtils {
    /**
     * Log tag passed to KwLogManager by deletePath, copyFile, moveFile, moveFileByCopy and
     * getSha256, so their messages can be filtered together.
     */
    private static final String TAG = "KwFileUtils";

    /**
     * Takes the part after the last separator and hands it to removeExtension. For "/a/b.mp3" the
     * separator sits at 2, so "b.mp3" becomes "b". The input comes back whole when there is no
     * separator, when it is at index 0, or when the string ends with it, so "b.mp3" and "/b.mp3"
     * keep their extension. "/a/b" yields "", because removeExtension returns "" when no dot is
     * present.
     */
    public static String getFileNameWithoutExtension(String s) {
        // When the selected bit of SwordSwitches.switches1 is set, SwordProxy sees the arguments
        // first; only a result with isSupported short-circuits the method, otherwise control falls
        // through to the code below. The same guard opens most methods in this class.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1166] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, null, 9335);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String str = "";
        if (TextUtils.isEmpty(s)) {
            return str;
        }
        int lastIndexOf = s.lastIndexOf(File.separator);
        // An index of -1, 0 or the last position all mean there is no usable tail after a
        // separator, so the path is returned as given rather than cut.
        if (lastIndexOf <= 0 || lastIndexOf == s.length() - 1) {
            return s;
        }
        return removeExtension(s.substring(lastIndexOf + 1, s.length()));
    }

    /**
     * Returns the text after the last separator: "/a/b.mp3" gives "b.mp3". A separator at index 0
     * or at the very end, or none at all, returns the input untouched, so "/b.mp3" and "a/" come
     * back as they are. Null or empty input gives "".
     */
    public static String getFileName(String s) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1167] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, null, 9338);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String str = "";
        if (TextUtils.isEmpty(s)) {
            return str;
        }
        int lastIndexOf = s.lastIndexOf(File.separator);
        if (lastIndexOf <= 0 || lastIndexOf == s.length() - 1) {
            return s;
        }
        return s.substring(lastIndexOf + 1, s.length());
    }

    /**
     * Works on dots, not separators: it returns the segment between the last two dots. "a.b.c" has
     * its last dot at 3 and the one before at 1, giving "b". A single dot, no dot, or two adjacent
     * dots ("a..c") all give "".
     */
    public static String getParentDirName(String s) {
        byte[] bArr = SwordSwitches.switches1;
        String str = "";
        if (bArr != null && (bArr[1199] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, null, 9593);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(s)) {
            return str;
        }
        int lastIndexOf = s.lastIndexOf(".");
        if (lastIndexOf == -1) {
            return str;
        }
        // Searches backwards from just before the last dot; when that dot is at index 0 the start
        // index is -1 and lastIndexOf returns -1, which ends in "".
        int lastIndexOf2 = s.lastIndexOf(".", lastIndexOf - 1);
        if (lastIndexOf2 == -1) {
            return str;
        }
        String substring = s.substring(lastIndexOf2 + 1, lastIndexOf);
        if (!TextUtils.isEmpty(substring)) {
            str = substring;
        }
        return str;
    }

    /**
     * Cuts at the last dot anywhere in the string, so "a.b.c" gives "a.b" and "dir.v1/file" gives
     * "dir" because the directory's dot is the last one. Without any dot the result is "", not the
     * input.
     */
    public static String removeExtension(String s) {
        byte[] bArr = SwordSwitches.switches1;
        String str = "";
        if (bArr != null && (bArr[1165] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, null, 9321);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(s)) {
            return str;
        }
        int lastIndexOf = s.lastIndexOf(".");
        return lastIndexOf != -1 ? s.substring(0, lastIndexOf) : str;
    }

    /**
     * Everything before the last separator: "/a/b" gives "/a", "/a" gives "" since the separator
     * is at 0, and null or a string with no separator also gives "".
     */
    public static String getParentPath(String s) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1166] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, null, 9331);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String str = "";
        int lastIndexOf = s != null ? s.lastIndexOf(File.separator) : -1;
        return lastIndexOf != -1 ? s.substring(0, lastIndexOf) : str;
    }

    /**
     * Reports 0 for a missing file; otherwise opens a stream and takes available() as the size.
     * Errors from opening or reading the stream reach the caller through the declared Exception.
     */
    public static long getFileSize(File file) throws Exception {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1181] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(file, null, 9454);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        long j = 0;
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            j = (long) fileInputStream.available();
            fileInputStream.close();
        }
        return j;
    }

    /**
     * File.length() already yields 0 for a path that does not exist, so only the empty string
     * needs its own check here.
     */
    public static long getFileLength(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1180] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9447);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return new File(str).length();
    }

    /**
     * Sums recursively: subdirectories go back through getDirSize and regular entries through
     * getFileSize, so any exception from either propagates out of the whole walk.
     */
    public static long getDirSize(File file) throws Exception {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1181] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(file, null, 9450);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        long totalSize = 0;
        for (File child : file.listFiles()) {
            totalSize += child.isDirectory() ? getDirSize(child) : getFileSize(child);
        }
        return totalSize;
    }

    /**
     * Lists a directory, keeping only names that end with one of the given suffixes; null is
     * returned when the path is not a directory. A null or empty suffix array leaves the filter
     * null, and listFiles then returns every entry.
     */
    public static File[] listFilesWithSuffixes(final String str, final String[] strArr) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1179] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, strArr}, null, 9436);
            if (proxyMoreArgs.isSupported) {
                return (File[]) proxyMoreArgs.result;
            }
        }
        File file = new File(str);
        if (!file.isDirectory()) {
            return null;
        }
        // Names are lowercased before the endsWith test but the suffixes are not, so suffixes must
        // be given in lowercase: "A.MP3" matches ".mp3" but never ".MP3".
        FilenameFilter filenameFilter = (strArr == null || strArr.length <= 0) ? null : new FilenameFilter() {
            @Override
            public boolean accept(File file, String str) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1153] >> 1 & 1) > 0) {
                    SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{file, str}, this, 9226);
                    if (proxyMoreArgs.isSupported) {
                        return ((Boolean) proxyMoreArgs.result).booleanValue();
                    }
                }
                // An empty name is rejected before any suffix is tried; the first matching suffix
                // accepts the entry.
                if (!TextUtils.isEmpty(str)) {
                    for (String str2 : strArr) {
                        if (str.toLowerCase().endsWith(str2)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        return file.listFiles(filenameFilter);
    }

    /**
     * Lists directory entries whose whole name matches the include regex str2 and, when str3 is
     * non-empty, does not match the exclude regex str3. With include ".*\\.mp3" and exclude
     * "tmp.*", "a.mp3" is kept and "tmp1.mp3" dropped. Empty path or include pattern, or a path
     * that is not a directory, gives null.
     */
    public static File[] listFilesMatchingRegex(final String str, final String str2, final String str3) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1180] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, str3}, null, 9442);
            if (proxyMoreArgs.isSupported) {
                return (File[]) proxyMoreArgs.result;
            }
        }
        File[] fileArr = null;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        File file = new File(str);
        if (file.isDirectory()) {
            fileArr = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file2, String str4) {
                    if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1153] >> 6 & 1) > 0) {
                        SwordProxyResult proxyMoreArgs2 = SwordProxy.proxyMoreArgs(new Object[]{file2, str4}, this, 9231);
                        if (proxyMoreArgs2.isSupported) {
                            return ((Boolean) proxyMoreArgs2.result).booleanValue();
                        }
                    }
                    if (str4 == null || "".equals(str4)) {
                        return false;
                    }
                    // String.matches compiles the pattern for every name; a malformed pattern
                    // throws PatternSyntaxException, which the catch turns into false, so a bad
                    // pattern yields an empty array rather than an exception.
                    try {
                        if (!str4.matches(str2)) {
                            return false;
                        }
                        String str5 = str3;
                        // A null or empty exclude pattern means nothing is excluded, so any name
                        // that passed the include test is accepted.
                        if (str5 != null) {
                            if (str5.length() != 0) {
                                return !str4.matches(str3);
                            }
                        }
                        return true;
                    } catch (Exception unused) {
                        return false;
                    }
                }
            });
        }
        return fileArr;
    }

    /**
     * Returns the file itself if its name matches, or the matching direct children
     * of a directory; null otherwise.
     */
    private static ArrayList<File> findFilesByPattern(File file, Pattern pattern) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1185] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{file, pattern}, null, 9488);
            if (proxyMoreArgs.isSupported) {
                return (ArrayList) proxyMoreArgs.result;
            }
        }
        // A null file gives null, as does a path that is neither a file nor a directory.
        if (file == null) {
            return null;
        }
        if (file.isFile()) {
            if (pattern.matcher(file.getName()).matches()) {
                ArrayList<File> arrayList = new ArrayList<>();
                arrayList.add(file);
                return arrayList;
            }
        } else if (file.isDirectory()) {
            // Only direct children are tested; subdirectories are matched by name like files but
            // never searched.
            File[] listFiles = file.listFiles();
            // An empty or unlistable directory returns null, while a directory whose children all
            // fail to match returns an empty list.
            if (listFiles != null && listFiles.length > 0) {
                ArrayList<File> matchingFiles = new ArrayList<>();
                for (File child : listFiles) {
                    if (pattern.matcher(child.getName()).matches()) {
                        matchingFiles.add(child);
                    }
                }
                return matchingFiles;
            }
        }
        return null;
    }

    public static File[] listFilesByWildcard(String str, String str2) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1183] >> 4 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9469);
            if (proxyMoreArgs.isSupported) {
                return (File[]) proxyMoreArgs.result;
            }
        }
        // Both the base path and the wildcard must be non-empty, otherwise null is returned
        // without touching the file system.
        if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
            // Turn the wildcard (? and *) into an anchored regex, quoting literal runs
            StringBuilder sb = new StringBuilder("^");
            // True while a \Q quote is open. Literal characters are gathered into one quoted run
            // and the run is closed with \E before each ? or *. Tracing "a*.mp?": "\Qa", then
            // "\E.*", then "\Q.mp", then "\E.", giving "^\Qa\E.*\Q.mp\E.$", so the dot in ".mp"
            // stays literal.
            boolean z = false;
            for (int i = 0; i < str2.length(); i++) {
                char charAt = str2.charAt(i);
                if (!z) {
                    if (charAt == '?') {
                        sb.append('.');
                    } else if (charAt == '*') {
                        sb.append(".*");
                    } else {
                        sb.append("\\Q");
                        sb.append(charAt);
                        z = true;
                    }
                } else if (charAt == '?' || charAt == '*') {
                    sb.append("\\E");
                    if (charAt == '?') {
                        sb.append('.');
                    } else {
                        sb.append(".*");
                    }
                    z = false;
                } else {
                    sb.append(charAt);
                }
            }
            // A pattern that ends in literal text still has an open quote, which must be closed
            // before '$' is appended or '$' would be quoted too.
            if (z) {
                sb.append("\\E");
            }
            sb.append('$');
            // Pattern errors and file system exceptions are swallowed here, and the method then
            // returns null.
            try {
                ArrayList<File> findFilesByPattern = findFilesByPattern(new File(str), Pattern.compile(sb.toString()));
                // An empty result list also becomes null, so callers get either null or an array
                // with at least one file.
                if (findFilesByPattern != null && findFilesByPattern.size() != 0) {
                    File[] fileArr = new File[findFilesByPattern.size()];
                    findFilesByPattern.toArray(fileArr);
                    return fileArr;
                }
            } catch (Exception unused) {
            }
            return null;
        }
        return null;
    }

    /**
     * Tests whether the path contains, at any position, the directory string returned by
     * PathUtils.getDirectory(2); an empty path is false. The result is a boxed Boolean.
     */
    public static Boolean isSpecialPathA(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1165] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9322);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (!TextUtils.isEmpty(str) && str.contains(PathUtils.getDirectory(2))) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same containment test as isSpecialPathA, against PathUtils.getDirectory(7).
     */
    public static Boolean isSpecialPathB(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1165] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9324);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (!TextUtils.isEmpty(str) && str.contains(PathUtils.getDirectory(7))) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * True when the literal "try_cache_" appears anywhere in the path, including inside a
     * directory name.
     */
    public static boolean isTryCachePath(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1165] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9323);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(str) && str.contains("try_cache_");
    }

    /**
     * Returns App's cache size limit when it is positive, otherwise 200. isCacheSpaceAvailable
     * multiplies the result by 1048576, so the value is read as megabytes.
     */
    public static int getMaxCacheSize() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1176] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 9413);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (App.getInstance().getCacheSizeLimit() > 0) {
            return App.getInstance().getCacheSizeLimit();
        }
        return Math.max(200, 0);
    }

    /**
     * True only when free external storage is strictly larger than the cache limit in bytes. With
     * a limit of 200 the threshold is 209,715,200 bytes, so exactly 200 MiB free gives false. A
     * result of -1 from getAvailableStorageBytes also gives false.
     */
    public static boolean isCacheSpaceAvailable() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1176] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 9411);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // The 32 MiB default survives only when getMaxCacheSize returns zero or less.
        long limit = 32L * 1048576;
        if (getMaxCacheSize() > 0) {
            // The long constant makes the product long; an int product would overflow above 2047
            // MB, for example 4096 * 1048576 exceeds the int range.
            limit = getMaxCacheSize() * 1048576L;
        }
        if (getAvailableStorageBytes() <= ((long) limit)) {
            return false;
        }
        return true;
    }

    /**
     * Decides which entries listSortedChildren leaves out. Hidden entries are always skipped and
     * directories always kept. A regular file is kept only if it has at least 102,400 bytes and
     * its extension, compared case-insensitively, is one of the seven audio types listed. A 5 MB
     * "song.MP3" is kept, while a 50 KB "song.mp3" and any "notes.txt" are skipped. Entries that
     * are neither file nor directory are skipped as well.
     */
    private static boolean shouldSkipFile(File file) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1190] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(file, null, 9528);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (file.isHidden()) {
            return true;
        }
        if (file.isDirectory()) {
            return false;
        }
        if (file.isFile()) {
            // The size test comes before the name test, so small files are dropped without looking
            // at their extension.
            if (file.length() < 100 * 1024) {
                return true;
            }
            String name = file.getName();
            int lastIndexOf = name.lastIndexOf(".");
            // A name with no dot has no extension to check and is skipped.
            if (lastIndexOf == -1) {
                return true;
            }
            String lowerCase = name.substring(lastIndexOf + 1).toLowerCase();
            if ("mp3".equals(lowerCase) || "wma".equals(lowerCase) || "ape".equals(lowerCase) || "aac".equals(lowerCase) || "flac".equals(lowerCase) || "ogg".equals(lowerCase) || "m4a".equals(lowerCase)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the path is already a directory or mkdirs creates it, including any missing
     * parents. When a regular file occupies the path, mkdirs fails and the result is false.
     */
    public static boolean createDirectory(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1174] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9398);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        File file = new File(str);
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }

    /**
     * A null file is false, and any exception thrown by exists(), such as a SecurityException, is
     * swallowed and also reported as false.
     */
    public static boolean fileExists(File file) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1171] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(file, null, 9369);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (file == null) {
            return false;
        }
        boolean z = false;
        try {
            z = file.exists();
        } catch (Exception unused) {
        }
        return z;
    }

    public static boolean pathExists(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1170] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9364);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return new File(str).exists();
    }

    /**
     * True only for an existing path whose length is above zero; an empty path, a missing file or
     * a zero-byte file are false.
     */
    public static boolean isFileNonEmpty(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1165] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9325);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (!file.exists() || file.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Deletes a file or a whole directory tree, depth first. An empty path or one that does not
     * exist counts as success, so repeated calls return true. Each call, including each recursive
     * one, writes a warning log line with the path.
     */
    public static boolean deletePath(String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1173] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9387);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        KwLogManager.warn(TAG, "deleteFile : " + str);
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        File file = new File(str);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] list = file.list();
            // An empty or unlistable directory is deleted directly, since there are no children to
            // remove first.
            if (list == null || list.length <= 0) {
                return file.delete();
            }
            for (String str2 : list) {
                // The first child that cannot be deleted stops the walk with false; children
                // already removed stay removed and the rest are left in place.
                if (!deletePath(str + File.separator + str2)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Walks a tree and deletes every entry whose absolute path ends with the given suffix. With
     * suffix ".tmp", "/c/a.tmp" is deleted and "/c/a.mp3" kept, and the call still returns true.
     * Empty or missing paths count as success, and the first failed delete returns false.
     */
    public static boolean deleteFilesWithSuffix(String str, String str2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1198] >> 0 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9585);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        File file = new File(str);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            for (String str3 : file.list()) {
                if (!deleteFilesWithSuffix(str + File.separator + str3, str2)) {
                    return false;
                }
            }
        }
        // Directories are also tested after their children are handled, so a directory whose own
        // path ends with the suffix is deleted too once it has been emptied.
        if (!StringUtils.isNullOrBlank(file.getAbsolutePath()) && file.getAbsolutePath().endsWith(str2)) {
            return file.delete();
        }
        return true;
    }

    /**
     * Copies source to destination through a 1 KiB buffer and returns true only when the whole
     * stream was written. A missing source gives false at once, and an existing destination is
     * deleted before writing.
     */
    public static boolean copyFile(File file, File file2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1171] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{file, file2}, null, 9375);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        KwLogManager.warn(TAG, "fileCopy : ");
        boolean z = false;
        if (!file.exists()) {
            return false;
        }
        if (file2.exists()) {
            file2.delete();
        }
        KwLogManager.warn(TAG, "fileCopy : " + file.getAbsolutePath() + " , " + file2.getAbsolutePath());
        byte[] buffer;
        try {
            buffer = new byte[1024];
        } catch (OutOfMemoryError e) {
            return false;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(file2);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Set only after the read loop reaches end of stream; any exception skips it and
            // leaves the result false.
            z = true;
            try {
                fileInputStream.close();
            } catch (IOException unused) {
            }
            try {
                fileOutputStream.close();
            } catch (IOException unused2) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException unused3) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused4) {
                }
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException unused5) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused6) {
                }
            }
            throw th;
        }
        // After a failed copy the partially written destination is deleted.
        if (!z) {
            file2.delete();
        }
        return z;
    }

    public static boolean copyFileByPath(String str, String str2) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1171] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9372);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // Wraps both paths in File objects and leaves every check to copyFile.
        return copyFile(new File(str), new File(str2));
    }

    /**
     * True when the second path lies under the first: it must start with the first and have a
     * separator right after it. With "/a/b", "/a/b/c" is true, while "/a/bc" is false and "/a/b"
     * is false because it is shorter than 5 characters. A first path ending in a separator, like
     * "/a/", fails for "/a/c" since the character at index 3 is 'c'.
     */
    public static boolean isChildPath(String str, String str2) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1196] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9576);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        boolean z = !TextUtils.isEmpty(str) && str2.startsWith(str);
        if (!z) {
            return false;
        }
        int length = str.length() + 1;
        if (str2.length() < length) {
            return false;
        }
        if (File.separator.equals(str2.substring(str.length(), length))) {
            return true;
        }
        return false;
    }

    /**
     * Moves a file, trying renameTo first and, if that fails, copying with copyFile and then
     * deleting the source with deletePath. A missing source gives false; an existing target gives
     * false unless the overwrite flag is set, in which case the target is deleted first. The
     * result reflects the rename or copy only, not whether the source was then deleted.
     */
    public static boolean moveFile(String str, String str2, boolean z) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1167] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, Boolean.valueOf(z)}, null, 9340);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        KwLogManager.warn(TAG, "fileMove : " + str + " , " + str2);
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        File file2 = new File(str2);
        if (file2.exists()) {
            if (!z) {
                return false;
            }
            file2.delete();
        }
        boolean renameTo = file.renameTo(file2);
        if (!renameTo) {
            renameTo = copyFile(file, file2);
            if (renameTo) {
                deletePath(str);
            }
        }
        return renameTo;
    }

    /**
     * Like moveFile but without trying renameTo: the file is always copied, and the source is
     * deleted only after copyFile returns true.
     */
    public static boolean moveFileByCopy(String str, String str2, boolean z) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1168] >> 0 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, Boolean.valueOf(z)}, null, 9345);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        KwLogManager.warn(TAG, "fileMoveByCopy : " + str + " , " + str2);
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        File file2 = new File(str2);
        if (file2.exists()) {
            if (!z) {
                return false;
            }
            file2.delete();
        }
        boolean copyFile = copyFile(file, file2);
        if (copyFile) {
            deletePath(str);
        }
        return copyFile;
    }

    /**
     * Resolves the path with getCanonicalPath, which removes "." and ".." parts and follows
     * symbolic links. For an existing "/x/../y.mp3" it returns "/y.mp3". An empty path, a path
     * that does not exist, an unchanged result or an IOException all give back the input string.
     */
    public static String getCanonicalPath(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1196] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9571);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        File file = new File(str);
        if (!file.exists()) {
            return str;
        }
        try {
            String canonicalPath = file.getCanonicalPath();
            return (canonicalPath == null || str.equals(canonicalPath)) ? str : canonicalPath;
        } catch (IOException e) {
            e.printStackTrace();
            return str;
        }
    }

    public static long getTotalSize(File file) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1182] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(file, null, 9458);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Passing a null suffix makes getTotalSizeWithSuffix list every entry.
        return getTotalSizeWithSuffix(file, null);
    }

    /**
     * Sums entry sizes under a directory; the suffix filter applies only to the top level. With
     * ".mp3", "a.mp3" is counted and "b.txt" is not, a directory "x" is skipped entirely, but a
     * directory named "y.mp3" is counted with all its contents. A missing or unlistable path gives
     * 0.
     */
    public static long getTotalSizeWithSuffix(final File file, final String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1182] >> 5 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{file, str}, null, 9462);
            if (proxyMoreArgs.isSupported) {
                return ((Long) proxyMoreArgs.result).longValue();
            }
        }
        long j = 0;
        if (file.exists()) {
            File[] listFiles = str != null ? file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file2, String str2) {
                    if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1153] >> 5 & 1) > 0) {
                        SwordProxyResult proxyMoreArgs2 = SwordProxy.proxyMoreArgs(new Object[]{file2, str2}, this, 9230);
                        if (proxyMoreArgs2.isSupported) {
                            return ((Boolean) proxyMoreArgs2.result).booleanValue();
                        }
                    }
                    return str2.endsWith(str);
                }
            }) : file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    // Subdirectories recurse through getTotalSize, which drops the suffix, so
                    // everything below the first level counts regardless of name.
                    j += file2.isDirectory() ? getTotalSize(file2) : file2.length();
                }
            }
        }
        return j;
    }

    public static long getPathSize(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1181] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9456);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Path string version of getTotalSize; a missing path sums to 0.
        return getTotalSize(new File(str));
    }

    /**
     * Compares the expected string with getFileMd5's result using equals, so it is case-sensitive
     * and the expected value must match that method's letter case. A missing file, a hashing error
     * (leaving the hash null) or an empty hash all give false.
     */
    public static boolean verifyMd5(File str, String str2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1199] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9596);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (!str.exists()) {
            return false;
        }
        String str3 = null;
        try {
            str3 = digest.Md5Utils.getFileMd5(str.getPath());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(str3) || !str2.equals(str3)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the file in 1 KiB chunks with SHA-256 and returns 64 lowercase hex characters from
     * bytesToHex. Any exception, including a missing file, is logged and returns null.
     */
    public static String getSha256(String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1200] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9602);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(str);
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                byte[] bArr2 = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr2);
                    if (read == -1) {
                        break;
                    }
                    instance.update(bArr2, 0, read);
                }
                String bytesToHex = bytesToHex(instance.digest());
                fileInputStream.close();
                return bytesToHex;
            } catch (Throwable th) {
                // A failure while closing is attached to the original error with addSuppressed, so
                // the first error is the one that reaches the outer catch.
                try {
                    fileInputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " getSha256 ", e);
            return null;
        }
    }

    /**
     * Each byte is masked with 255 to read it as 0 to 255; without the mask, byte -1 would print
     * as "ffffffff". Single-digit results are padded, so 10 becomes "0a" and 255 becomes "ff". The
     * output is lowercase and twice the array length.
     */
    private static String bytesToHex(byte[] bArr) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1201] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bArr, null, 9615);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            String hexString = Integer.toHexString(bArr[i] & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static String sanitizeFileName(String s) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1168] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, null, 9352);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Each backquote, backslash, listed punctuation mark, dot, slash, middle dot or whitespace
        // character becomes "_", so "a b/c.mp3" gives "a_b_c_mp3". Null or empty input is returned
        // unchanged.
        return (s == null || s.length() <= 0) ? s : Pattern.compile("[`\\\\~!@#\\$%\\^&\\*+=\\|\\{\\}:;\\,/\\.<>\\?\u00b7\\s]").matcher(s).replaceAll("_").trim();
    }

    /**
     * Returns 0 for any arguments; neither parameter affects the result.
     */
    public static long getEmptySize(String str, boolean z) {
        return (long) 0;
    }

    /**
     * Reads the whole file through readFileBytes and decodes it with the platform default charset.
     * An empty path, a missing file or a read failure gives null.
     */
    public static String readTextFile(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1186] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9495);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] readFileBytes = readFileBytes(new File(str));
        if (readFileBytes == null) {
            return null;
        }
        return new String(readFileBytes);
    }

    public static String readTextFileWithCharset(String str, String str2) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1187] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9498);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // Both the path and the charset name must be non-empty; an unknown charset name is caught
        // as UnsupportedEncodingException and gives null.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        byte[] readFileBytes = readFileBytes(new File(str));
        if (readFileBytes == null) {
            return null;
        }
        try {
            return new String(readFileBytes, str2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the file's bytes, or null when the file is missing. The buffer is sized from
     * available() and filled by one read call. Any Throwable, including OutOfMemoryError for a
     * large file, is caught and turns into null.
     */
    public static byte[] readFileBytes(File file) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1188] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(file, null, 9507);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                byte[] bArr = new byte[fileInputStream.available()];
                fileInputStream.read(bArr);
                return bArr;
            } finally {
                fileInputStream.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the input stream into the file, replacing any old content, in 512-byte chunks. The
     * output stream is always closed, while the input is closed only when the flag is true, so a
     * caller passing false keeps ownership of it. An IOException, such as a missing parent
     * directory, gives false.
     */
    public static boolean writeStreamToFile(File file, InputStream inputStream, boolean z) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1195] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{file, inputStream, Boolean.valueOf(z)}, null, 9562);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            // A FileOutputStream without append mode truncates an existing file, so old content
            // never survives in the tail.
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            byte[] bArr2 = new byte[512];
            while (true) {
                int read = inputStream.read(bArr2);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr2, 0, read);
            }
        } catch (IOException e) {
            e.fillInStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            if (inputStream != null && z) {
                try {
                    inputStream.close();
                } catch (IOException unused2) {
                }
            }
        }
        return true;
    }

    /**
     * Replaces the file's content with the array. The stream is closed in finally even after a
     * failed write, and an IOException gives false.
     */
    public static boolean writeBytesToFile(File file, byte[] bArr) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1194] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{file, bArr}, null, 9556);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(bArr);
                return true;
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the string's default-charset bytes to the path through writeBytesToFile. An empty
     * path or null content gives false, while an empty string is allowed and leaves a zero-byte
     * file.
     */
    public static boolean writeStringToFile(String str, String str2) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1193] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9546);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(str) || str2 == null) {
            return false;
        }
        try {
            return writeBytesToFile(new File(str), str2.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Free bytes in the directory from PathUtils.getDirectory(0), or -1 when external storage is
     * not in the "mounted" state or StatFs fails.
     */
    public static long getAvailableStorageBytes() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1175] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 9404);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return -1;
        }
        String e = PathUtils.getDirectory(0);
        try {
            StatFs statFs = new StatFs(e);
            // Both factors are cast to long before multiplying; 4096-byte blocks times 1,000,000
            // free blocks is 4,096,000,000, more than an int can hold.
            return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        } catch (Exception e2) {
            e2.printStackTrace();
            return -1;
        }
    }

    /** Same as getAvailableStorageBytes. */
    public static long getAvailableSize() {
        return getAvailableStorageBytes();
    }

    /** Free space for downloads and the play cache, as isCacheSpaceAvailable decides. */
    public static boolean hasEnoughSpace() {
        return isCacheSpaceAvailable();
    }

    /**
     * Space in megabytes that the play cache must leave free on the storage (appconfig
     * key_isolated_storage_size); 0 when not set, and the cache is then bounded by its own size.
     */
    public static int getIsolatedStorageSize() {
        return cn.zenrevik.base.config.ConfigManager2.getInt("appconfig", "key_isolated_storage_size", 0);
    }

    /** A path inside the download directory, as isSpecialPathA tells. */
    public static boolean isDownloadPath(String path) {
        return isSpecialPathA(path);
    }

    /**
     * Text after the last dot, case kept: "a.tar.gz" gives "gz". No dot or a trailing dot gives
     * "". A dot in a directory name also counts, so "/x.y/file" gives "y/file".
     */
    public static String getFileExtension(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1165] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9327);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        int lastIndexOf = str.lastIndexOf(".");
        if (lastIndexOf == -1) {
            return str2;
        }
        String substring = str.substring(lastIndexOf + 1, str.length());
        if (!TextUtils.isEmpty(substring)) {
            str2 = substring;
        }
        return str2;
    }

    /**
     * Lists a directory's children that shouldSkipFile keeps, which are visible directories and
     * audio files of at least 100 KiB. A path that is not a directory, or cannot be listed, gives
     * an empty list, not null.
     */
    public static ArrayList<File> listSortedChildren(String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1177] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9422);
            if (proxyOneArg.isSupported) {
                return (ArrayList) proxyOneArg.result;
            }
        }
        ArrayList<File> arrayList = new ArrayList<>();
        File file = new File(str);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (!shouldSkipFile(file2)) {
                        arrayList.add(file2);
                    }
                }
            }
        }
        // Directories sort before files, and entries of the same kind are ordered by
        // File.compareTo, which compares their paths as strings.
        Collections.sort(arrayList, new Comparator<File>() {
            @Override
            public int compare(File file, File file2) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1152] >> 1 & 1) > 0) {
                    SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{file, file2}, this, 9218);
                    if (proxyMoreArgs.isSupported) {
                        return ((Integer) proxyMoreArgs.result).intValue();
                    }
                }
                if (file.isDirectory() && file2.isFile()) {
                    return -1;
                }
                if (file.isFile() && file2.isDirectory()) {
                    return 1;
                }
                return file.compareTo(file2);
            }
        });
        return arrayList;
    }

    /**
     * Guesses a text file's encoding from its first bytes: the first two form a 16-bit value, and
     * up to 512 following bytes go to ByteDecoder.isUtf8. An empty path, a missing file or a file
     * shorter than two bytes gives null.
     */
    public static String detectFileEncoding(String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1189] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 9513);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file = new File(str);
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        DataInputStream dataInputStream = new DataInputStream(fileInputStream);
        byte[] bArr;
        try {
            bArr = new byte[512];
        } catch (OutOfMemoryError unused) {
            try {
                dataInputStream.close();
                fileInputStream.close();
            } catch (Exception unused2) {
            }
            return null;
        }
        byte first;
        byte second;
        try {
            first = dataInputStream.readByte();
            second = dataInputStream.readByte();
            // A short file fills only part of the buffer; the remaining positions stay zero when
            // ByteDecoder.isUtf8 checks them.
            dataInputStream.read(bArr);
        } catch (IOException unused3) {
            try {
                dataInputStream.close();
                fileInputStream.close();
            } catch (Exception unused4) {
            }
            return null;
        }
        // Masking with 255 treats each byte as unsigned before combining them big-endian; bytes
        // 0xFE then 0xFF give 65024 + 255 = 65279. Without the mask a negative byte would produce
        // a negative value.
        int i = ((first & 255) << 8) + (second & 255);
        String str2 = "UTF-8";
        // Either of the two listed leading values, or a buffer ByteDecoder.isUtf8 accepts, means
        // "UTF-8". Otherwise 65534 selects "Unicode", and anything else falls back to "GBK".
        if (!(i == 61371 || i == 65279 || ByteDecoder.isUtf8(bArr))) {
            str2 = i == 65534 ? "Unicode" : "GBK";
        }
        try {
            dataInputStream.close();
            fileInputStream.close();
        } catch (Exception unused5) {
        }
        return str2;
    }
}
