/*
 * Serializes dialogs for one lifecycle owner, so that the queue shows one at a time and the rest
 * wait in a priority queue. enqueue either replaces the current dialog at once or queues the
 * request. showNext takes the lowest priority value, but only when nothing is showing and the
 * owner is resumed. show gives each dialog a dismissal callback that clears current and pulls the
 * next entry. A lifecycle observer restarts the queue on ON_RESUME and dismisses and drops
 * everything on ON_DESTROY, and a tag that has been shown once is never accepted again by this
 * queue.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 对话框队列管理
 */
public class DialogQueue {
    private final LifecycleOwner lifecycleOwner;
    private final PriorityQueue<QueueEntry> pending;

    public interface QueuedDialog {

      /**
       *为展示操作，如果展示不成功，就直接调用dismissRunnable的run，否则丢给事件分发
       * @param dismissRunnable 对话框消失时执行
       * @return 是否展示成功
       */
        boolean tryShow(Runnable dismissRunnable);

        /**
         * 提供结束的操作
         */
        void dismiss();
    }

    // Storage for our prioritized items
    private static class QueueEntry {
        /**
         * Identity of an entry: equals and hashCode use only the tag, so pending.contains treats
         * two requests with the same tag as duplicates whatever their priority or dialog.
         */
        String tag;
        QueuedDialog dialog;
        int priority;

        QueueEntry(String tag, int priority, boolean immediate, QueuedDialog dialog) {
            this.tag = tag;
            this.priority = priority;
            this.dialog = dialog;
        }

        @Override
        public boolean equals(Object obj) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[232] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 1858);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // 检查是不是相等
            if (this == obj) return true;

            if (obj == null) return false;

            if (getClass() == obj.getClass()) {
                QueueEntry dialogQueueEntry = (QueueEntry) obj;
                return tag.equals(dialogQueueEntry.tag);
            }
            return false;
        }

        @Override
        public int hashCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[232] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1861);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return tag.hashCode();
        }
    }

    private QueueEntry current;  // 当前展示的请求

    // 已经展示的tag列表
    private List<String> shownTags = new ArrayList<>();

    public DialogQueue(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        // Capacity 10 is only a sizing hint; order comes from compareByPriority, so smaller
        // numbers come out first. Example: with entries of priority 5 and 2 pending, the one with
        // 2 is polled first.
        this.pending = new PriorityQueue<>(10,
                (lhs, rhs) -> compareByPriority(lhs, rhs));

        lifecycleOwner.getLifecycle().addObserver(
                new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(
                            @NonNull LifecycleOwner source,
                            @NonNull Lifecycle.Event event) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[231] >> 6 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{source, event}, this, 1855).isSupported) {
                            return;
                        }
                        switch (event) {
                            // Coming back to the foreground restarts the queue, because showNext
                            // will not show anything while the owner is below RESUMED.
                            case ON_RESUME: {
                                showNext();
                                break;
                            }
                            case ON_DESTROY: {
                                // Dismisses the showing dialog and every pending one, empties the
                                // queue and unregisters the observer; a dismissal callback fired
                                // during this cannot show anything, since the owner is no longer
                                // resumed.
                                if (current != null) {
                                    current.dialog.dismiss();
                                }
                                current = null;
                                for (QueueEntry entry : pending) {
                                    entry.dialog.dismiss();
                                }
                                pending.clear();
                                source.getLifecycle().removeObserver(this);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 显示这一次需要展示的对话框
     * @param entry 展示任务
     */
    private void show(QueueEntry entry) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[233] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(entry, this, 1867).isSupported) {
            return;
        }
        // 分发显示结束的操作
        Runnable dismissed = () -> {
            // Acts only when no dialog is current or this entry is still current; a late callback
            // from an entry that has since been replaced, for example by an immediate request, is
            // ignored.
            if (current == null || current == entry) {
                onCurrentDismissed();
            }
        };

        // 实质的展示动作 ， 是否展示成功
        boolean success = entry.dialog.tryShow(dismissed);

        // A dialog that fails to show is handled as dismissed at once, which moves on to the next
        // pending entry; its tag is not recorded, so the same tag can be enqueued again.
        if (!success) {
            // Consider it dismissed
            dismissed.run();
            return;
        }
        this.current = entry;
        // Recording the tag here is what makes enqueue drop every later request with this tag.
        shownTags.add(entry.tag);
    }

    private void onCurrentDismissed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[234] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1876).isSupported) {
            return;
        }
        // Clear so showNext will queue up the next item
        current = null;
        showNext();
    }

    /**
     * 按优先级升序比较
     */
    private static int compareByPriority(QueueEntry x, QueueEntry y) {
        // Ascending order: a negative result means x is polled before y.
        return x.priority - y.priority;
    }

    private void showNext() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[232] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1863).isSupported) {
            return;
        }
        // While one dialog is showing, pending entries wait for its dismissal callback.
        if (current != null) return;

        if (!lifecycleOwner.getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.RESUMED)) {
            // We're not in a resumed state, don't queue up new things
            return;
        }

        // poll removes the head of the queue; an empty queue yields null and nothing is shown.
        QueueEntry nextEntry = pending.poll();
        if (nextEntry == null) return;

        show(nextEntry);
    }

    /**
     * 将任务加入队列
     * @param tag 封装的标记
     * @param priority 封装的优先级
     * @param immediate 是否立即展示
     * @param queUedDialog 需要提供的具体执行方案展现和消失
     */
    public void enqueue(
            String tag,
            int priority,
            boolean immediate,
            @NonNull QueuedDialog queUedDialog) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[233] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, priority, immediate, queUedDialog}, this, 1871).isSupported) {
            return;
        }

        // List.contains compares tags one by one, so this check grows with the number of tags
        // already shown.
        if (shownTags.contains(tag)) {  // 重复分发了那就不用理了
            return;
        }

        QueueEntry entry = new QueueEntry(tag, priority, immediate, queUedDialog);

        // An immediate request skips the pending queue, its priorities and the lifecycle check:
        // the current dialog is dismissed and the new one shown even when the owner is not
        // resumed.
        if (immediate) {    // 立即展示
            if (current != null) {
                current.dialog.dismiss();
                current = null;
            }
            show(entry);
        } else {
            // A tag that is already waiting is not queued again, even with another priority; the
            // first request keeps its place.
            if (!pending.contains(entry)) {
                pending.offer(entry);
                // Shows the entry right away only if nothing is showing and the owner is resumed;
                // otherwise it waits for a dismissal or for ON_RESUME.
                showNext();
            }
        }
    }
}
