/*
 * Shows the download manager's task list in a RecyclerView, one row per DownloadItem with a
 * zero-padded index, a title, a delete button and, for some states, a progress bar and status
 * text. The list either arrives through setData or is pulled again from ModuleProvider's download
 * manager by refreshItem. getItemCount, getItem and onBindViewHolder all read that one
 * downloadTasks field. Deleting a row asks the download manager to remove the task and then calls
 * refreshItem(null) to reload and redraw the whole list. Most methods first test a bit in
 * SwordSwitches.switches1; when it is set and SwordProxy reports the call as supported, they
 * return the proxy's result instead of running their own body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download.model.DownloadItem;
import app.module.ModuleProvider;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "m";

    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setData and
     * loadDownloadTasks later replace it by reference, not by copy.
     */
    private List<DownloadItem> downloadTasks = new ArrayList<>();

    public DownloadListAdapter() {
        MainActivity.getInstance();
    }
    /**
     * Swaps in the download manager's current task list without notifying the RecyclerView, so
     * callers such as refreshItem must call notifyDataSetChanged afterwards or the rows will not
     * match the new list.
     */
    private void loadDownloadTasks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[187] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1500).isSupported) {
            return;
        }
        downloadTasks = ModuleProvider.getDownloadManager().getTaskList();
    }

    @Override
    public DownloadItem getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[188] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1508);
            if (result.isSupported) {
                return (DownloadItem) result.result;
            }
        }
        // Reads straight from downloadTasks, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException unless the proxy branch returned first.
        return downloadTasks.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[188] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1512);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return downloadTasks.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[189] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{viewGroup, viewType}, this, 1514);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        View itemView = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_download_music_list, viewGroup, false);
        return new DownloadListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[189] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1519).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        //获取当前下载项
        DownloadItem item = getItem(position);
        //获取当前视图
        DownloadListViewHolder viewHolder = (DownloadListViewHolder) holder;

        //设置下载项序号
        int index = position + 1;
        // Positions below 9 get a leading zero so indices show as two digits: position 0 shows 01,
        // position 8 shows 09, position 9 shows 10 and position 99 shows 100.
        String temIndex = index + "";
        if (position < 9) {
            temIndex = "0" + index;
        }
        viewHolder.indexText.setText(temIndex);
        //删除按钮
        viewHolder.deleteButton.setTag(position);
        // The listener captures the item from this bind rather than reading the tag, so a recycled
        // row deletes whichever task it was last bound to; on success refreshItem(null) reloads
        // the list from the download manager and redraws every row.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[179] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 1440).isSupported) {
                        return;
                    }
                    if (ModuleProvider.getDownloadManager().removeTask(item)) {
                        refreshItem(null);
                        ToastUtil.postToast("已删除");
                    } else {
                        ToastUtil.postToast("删除失败");
                    }
                }
        });
        //状态
        viewHolder.stateText.setVisibility(View.GONE);
        //进度条
        viewHolder.progressBar.setVisibility(View.GONE);
        //应用颜色
        viewHolder.applySkinColors();
        //收藏
        viewHolder.collectButton.setVisibility(View.GONE);
        //序号
        viewHolder.indexText.setVisibility(View.VISIBLE);
        //歌手视图隐藏
        viewHolder.artistText.setVisibility(View.GONE);
        //播放
        viewHolder.playButton.setVisibility(View.GONE);

        //显示歌曲
        viewHolder.titleText.setText(item.music.name);

        //进度条
        viewHolder.progressBar.setMax(100);
        // speed is treated as a fraction of 1 and scaled to the bar's maximum of 100: a value of
        // 0.4567 gives progress 45, because the int cast truncates, and in the Downloading case
        // the text 45.67%.
        viewHolder.progressBar.setProgress((int) (item.speed * 100));
        //显示下载状态和进度
        switch (item.state) {
            // State text and progress bar were hidden above, so only these four branches make them
            // visible; any other state falls to the default branch and leaves both hidden, which
            // also clears whatever a recycled row showed before.
            case Downloading:
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText(StringUtils.format("%.2f", item.speed * 100) + "%");
                break;
            case Paused:
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText("暂停");
                break;
            case Waiting:
            case Preparing:
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText("等待中");
                break;
            case Failed:
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText("下载失败");
                break;
            default:
                break;
        }
    }

    public void setListType(ListType listType) {

    }

    /**
     * Keeps the caller's list object itself and redraws all rows; a null list throws at the size
     * call in the log line.
     */
    public void setData(List<DownloadItem> downloadingTasks) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[187] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(downloadingTasks, this, 1497).isSupported) {
            return;
        }
        this.downloadTasks = downloadingTasks;
        KwLogManager.info(TAG, "setData " + downloadingTasks.size());
        notifyDataSetChanged();
    }

    /**
     * A null item reloads everything. For a non-null item the index is looked up in the download
     * manager's current list, not in downloadTasks, and only that row is redrawn; if the item is
     * not there (indexOf gives -1), the list is reloaded and fully redrawn instead.
     */
    public void refreshItem(DownloadItem item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[186] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(item, this, 1493).isSupported) {
            return;
        }
        if (item == null) {
            loadDownloadTasks();
            notifyDataSetChanged();
        } else {
            int index = ModuleProvider.getDownloadManager().getTaskList().indexOf(item);
            if (index > -1) {
                notifyItemChanged(index);
            } else {
                loadDownloadTasks();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the row's child views once when the row is created, so binding does not repeat the
     * findViewById calls.
     */
    public static class DownloadListViewHolder extends BaseViewHolder {
        private TextView titleText;
        private TextView stateText;
        private TextView indexText;
        private TextView artistText;
        private IconFontTextView deleteButton;
        private ProgressBar progressBar;
        private IconFontTextView collectButton;
        private ImageView playButton;

        public DownloadListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(androidx.media.R.id.text);
            progressBar = itemView.findViewById(R.id.pb_downloading);
            stateText = itemView.findViewById(R.id.tv_state);
            indexText = itemView.findViewById(R.id.text_index);
            artistText = itemView.findViewById(R.id.text_artist);
            collectButton = itemView.findViewById(R.id.iv_collect);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            ImageView vipView = itemView.findViewById(R.id.img_vip);
            playButton = itemView.findViewById(R.id.img_play);
        }

        /**
         * Picks one colour per skin mode from SkinManager and applies it to the six text views in
         * a single call; onBindViewHolder runs this on every bind, so rows follow a skin change
         * when they are rebound.
         */
        public void applySkinColors() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[181] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 1456).isSupported) {
                return;
            }
            //设置深浅色
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2),
                        deleteButton, titleText, stateText, artistText, collectButton, indexText);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2),
                        deleteButton, titleText, stateText, artistText, collectButton, indexText);
            }
        }
    }
}
