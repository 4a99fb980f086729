/*
 * Holds one queued cloud list operation: the list's local and cloud ids, its name, an op code and
 * song ids. The ids live as a long array in memory and move to and from storage as one comma
 * separated string through getRids and setRids.
 */
package cloudtask;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * One queued cloud list operation, stored as a row of table_cloud_task until it is done.
 * opType: 1 create a list (by name), 2 delete a list, 3 add songs, 4 delete songs (by cloudId).
 * The song ids travel as musicIds and are stored as rids, a comma separated string.
 */
public class CloudTask {
    /** Row id in table_cloud_task; 0 or less while the task is not stored. */
    public long localId;
    /** Id of the list on the cloud; 0 or less while the list is local only. */
    public long cloudId;
    /** Name of the local list. */
    public String name;
    public int opType;
    public long[] musicIds;

    /**
     * Unboxes each id; a null entry becomes 0, so the array length always equals ids.length.
     */
    public void setMusicIds(Long[] ids) {
        if (ids == null) {
            musicIds = null;
            return;
        }
        musicIds = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            musicIds[i] = ids[i] == null ? 0 : ids[i];
        }
    }

    /**
     * Example: musicIds {5, 7} gives "5,7". An empty array also gives "", which setRids reads back
     * as null, not as an empty array.
     */
    public String getRids() {
        if (musicIds == null || musicIds.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < musicIds.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(musicIds[i]);
        }
        return sb.toString();
    }

    /**
     * Empty or null input clears musicIds to null.
     */
    public void setRids(String rids) {
        if (TextUtils.isEmpty(rids)) {
            musicIds = null;
            return;
        }
        // Example: " 5, x,7" splits into three parts; 5 and 7 parse after trim, "x" is skipped, n
        // ends at 2.
        String[] parts = rids.split(",");
        long[] ids = new long[parts.length];
        int n = 0;
        for (String part : parts) {
            try {
                ids[n] = Long.parseLong(part.trim());
                n++;
            } catch (NumberFormatException e) {
                // a malformed id is left out
            }
        }
        // The array is shortened to the parsed count only when some part failed, so in the example
        // musicIds becomes {5, 7}.
        musicIds = n == ids.length ? ids : Arrays.copyOf(ids, n);
    }

    @Override
    public String toString() {
        // Shows the ids in their stored comma form.
        return "CloudTask{localId=" + localId + ", cloudId=" + cloudId + ", name=" + name
                + ", opType=" + opType + ", rids=" + getRids() + "}";
    }
}
