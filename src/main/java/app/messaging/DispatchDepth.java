/*
 * Keeps a stack of Level records, one for each listener-list dispatch loop that is running, so
 * that nested synchronous notifications each keep their own position. push opens a level and pop
 * closes it. onRemoved and incrementTotal shift the index and total of every open level for a key
 * when that key's list changes in the middle of a loop. All of this state is static and shared by
 * every caller.
 */
package app.messaging;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class DispatchDepth {
	/**
	 * One open loop: key is the listener id being dispatched, index is the next list position to
	 * visit, and total is the list size the loop runs up to.
	 */
	public static final class Level {
		public int key ;
		public int index ;
		public int total ;
	}
	
	private static int depth = 0;
	/**
	 * Entries are reused from one push to the next, and only the first depth of them are open. Two
	 * are made up front, so only a third nested level adds one.
	 */
	private static ArrayList<Level> levels = new ArrayList<Level>(2);

	static {
		for (int i = 0; i < 2; i++) {
			levels.add(new Level());
		}
	}

	public static Level push(int key, int total) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1084] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, total}, null, 8676);
			if (result.isSupported) {
				return (Level) result.result;
			}
		}
		Level level ;
		// When every stored entry is open, the list grows by one. For example, with depth 2 and
		// size 2, a third Level is appended and the nesting count 3 is logged.
		if (depth == levels.size()) {
			level = new Level();
			levels.add(level);

			KwLogManager.warn("MessageManager", "同步通知嵌套达到" + (depth + 1) + "层");
		} else {
			level = levels.get(depth);
		}
		
		level.key = key;
		level.index = 0;
		level.total = total;
		depth ++;

		return level;
	}

	public static void pop() {
		// Must follow each push exactly once. The entry stays in the list for reuse.
		depth--;
	}

	public static void onRemoved(int key, int index) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1085] >> 6 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, index}, null, 8687).isSupported) {
			return;
		}
		// Removing position i shifts later items down, so total drops. When i is at or before the
		// loop's index, index drops too. For example, with index 2 and i = 1, index becomes 1, and
		// the loop's index++ then visits 2, which now holds the item that was at 3.
		for(int i=0; i<depth; ++i) {
			Level level = levels.get(i);
			if (level.key == key) {
				-- level.total;
				if (index <= level.index) --level.index;
			}
		}
	}

	public static void incrementTotal(int key) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1085] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(key, null, 8683).isSupported) {
			return;
		}
		for(int i=0; i<depth; ++i) {
			Level level = levels.get(i);
			// New listeners go at the end of the list, so only total grows and the open loop still
			// reaches the new one.
			if (level.key == key) ++level.total;
		}
	}
}
