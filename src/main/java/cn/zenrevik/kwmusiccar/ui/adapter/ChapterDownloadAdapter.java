/*
 * Lists chapters queued for download. Each row shows a two-digit index, the book name, the chapter
 * name, a progress bar, a state label and a delete button. setData replaces the items, logs their
 * count and refreshes the list. onBindViewHolder maps each item's DownloadTask progress and state
 * onto its row. Delete taps report the row position to an OnDeleteClickListener, which is set
 * separately and may be null; in that case taps are ignored. Every method except the holder
 * constructor and setOnDeleteClickListener first checks a bit in SwordSwitches.switches1. If that
 * bit is set and SwordProxy reports support, the proxy's result replaces the normal body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.download.db.DownloadTask;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import playerdata.ChapterInfo;

/**
 * 章节列表下载适配器
 */

public class ChapterDownloadAdapter extends BaseRecyclerAdapter {

    private static final String logTag = "h";
    /**
     * The list passed to setData is stored as-is, not copied.
     */
    private List<ChapterInfo> items = new ArrayList<ChapterInfo>();
    /**
     * Stays null until setOnDeleteClickListener is called. It is read at tap time, so it can be
     * set after rows are already bound.
     */
    private OnDeleteClickListener clickListener;

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, position}, this, 1451).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        final ChapterInfo item = getItem(position);
        final DownloadViewHolder holder = (DownloadViewHolder) viewHolder;
        // The index is one-based and zero-padded only for the first nine rows: position 0 gives
        // "01", 8 gives "09", 9 gives "10" and 99 gives "100".
        String indexStr = "";
        indexStr += position + 1;
        if (position < 9) {
            indexStr = "0" + indexStr;
        }
        holder.indexText.setText(indexStr);
        // The position is stored as the view's tag on every bind, so a recycled button reports the
        // row it currently shows rather than an older one.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[178] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 1429).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    // The tag is unboxed from Integer to the int the listener expects.
                    clickListener.onDeleteClick((Integer) v.getTag());
                }
            }
        });
        // Skin colours are applied again on each bind, which picks up any change between deep and
        // shallow mode.
        holder.applySkinColors();

        // The DownloadTask supplies progress and state, and the ChapterBean supplies the book and
        // chapter names.
        DownloadTask ct = item.getContent();
        ChapterBean cb = item.getChapter();

        holder.indexText.setVisibility(View.VISIBLE);
        holder.artistText.setText(cb.mBookName);
        holder.titleText.setText(cb.mName);
        holder.progressBar.setMax(100);
        // Progress is treated as a fraction, scaled to the bar's 0–100 range and truncated: 0.456
        // gives 45.
        int progress = (int) (ct.progress * 100);
        holder.progressBar.setProgress(progress);
        // Preparing and Waiting share the same waiting label.
        switch (ct.state) {
            case Preparing:
            case Waiting:
                holder.stateText.setText("等待中");
                break;
            case Downloading:
                holder.stateText.setText(
                        StringUtils.format("%.2f", (ct.progress * 100)) + "%");
                break;
            case Finished:
                holder.stateText.setText("下载完成");
                break;
            case Failed:
                holder.stateText.setText("下载失败");
                break;
            case Paused:
                holder.stateText.setText("暂停");
                break;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[180] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1447);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // The inflater is built from the application instance, not the parent's context.
        View v = LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.item_ctdownload_music_list, parent, false);
        return new DownloadViewHolder(v);
    }

    @Override
    public ChapterInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[180] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1441);
            if (result.isSupported) {
                return (ChapterInfo) result.result;
            }
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[180] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1444);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }

    public void setData(List<ChapterInfo> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(items, this, 1437).isSupported) {
            return;
        }
        this.items = items;
        // items.size() is read for this log line, so a null list throws here after it has already
        // been stored.
        KwLogManager.info(logTag, "setData " + items.size());
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDeleteClickListener {

        /**
         * Receives the adapter position recorded when the row was last bound.
         */
        void onDeleteClick(int postion);
    }


    public static class DownloadViewHolder extends BaseViewHolder {

        private TextView titleText;
        private ProgressBar progressBar;
        private TextView stateText;
        private TextView indexText;
        private TextView artistText;
        private IconFontTextView deleteButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(androidx.media.R.id.text);
            progressBar = itemView.findViewById(R.id.pb_downloading);
            stateText = itemView.findViewById(R.id.tv_state);
            indexText = itemView.findViewById(R.id.text_index);
            artistText = itemView.findViewById(R.id.text_artist);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }

        /**
         * Uses the deep or shallow c2 colour for all five text views, including the icon-font
         * delete button.
         */
        public void applySkinColors() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[178] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 1432).isSupported) {
                return;
            }
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2),
                        deleteButton, titleText, stateText, artistText, indexText);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2),
                        deleteButton, titleText, stateText, artistText, indexText);
            }
        }
    }
}
