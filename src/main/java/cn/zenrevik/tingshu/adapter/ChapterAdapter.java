/*
 * Backs a RecyclerView list of chapters. setChapters replaces the adapter's own list and refreshes
 * all rows, onCreateViewHolder inflates one row layout, and onBindViewHolder fills each row from
 * the ChapterBean at that position. Binding reads shared player and skin state to pick deep or
 * shallow colors and to highlight the chapter the player currently holds. It then shows either a
 * delete button or a download button whose label reflects the download manager's task for that
 * chapter. Taps on those buttons pass the row position to the delete or download listener, which
 * must be registered beforehand. Most overridden and helper methods first offer the call to
 * SwordProxy and skip their own body when it reports the call as supported.
 */
package cn.zenrevik.tingshu.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;

import app.download.db.DownloadTask;
import manager.Managers;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Extends the project's BaseRecyclerAdapter, whose onBindViewHolder runs before this class's own
 * row binding.
 */
public class ChapterAdapter extends BaseRecyclerAdapter {
    /**
     * Called with the row position when a row's delete button is tapped in delete mode. It is
     * invoked without a null check, so it must be set before delete mode is shown.
     */
    private OnDeleteListener deleteListener;
    /**
     * Called with the row position when a row's download button is tapped; like deleteListener, it
     * has to be set before rows become clickable.
     */
    private OnDownloadListener downloadListener;
    /**
     * When true, rows show the delete button instead of the download button. setDeleteMode only
     * stores the flag, so the caller must refresh the list for bound rows to change.
     */
    private boolean deleteMode = false;
    /**
     * The adapter's own copy of the data: getItem and getItemCount read it, and setChapters
     * replaces its contents.
     */
    private List<ChapterBean> chapters = new ArrayList();

    public ChapterAdapter(Fragment fragment) {
        super(fragment);
        fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
    }

