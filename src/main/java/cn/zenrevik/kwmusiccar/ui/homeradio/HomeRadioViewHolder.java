/*
 * Binds one home-list card to whichever of several data types it is given. bindItem first wires
 * the play-button click, then checks the item's runtime class and hands it to a per-type binder.
 * Each binder sets the title through setTitleText and loads a cover image with the shared request
 * options into coverImage. Most binders then ask PlayerStateManager whether that list is playing
 * and pass the answer to updatePlayIcon. layoutType, fixed at construction, decides which play
 * button gets the listener and icon, and showTitle decides whether the title shows. Every method
 * first checks a SwordSwitches bit and returns early when SwordProxy reports the call as
 * supported.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.mod.skin.SkinManager;

import app.module.ModuleProvider;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import span.VerticalImageSpan;

/**
 * The type parameter is not checked at compile time: bindItem tests the runtime class. An item of
 * an unlisted class gets only the click listener, and its views keep whatever a previous bind left
 * in them.
 */
public class HomeRadioViewHolder<T> extends BaseRecyclerAdapter.BaseViewHolder {
    private final View coverMask;
    private final ImageView coverImage;
    private final TextView nameText;
    private final ImageView playButton;
    private final ImageView playButton2;
    private final TextView artistText;
    /**
     * One options object, supplied by the caller, is applied to every cover load regardless of
     * item type.
     */
    private final KwRequestOptions requestOptions;

    /**
     * Only 1 (playButton) and 2 (playButton2) select a button. With any other value, including
     * this default of 0, no listener or icon is set.
     */
    private int layoutType = 0;
    private boolean showTitle = true;

    public HomeRadioViewHolder(View itemView, KwRequestOptions requestOptions, int layoutType, boolean showTitle) {
        super(itemView);
        itemView.findViewById(R.id.layout_cover);
        coverImage = itemView.findViewById(R.id.iv_item_cover);
        coverMask = itemView.findViewById(R.id.item_cover_mask);
        nameText = itemView.findViewById(R.id.tv_item_name);
        playButton = itemView.findViewById(R.id.iv_play1);
        playButton2 = itemView.findViewById(R.id.iv_play2);
        artistText = itemView.findViewById(R.id.tv_artist);
        ImageView labelView = itemView.findViewById(R.id.iv_recom_songlist_lable);//车联网列表不展示角标
        this.requestOptions = requestOptions;
        this.layoutType = layoutType;
        this.showTitle = showTitle;
    }

