/*
 * Shows the current play queue as a list of rows, either music tracks or audiobook chapters.
 * setData stores the play type and copies the items, and onBindViewHolder then picks bindMusic or
 * bindChapter by that type, so the element type of the list must match it. In both cases the row
 * equal to what is currently playing swaps its index number for a now-playing icon, which animates
 * while the player is playing or buffering, and it gets brighter title text. Colours come from
 * SkinManager using a night or shallow palette chosen by nightMode, and music rows also show vip
 * and hires icons and adjust the title's maximum width.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import app.image.ImageHelper;
import app.module.ModuleProvider;
import manager.Managers;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class PlayingListAdapter extends BaseRecyclerAdapter {

    private final static String TAG = "z";
    /**
     * Used only by onCreateViewHolder to inflate rows.
     */
    private Context context;
    private PlayingListClickListener clickListener;
    /**
     * Holds Music objects when playType is 1 and ChapterBean objects when it is 4; getItem returns
     * them untyped and the bind methods cast them.
     */
    private List<Object> chapters = new ArrayList<>();
    /**
     * Starts true, so rows use the night palette until setNightMode(false) is called.
     */
    private boolean nightMode = true;

    /**
     * Zero until setData is called; the list is empty then, so no row is bound with this unknown
     * type.
     */
    private int playType;

    public PlayingListAdapter(Context context) {
        new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int position = -1;
                    try {
                        position = Integer.parseInt(v.getTag() + "");
                    } catch (NumberFormatException e) {
                    }
                    if (position > -1) {
                        clickListener.onItemClick(PlayingListAdapter.this, position);
                    }
                }
            }
        };
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        PlayingListViewHolder holder = (PlayingListViewHolder) viewHolder;
        // 1: music list, 4: audiobook chapters
        if (playType == 1) {
            bindMusic(position, holder);
        } else if (playType == 4) {
            bindChapter(position,holder);
        }else {
            // Rows of any other type keep whatever a recycled holder showed before.
            KwLogManager.info(TAG,"onBindViewHolder unknown play type");
        }
    }

    public void bindChapter(int position, PlayingListViewHolder holder) {
        // Throws ClassCastException if the list does not hold ChapterBean items, for example after
        // setData(4, musicList).
        ChapterBean item = (ChapterBean) getItem(position);
        // The index is 1-based and is set even when hidden; position 0 shows 1.
        holder.index.setText(String.valueOf(position+1));
        ChapterBean currentChapter = Managers.getPlayControl().getCurrentChapter();
        holder.artist.setVisibility(StringUtils.isBlankOrNull(item.mArtist) ? View.GONE : View.VISIBLE);
        // Compared with the chapter from Managers.getPlayControl(); if that is null, equals
        // returns false and every row draws as not playing.
        if (item.equals(currentChapter)) {
            holder.index.setVisibility(View.GONE);
            holder.animIcon.setVisibility(View.VISIBLE);
            PlayProxy.Status status = Managers.getPlayControl().getStatus();
            // Playing or buffering shows the looping animation, and any other status shows the
            // static gif_00000 drawable in the same slot.
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                holder.animIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.animIcon.getDrawable();
                // setOneShot(false) makes the animation repeat instead of stopping after one pass;
                // the cast requires the skin's anim_page_playing drawable to be an
                // AnimationDrawable.
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                holder.animIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
            holder.song.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.kw_color_white : R.color.shallow_text));
            holder.artist.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
        } else {
            holder.index.setVisibility(View.VISIBLE);
            holder.animIcon.setVisibility(View.GONE);
            // Replacing the drawable on rows that are not current means a recycled holder does not
            // keep the playing animation.
            holder.animIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            holder.song.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
            holder.index.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
            holder.artist.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
        }
        holder.song.setText(item.mName);
        holder.artist.setText(item.mArtist);
        // Chapters never show the vip or hires icons, which a recycled music row may have left
        // visible.
        holder.vipIcon.setVisibility(View.GONE);
        holder.hiresIcon.setVisibility(View.GONE);
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    public void bindMusic(int position, PlayingListViewHolder holder) {
        Music item = (Music) getItem(position);
        // The current track is found with isSameTrack against the play queue's current music, and
        // the status comes from the service-package PlayProxy, not the changtingkit one used for
        // chapters.
        if (item.isSameTrack(ModuleProvider.getPlayQueue().getCurrentMusic())) {
            holder.index.setVisibility(View.GONE);
            holder.animIcon.setVisibility(View.VISIBLE);
            cn.zenrevik.service.PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
            if (status == cn.zenrevik.service.PlayProxy.Status.PLAYING || status == cn.zenrevik.service.PlayProxy.Status.BUFFERING) {
                holder.animIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.animIcon.getDrawable();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                holder.animIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
            holder.song.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.kw_color_white : R.color.shallow_text));
            holder.artist.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
        } else {
            holder.index.setVisibility(View.VISIBLE);
            // The index is 1-based; unlike in bindChapter, it is only set on rows that are not
            // current.
            holder.index.setText(position + 1 + "");
            // INVISIBLE keeps the icon's layout space, whereas bindChapter uses GONE.
            holder.animIcon.setVisibility(View.INVISIBLE);
            holder.song.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
            holder.index.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
            holder.artist.setTextColor(SkinManager.getInstance().getColor(nightMode ? R.color.lyric_item_name : R.color.shallow_text_c2));
        }

        boolean playFree = item.isPlayFree();
        boolean limitFree = item.isLimitFree();
        boolean copyrightLimicted = item.isCopyrightLimited();
        // the vip icon is shown only when none of the free/limited flags is set
        boolean vip = !(playFree || limitFree || copyrightLimicted);
        if (vip) {
            ImageHelper.setViewVisible(holder.vipIcon);
        } else {
            ImageHelper.setViewGone(holder.vipIcon);
        }
        // The hires icon is toggled by isVipResource().
        if (item.isVipResource()) {
            ImageHelper.setViewVisible(holder.hiresIcon);
        } else {
            ImageHelper.setViewGone(holder.hiresIcon);
        }
        // The title's max width depends on which icons show: vip and hires gives x170, vip only
        // gives x210, hires only gives x180, and neither gives x260.
        if (vip && item.isVipResource()) {
            holder.song.setMaxWidth(KwApp.getInstance().getResources().getDimensionPixelSize(R.dimen.x170));
        } else if (vip && !item.isVipResource()) {
            holder.song.setMaxWidth(KwApp.getInstance().getResources().getDimensionPixelSize(R.dimen.x210));
        } else if (!vip && item.isVipResource()) {
            holder.song.setMaxWidth(KwApp.getInstance().getResources().getDimensionPixelSize(R.dimen.x180));
        } else {
            holder.song.setMaxWidth(KwApp.getInstance().getResources().getDimensionPixelSize(R.dimen.x260));
        }
        holder.song.setText(item.name);
        holder.artist.setText(item.artist);
    }

    public int getPlayType() {
        return playType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayingListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playing_list, parent, false));
    }

    public interface PlayingListClickListener {
        void onItemClick(PlayingListAdapter adapter, int position);
    }

    /**
     * Replaces the contents with a copy of list and stores the new playType, then rebinds all
     * rows; playType and the element types must match, and a null list throws from addAll.
     */
    public void setData(int playType,List list) {
        this.playType = playType;
        chapters.clear();
        chapters.addAll(list);
        notifyDataSetChanged();
    }

    public static class PlayingListViewHolder extends BaseViewHolder {
        private ImageView animIcon;
        private TextView song;
        private TextView artist;
        private TextView index;
        private ImageView vipIcon;
        private ImageView hiresIcon;

        public PlayingListViewHolder(View view) {
            super(view);
            animIcon = (ImageView) view.findViewById(R.id.iv_now_playing_anim);
            index = (TextView) view.findViewById(R.id.tv_index);
            song = (TextView) view.findViewById(R.id.tv_song);
            artist = (TextView) view.findViewById(R.id.tv_artist);
            vipIcon = (ImageView) view.findViewById(R.id.img_vip);
            hiresIcon = (ImageView) view.findViewById(R.id.img_hires);
        }
    }

    /**
     * Rebinds every row so the colours switch at once.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }
}