    /**
     * Formats a length in seconds as clock text by treating it as milliseconds since the epoch;
     * e.g. 125 gives "02:05" and 3725 gives "01:02:05".
     */
    private String formatDuration(int second) {
        SimpleDateFormat format;
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[834] >> 1) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(Integer.valueOf(second), this, 6674);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        Date date = new Date(second * 1000);
        // The hour field appears only for lengths above one hour; shorter lengths show minutes and
        // seconds only.
        if (second > 3600) {
            format = new SimpleDateFormat("HH:mm:ss");
        } else {
            format = new SimpleDateFormat("mm:ss");
        }
        // Formatting in GMT keeps the device's time zone from adding its offset to the epoch-based
        // date, which would otherwise shift the shown hours.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        return format.format(date);
    }

    // play count shown in units of ten thousand
    private String formatPlayNum(long playNum) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[833] >> 5) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(Long.valueOf(playNum), this, 6670);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // Divides by 10000 and formats the quotient with the %.1f pattern before appending 万, so
        // 123456 (12.3456) is shown as 12.3 followed by 万.
        return StringUtils.format("%.1f", Float.valueOf(((float) playNum) / 10000.0f)) + "万";
    }

    @Override
    @NonNull
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[830] >> 1) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 6642);
            if (swordResult.isSupported) {
                return (BaseRecyclerAdapter.BaseViewHolder) swordResult.result;
            }
        }
        // Every row uses the same item_chapter layout regardless of viewType. It is inflated with
        // the application instance's LayoutInflater and attachToRoot set to false, so the
        // RecyclerView attaches the row itself.
        return new ChapterViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        // The body runs unless SwordProxy is enabled for this call and reports it as supported.
        // Each branch below sets visibility, image, background and bold state explicitly, because
        // a recycled holder still carries whatever the previous chapter left on it.
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[830] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 6645).isSupported) {
            super.onBindViewHolder(holder, position);
            final ChapterViewHolder viewHoder = (ChapterViewHolder) holder;
            final ChapterBean chapter = getItem(position);
            ChapterBean playingChapter = null;
            // A playing chapter is looked up only when the player's content type is 4; otherwise
            // playingChapter stays null and no row is highlighted.
            if (PlayerStateManager.getInstance().getPlayerState().getContentType() == 4) {
                playingChapter = Managers.getPlayControl().getCurrentChapter();
            }
            // Base colors for every row: the title and index take the c1 color of the current skin
            // mode, while secondary texts and icons take c3. The playing row overrides the title
            // color below.
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), viewHoder.titleView, viewHoder.indexView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), viewHoder.artistView, viewHoder.downloadView, viewHoder.deleteView, viewHoder.playCountView, viewHoder.durationView, viewHoder.playCountIconView, viewHoder.timeIconView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), viewHoder.titleView, viewHoder.indexView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), viewHoder.downloadView, viewHoder.deleteView, viewHoder.artistView, viewHoder.playCountView, viewHoder.durationView, viewHoder.playCountIconView, viewHoder.timeIconView);
            }
            // The playing row hides its number, shows the play indicator, and gets a highlight
            // background and a bold title.
            if (chapter.equals(playingChapter)) {
                viewHoder.indexView.setVisibility(View.GONE);
                viewHoder.playView.setVisibility(View.VISIBLE);
                PlayProxy.Status playStat = Managers.getPlayControl().getStatus();
                // The indicator animates while the player is playing or buffering; any other
                // status shows the static frame instead.
                if (playStat == PlayProxy.Status.PLAYING || playStat == PlayProxy.Status.BUFFERING) {
                    viewHoder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                    // The cast assumes the skin's anim_page_playing drawable is an
                    // AnimationDrawable. setOneShot(false) makes it repeat until the drawable is
                    // replaced.
                    AnimationDrawable animationDrawable = (AnimationDrawable) viewHoder.playView.getDrawable();
                    animationDrawable.setOneShot(false);
                    animationDrawable.start();
                } else {
                    viewHoder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
                }
                if (SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music_deep), viewHoder.itemView);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), viewHoder.titleView);
                } else {
                    ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music), viewHoder.itemView);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), viewHoder.titleView);
                }
                viewHoder.titleView.getPaint().setFakeBoldText(true);
            } else {
                // Non-playing rows show a 1-based number, so position 0 shows "1". They also clear
                // any highlight and bold text a recycled holder may have kept.
                viewHoder.indexView.setVisibility(View.VISIBLE);
                viewHoder.playView.setVisibility(View.GONE);
                viewHoder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
                viewHoder.itemView.setBackground(null);
                viewHoder.indexView.setText(String.valueOf(position + 1));
                viewHoder.titleView.getPaint().setFakeBoldText(false);
            }
            viewHoder.titleView.setText(chapter.mName);
            // Release data fills the artist line. When it is null or empty, the line is set to
            // GONE so it takes no space.
            if (TextUtils.isEmpty(chapter.mReleaseData)) {
                viewHoder.artistView.setVisibility(View.GONE);
            } else {
                viewHoder.artistView.setVisibility(View.VISIBLE);
                viewHoder.artistView.setText(chapter.mReleaseData);
            }
            viewHoder.playCountView.setText(formatPlayNum(chapter.mPlayNum));
            viewHoder.durationView.setText(formatDuration(chapter.mDuration));
            // Delete mode returns early: only the delete button is shown, and the download label
            // and listener are left untouched.
            if (isDeleteMode()) {
                viewHoder.deleteView.setVisibility(View.VISIBLE);
                viewHoder.downloadView.setVisibility(View.GONE);
                // The click handlers capture the position from this bind, so they report the index
                // the row had in the chapters list when it was last bound.
                viewHoder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[825] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(view, this, 6606).isSupported) {
                            ChapterAdapter.this.deleteListener.onDelete(position);
                        }
                    }
                });
                return;
            }
            viewHoder.deleteView.setVisibility(View.GONE);
            // When the feature is disabled, the download button is hidden and binding stops here.
            if (MusicOperationUtil.isFeatureDisabled()) {
                viewHoder.downloadView.setVisibility(View.GONE);
                return;
            }
            viewHoder.downloadView.setVisibility(View.VISIBLE);
            // With no task for the chapter's rid, the bean's download icon type picks the normal,
            // VIP or paid text. A finished or downloading task shows the success text, and any
            // other task state shows the lyric_download text.
            DownloadTask task = Managers.getDownloadManager().getTask(chapter.mRid);
            ChapterBean.DownIconType iconType = chapter.getDownIcon();
            if (task == null) {
                if (ChapterBean.DownIconType.NORMAL == iconType) {
                    viewHoder.downloadView.setText(R.string.play_download);
                } else if (ChapterBean.DownIconType.VIP == iconType) {
                    viewHoder.downloadView.setText(R.string.play_download_vip);
                } else if (ChapterBean.DownIconType.MONEY == iconType) {
                    viewHoder.downloadView.setText(R.string.play_download_pay);
                }
            } else if (task.state == DownloadState.Finished) {
                viewHoder.downloadView.setText(R.string.play_download_success);
            } else if (task.state == DownloadState.Downloading) {
                viewHoder.downloadView.setText(R.string.play_download_success);
            } else {
                viewHoder.downloadView.setText(R.string.lyric_download);
            }
            viewHoder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[825] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(view, this, 6607).isSupported) {
                        ChapterAdapter.this.downloadListener.onDownload(position);
                    }
                }
            });
        }
    }

    public boolean isDeleteMode() {
        return this.deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public ChapterBean getItem(int position) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[828] >> 4) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 6629);
            if (swordResult.isSupported) {
                return (ChapterBean) swordResult.result;
            }
        }
        // Indexes the adapter's own list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return this.chapters.get(position);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void setChapters(List<ChapterBean> chapters2) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[834] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(chapters2, this, 6679).isSupported) {
            // Copies the given elements into the adapter's list rather than keeping the caller's
            // list, so later changes to that list are not seen until setChapters is called again.
            // A null argument fails in addAll. The whole list is redrawn because no per-item
            // change is computed.
            this.chapters.clear();
            this.chapters.addAll(chapters2);
            notifyDataSetChanged();
        }
    }

    public void setOnDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[829] >> 2) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(null, this, 6635);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        // The row count equals the size of the adapter's list, so an empty list shows no rows.
        return this.chapters.size();
    }

    /**
     * Holds the row's views, found once when the holder is created, so binding reads fields
     * instead of calling findViewById again.
     */
    public static class ChapterViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private TextView artistView;
        private IconFontTextView deleteView;
        private IconFontTextView downloadView;
        private TextView durationView;
        private IconFontTextView playCountIconView;
        private TextView playCountView;
        private ImageView playView;
        private TextView indexView;
        private IconFontTextView timeIconView;
        private TextView titleView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.playCountView = (TextView) itemView.findViewById(R.id.text_play_num);
            this.durationView = (TextView) itemView.findViewById(R.id.text_time);
            this.titleView = (TextView) itemView.findViewById(androidx.media.R.id.text);
            this.indexView = (TextView) itemView.findViewById(R.id.text_index);
            this.artistView = (TextView) itemView.findViewById(R.id.text_artist);
            IconFontTextView collectView = (IconFontTextView) itemView.findViewById(R.id.iv_collect);
            this.deleteView = (IconFontTextView) itemView.findViewById(R.id.iv_delete);
            this.downloadView = (IconFontTextView) itemView.findViewById(R.id.iv_download);
            IconFontTextView mvView = (IconFontTextView) itemView.findViewById(R.id.iv_mv);
            ImageView vipView = (ImageView) itemView.findViewById(R.id.img_vip);
            this.playView = (ImageView) itemView.findViewById(R.id.img_play);
            this.timeIconView = (IconFontTextView) itemView.findViewById(R.id.img_time);
            this.playCountIconView = (IconFontTextView) itemView.findViewById(R.id.img_playcount);
        }
    }

    /**
     * Receives the adapter position of the row whose delete button was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(int i);
    }

    /**
     * Receives the adapter position of the row whose download button was tapped, whatever its
     * current download state.
     */
    public interface OnDownloadListener {
        void onDownload(int i);
    }
}