    /**
     * 绑定列表项数据
     *
     * @param brand 列表项数据
     */
    public void bindItem(T brand, int position, boolean deepMode, View.OnClickListener clickListener) {
        // When this switch bit is set and SwordProxy reports the call as supported, the proxy has
        // handled the call and the normal binding is skipped.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[446] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{brand, position, deepMode, clickListener}, this, 3574).isSupported) {
            return;
        }
        // The listener is bound before the type dispatch, so it is set even when no branch below
        // matches.
        bindClickListener(position, clickListener);
        // The first matching instanceof wins. If one of these classes extends another listed type,
        // it must stay above that type or it would be bound as its parent.
        if (brand instanceof VipSongListInfo) {
            bindVipSongList((VipSongListInfo) brand, deepMode);
        } else if (brand instanceof VinylAlbumInfo) {
            bindVinylAlbum((VinylAlbumInfo) brand, deepMode);
        } else if (brand instanceof SongListInfo) {
            bindSongList((SongListInfo) brand, deepMode);
        } else if (brand instanceof RadioInfo) {
            bindRadio((RadioInfo) brand, deepMode);
        } else if (brand instanceof AlbumInfo) {
            bindAlbum((AlbumInfo) brand, deepMode);
        } else if (brand instanceof HiResZone.HiResModule) {
            bindHiResModule((HiResZone.HiResModule) brand, deepMode);
        } else if (brand instanceof Music) {
            bindMusic((Music) brand, deepMode);
        }
    }

    /**
     * 绑定推荐歌单
     */
    private void bindVipSongList(VipSongListInfo songListInfo, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[450] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songListInfo, isDeep}, this, 3602).isSupported) {
            return;
        }
        setTitleText(songListInfo.getCoverUrl(), isDeep);
        String url = songListInfo.getTitle();
        GlideUtils.getRequestManager(KwApp.getInstance()).load(url).apply(requestOptions).into(coverImage);
        // The icon shows pause only when PlayerStateManager reports the list with this song-list
        // id as the one playing.
        updatePlayIcon(isDeep, PlayerStateManager.getInstance().isPlayingList(songListInfo.getSongListId()));
    }

    /**
     * 绑定黑胶
     */
    private void bindVinylAlbum(VinylAlbumInfo songListInfo, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[448] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songListInfo, isDeep}, this, 3591).isSupported) {
            return;
        }
        String url = songListInfo.getArtistName();
        GlideUtils.getRequestManager(KwApp.getInstance()).load(url).apply(requestOptions).into(coverImage);
        CharSequence titleStr = songListInfo.getAlbumName();
        // For chargeable albums the title becomes "[icon] " plus the name, and the first six
        // characters are covered by an image span. For example, "Blue" becomes "[icon] Blue", the
        // span covers indices 0 to 6, and the card shows the icon followed by " Blue".
        if (songListInfo.isChargeable()) {
            // 专辑名称前空图
            String iconStr = "[icon] " + titleStr;
            SpannableString titleSpan = new SpannableString(iconStr);
            titleStr = titleSpan;
            Drawable freeIconDrawable = this.itemView.getResources().getDrawable(R.drawable.relax_if_free);
            // An image span draws the drawable inside its bounds, so without intrinsic-size bounds
            // the icon would take no space.
            freeIconDrawable.setBounds(0, 0, freeIconDrawable.getIntrinsicWidth(), freeIconDrawable.getIntrinsicHeight());
            VerticalImageSpan freeSpan = new VerticalImageSpan(freeIconDrawable, 2);
            // INCLUSIVE_EXCLUSIVE means text inserted at index 0 falls inside the span, while text
            // added at its end does not.
            titleSpan.setSpan(freeSpan, 0, "[icon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setTitleText(titleStr, isDeep);
    }

    /**
     * 绑定歌单展示数据
     */
    private void bindSongList(SongListInfo songListInfo, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[450] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songListInfo, isDeep}, this, 3604).isSupported) {
            return;
        }
        setTitleText(songListInfo.getName(), isDeep);
        // Falls back to the cover field when the url is null or blank.
        String url = StringUtils.isNullOrBlank(songListInfo.getUrl()) ? songListInfo.getCover() : songListInfo.getUrl();
        GlideUtils.getRequestManager(KwApp.getInstance()).load(url).apply(requestOptions).into(coverImage);
        updatePlayIcon(isDeep, PlayerStateManager.getInstance().isPlayingList(songListInfo.getId()));
    }


    /**
     * 绑定音频播放列表
     */
    private void bindRadio(RadioInfo radioInfo, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[450] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{radioInfo, isDeep}, this, 3607).isSupported) {
            return;
        }
        setTitleText(radioInfo.getName(), isDeep);
        String url = radioInfo.getCover();
        GlideUtils.getRequestManager(KwApp.getInstance()).load(url).apply(requestOptions).into(coverImage);
        // 电台播放状态图标切换
        boolean isPlaying = PlayerStateManager.getInstance().isPlayingPlaylist(radioInfo.getCount2())
                && (ModuleProvider.getPlayer().getStatus() == cn.zenrevik.service.PlayProxy.Status.PLAYING
                || ModuleProvider.getPlayer().getStatus() == cn.zenrevik.service.PlayProxy.Status.BUFFERING);
        updatePlayIcon(isDeep, isPlaying);
    }

    /**
     * 绑定专辑数据
     */
    private void bindAlbum(AlbumInfo albumInfo, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[451] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumInfo, isDeep}, this, 3610).isSupported) {
            return;
        }
        setTitleText(albumInfo.getName(), isDeep);
        String imgUrl = albumInfo.getCover();
        String artist = albumInfo.getArtistName();
        String requestUrl = TextUtils.isEmpty(artist) ? imgUrl : artist;
        GlideUtils.getRequestManager(KwApp.getInstance()).load(requestUrl).apply(requestOptions).into(coverImage);
        boolean isPlaying = false;
        // With play type 4 the answer comes from TingShuPlayHelper instead. The current book's id
        // must equal the album id and the helper status must be PLAYING. If there is no current
        // book, isPlaying stays false.
        if (PlayerStateManager.getInstance().getPlayerState().getPlayType() == 4) {
            // 听书播放时，比较当前播放的书籍与该专辑
            BookBean nowPlayBook = TingShuPlayHelper.getInstance().getBook();
            if (nowPlayBook != null) {
                KwLogManager.error("kuwolog", "getPlayStatus:" + TingShuPlayHelper.getInstance().getStatus() + "nowPlayBook："+nowPlayBook.mBookId+"item:"+albumInfo.getId() + albumInfo.getName());
                isPlaying = nowPlayBook.mBookId == albumInfo.getId() && TingShuPlayHelper.getInstance().getStatus() == PlayProxy.Status.PLAYING;
            }
        } else {
            // For any other play type, the list-id check alone decides.
            isPlaying = PlayerStateManager.getInstance().isPlayingList(albumInfo.getId());
        }
        updatePlayIcon(isDeep, isPlaying);
    }

    /**
     * Binds a Hi-Res module: title, cover, and the format string shown in the secondary text view.
     * The play icon is updated only for modules whose name is not "15", so for those modules the
     * icon from any earlier bind remains.
     */
    private void bindHiResModule(HiResZone.HiResModule hiResModule, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[452] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{hiResModule, isDeep}, this, 3623).isSupported) {
            return;
        }
        setTitleText(hiResModule.getUrl(), isDeep);
        String url = hiResModule.getCover();
        GlideUtils.getRequestManager(KwApp.getInstance()).load(url).apply(requestOptions).into(coverImage);

        // The secondary colour is re-read from SkinManager on every bind, so a recycled card
        // follows the current deep or shallow mode.
        ViewUtils.setTexts(hiResModule.getFormat(), artistText);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeep ? R.color.deep_text_c2 : R.color.shallow_text_c2), artistText);
        boolean isPlaying = false;

        if (!"15".equals(hiResModule.getName())) {// 类型为 15 的模块不更新播放图标
            isPlaying = PlayerStateManager.getInstance().isPlayingList(hiResModule.getSize());
            updatePlayIcon(isDeep, isPlaying);
        }
    }

    /**
     * Binds a single track: name, image and artist. The play icon is never updated here.
     */
    private void bindMusic(Music music, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[452] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, isDeep}, this, 3619).isSupported) {
            return;
        }
        setTitleText(music.name, isDeep);
        String url = music.imageUrl;
        GlideUtils.getRequestManager(KwApp.getInstance()).load(url).apply(requestOptions).into(coverImage);
        ViewUtils.setTexts(music.artist, artistText);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeep ? R.color.deep_text_c2 : R.color.shallow_text_c2), artistText);
    }

    /**
     * The position is stored as the button's tag so one listener shared by all rows can tell which
     * row was tapped.
     */
    private void bindClickListener(int position, View.OnClickListener clickListener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[447] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{position, clickListener}, this, 3584).isSupported) {
            return;
        }
        if (layoutType == 1) {
            playButton.setOnClickListener(clickListener);
            playButton.setTag(position);
        } else if (layoutType == 2){
            playButton2.setOnClickListener(clickListener);
            playButton2.setTag(position);
        }
    }

    /**
     * Layout 1 makes the cover mask visible and shows a generic pause or play icon. Layout 2 picks
     * between deep and shallow variants of the pause and play icons. Other layouts change nothing.
     */
    private void updatePlayIcon(boolean isDeep, boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[453] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{isDeep, isPlaying}, this, 3626).isSupported) {
            return;
        }
        if (layoutType == 1){
            int playIconRes = isPlaying ? R.drawable.icon_pause : R.drawable.icon_play;
            // The mask view may be absent from some item layouts, so it is only shown when
            // findViewById returned it.
            if (coverMask != null)
                coverMask.setVisibility(View.VISIBLE);
            playButton.setImageResource(playIconRes);
        }else if (layoutType == 2){
            int playIconRes;
            if (isDeep){
                playIconRes = isPlaying ? R.drawable.music_radio_pause_deep : R.drawable.music_radio_play_deep;
            }else {
                playIconRes = isPlaying ? R.drawable.music_radio_pause : R.drawable.music_radio_play;
            }
            playButton2.setImageResource(playIconRes);
        }
    }

    /**
     * Called by every binder except the vinyl one, where it is reached after the span is built.
     * Visibility and colour are reapplied on each bind so a recycled holder never keeps stale
     * state.
     */
    private void setTitleText(CharSequence title, boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[453] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{title, isDeep}, this, 3625).isSupported) {
            return;
        }
        nameText.setText(title);
        nameText.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeep ? R.color.deep_text_c1 : R.color.shallow_text_c1), nameText);
    }

}
