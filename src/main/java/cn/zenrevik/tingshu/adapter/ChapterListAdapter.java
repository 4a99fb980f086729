/*
 * Shows the chapters of a book as numbered RecyclerView rows with title, release text, play count,
 * duration and a download glyph. Each bind asks the shared play control which chapter is current
 * and what its status is, and asks the download manager whether a task exists for the chapter, so
 * rows only reflect playback or download changes when they are rebound. setChapters replaces the
 * whole list and redraws every row. As in the other adapters, the methods first test a bit in
 * SwordSwitches.switches1, and a SwordProxy result that reports itself as handled replaces the
 * normal body.
 */
package cn.zenrevik.tingshu.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import glide.GlideUtils;
import glide.RoundedCorners;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import manager.Managers;
import app.download.db.DownloadTask;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChapterListAdapter extends BaseRecyclerAdapter {


    /**
     * Adapter-owned list, cleared and refilled by setChapters, so it is never null.
     */
    private List<ChapterBean> chapters = new ArrayList<>();

    public ChapterListAdapter(Fragment from) {
        super(from);
        // Corner radius in pixels from the same dimension resource used for song-list covers.
        int round = from.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);

        // the built options are not kept
        GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading).setErrorRes(R.drawable.lyric_cover_loading).setTransform(new RoundedCorners(from.getContext(), round));

    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs the normal body unless the switch bit is set and the proxy reports it handled the
        // call.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[828] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 6627);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflates item_ts_playlist without attaching it, leaving attachment to the RecyclerView.
        return new ChapterViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_ts_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[828] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 6632).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
        ChapterBean chapterBean = getItem(position);
        // Row numbers are one-based: position 0 shows 1.
        viewHolder.textIndex.setText(String.valueOf(position + 1));
        // The current chapter is found with ChapterBean.equals against the play control's current
        // chapter; on that row the number is replaced by the play image.
        if (chapterBean.equals(Managers.getPlayControl().getCurrentChapter())) {
            viewHolder.textIndex.setVisibility(View.GONE);
            viewHolder.playImage.setVisibility(View.VISIBLE);
            PlayProxy.Status status = Managers.getPlayControl().getStatus();
            // Both playing and buffering show the looping animation; any other status shows the
            // still frame.
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                viewHolder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.playImage.getDrawable();
                // The animation is forced to loop before start, so it keeps running for as long as
                // the row stays bound.
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                viewHolder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
            // Only the current row gets a background drawable, chosen by skin mode.
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music_deep), viewHolder.itemView);
            } else {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music), viewHolder.itemView);
            }
        } else {
            viewHolder.textIndex.setVisibility(View.VISIBLE);
            viewHolder.playImage.setVisibility(View.GONE);
            viewHolder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            // Clears the background on non-current rows, because a recycled holder may have been
            // the highlighted current row before.
            viewHolder.itemView.setBackground(null);
        }
        // Both colour calls use the deep_text colours, whichever skin mode is active.
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.textTitle, viewHolder.textIndex);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), viewHolder.textArtist, viewHolder.downloadIcon, viewHolder.textPlayNum, viewHolder.textTime);

        viewHolder.textTitle.setText(chapterBean.mName);
        viewHolder.textArtist.setText(chapterBean.mReleaseData);
        viewHolder.textPlayNum.setText(formatPlayNum(chapterBean.mPlayNum));
        viewHolder.textTime.setText(formatDuration(chapterBean.mDuration));
        // An existing download task for the chapter's rid takes priority over the chapter's own
        // icon type.
        DownloadTask downloadTask = Managers.getDownloadManager().findTask(chapterBean.mRid);
        ChapterBean.DownIconType type = chapterBean.getDownIcon();
        if (downloadTask == null) {
            // Logs the position and icon type on each bind of a chapter that has no download task.
            Log.e("kuwolog", "i:" + position + ",downIcon:" + type);
            if (ChapterBean.DownIconType.NORMAL == type) {
                viewHolder.downloadIcon.setText(R.string.play_download);
            } else if (ChapterBean.DownIconType.VIP == type) {
                viewHolder.downloadIcon.setText(R.string.play_download_vip);
            } else if (ChapterBean.DownIconType.MONEY == type) {
                viewHolder.downloadIcon.setText(R.string.play_download_pay);
            }
        } else {
            // Only a Finished task shows the success glyph; any other state shows the plain
            // download glyph.
            if (downloadTask.state == DownloadState.Finished) {
                viewHolder.downloadIcon.setText(R.string.play_download_success);
            } else {
                viewHolder.downloadIcon.setText(R.string.lyric_download);
            }
        }
    }

    /**
     * Reads straight from the backing list; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    @Override
    public ChapterBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[827] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 6620);
            if (result.isSupported) {
                return (ChapterBean) result.result;
            }
        }
        return chapters.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[827] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6623);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return chapters.size();
    }

    /**
     * Turns a length in seconds into clock text by formatting it as a UTC time of day, with three
     * leading spaces.
     */
    private String formatDuration(int duration) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[832] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(duration, this, 6659);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        Date date = new Date(duration * 1000);
        SimpleDateFormat simpleDateFormat;
        // From one hour up, hours are shown: 3725 gives 01:02:05, while 125 gives 02:05.
        if (duration >= 3600) {
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        }
        // Formatting in GMT+0 keeps the device time zone from adding an offset to the duration.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        return "   " + simpleDateFormat.format(date);
    }

    /**
     * Same units-of-ten-thousand format as elsewhere but with four leading spaces: 15000 gives "
     * 1.5万".
     */
    private String formatPlayNum(long playNum) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[832] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(playNum, this, 6657);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Float division keeps one decimal place, e.g. 15000 / 10000 = 1.5.
        float editNum = (float) playNum / 10000;
        return "    " + StringUtils.format("%.1f", editNum) + "万";
    }

    /**
     * Looks up the row's views once; only the views stored in fields are used in binding.
     */
    public static class ChapterViewHolder extends BaseViewHolder {

        private TextView textPlayNum;
        private TextView textTitle;
        private TextView textArtist;
        private TextView textTime;
        private IconFontTextView downloadIcon;
        private TextView textIndex;
        private ImageView playImage;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            textPlayNum = itemView.findViewById(R.id.text_play_num);
            textTime = itemView.findViewById(R.id.text_time);
            textTitle = itemView.findViewById(androidx.media.R.id.text);
            textIndex = itemView.findViewById(R.id.text_index);
            textArtist = itemView.findViewById(R.id.text_artist);
            IconFontTextView collectIcon = itemView.findViewById(R.id.iv_collect);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            IconFontTextView mvIcon = itemView.findViewById(R.id.iv_mv);
            ImageView vipImage = itemView.findViewById(R.id.img_vip);
            playImage = itemView.findViewById(R.id.img_play);
        }
    }

    /**
     * Replaces the contents of the adapter's own list with the given chapters and redraws every
     * row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setChapters(List<ChapterBean> chapters) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[832] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(chapters, this, 6663).isSupported) {
            return;
        }
        this.chapters.clear();
        this.chapters.addAll(chapters);
        notifyDataSetChanged();
    }
}
