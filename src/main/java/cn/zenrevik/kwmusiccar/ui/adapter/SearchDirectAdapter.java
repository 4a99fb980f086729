/*
 * Shows search results of four kinds, distinguished by each entry's keyword, with a different row
 * layout for each kind. setItems copies incoming results and drops MV entries unless
 * SettingsValues.isAlwaysEnabled() is true. getItemViewType maps the keyword to a view type from 0
 * to 3, and onCreateViewHolder maps that number to a layout. onBindViewHolder loads the cover,
 * sets the name and, for artists, builds a line of counts. Text colors follow the skin mode
 * captured when the adapter was constructed, and the overridden methods and setItems first let
 * SwordProxy answer instead when a SwordSwitches.switches1 bit is set and it reports the call as
 * supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.settings.SettingsValues;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import glide.GlideUtils;
import glide.RoundedCorners;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SearchDirectAdapter extends BaseRecyclerAdapter {

    /**
     * These keyword values are compared against SearchDirectInfo.getKeyword() to decide a row's
     * kind, both for the view type and for binding.
     */
    public static final String ARTIST = "artist";
    public static final String ALBUM = "album";
    public static final String MV = "mv";
    public static final String PLAYLIST = "playlist";
    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = SearchDirectAdapter.class.getSimpleName();

    /**
     * Owned by the adapter and refilled by setItems, so it only ever holds entries that passed
     * that method's MV filter.
     */
    private List<SearchDirectInfo> items = new ArrayList<>();

    /**
     * 皮肤是否为深色
     */
    private boolean isDarkSkin = SkinManager.getInstance().isDeepMode();

    /**
     * Shared by every cover load: the loading cover is used for both fallback and error, and
     * corners are rounded to songlist_cover_radius.
     */
    private KwRequestOptions requestOptions;

    public SearchDirectAdapter(Fragment fragment) {
        super(fragment);

        int radius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);

        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.requireContext(), radius));
    }

    @Override
    public int getItemViewType(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[213] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1705);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null item, or a keyword matching none of the four constants, falls through to the
        // default 1, which is the playlist layout.
        SearchDirectInfo item = getItem(position);
        if (item != null) {
            switch (item.getKeyword()) {
                case ARTIST:
                    return 0;
                case PLAYLIST:
                    return 1;
                case ALBUM:
                    return 2;
                case MV:
                    return 3;
            }
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[214] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1717).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        SearchDirectViewHolder searchDirectViewHolder = (SearchDirectViewHolder) holder;
        SearchDirectInfo item = getItem(position);
        // A null entry returns without touching the row, so a recycled view keeps whatever it
        // showed before.
        if (item == null) {
            return;
        }

        // Logs the keyword and the URL for each bind at info level.
        KwLogManager.infoPlain(TAG, StringUtils.format(" onBindViewHolder pos:%s DirectType:%s DirectName:%s", position, item.getKeyword(), item.getUrl()));

        GlideUtils.getRequestManager(fragment)
                .load(item.getCover())
                .apply(requestOptions)
                .into(searchDirectViewHolder.coverView);

        String type = item.getKeyword();
        switch (type) {
            case ARTIST:
                // Each count is appended only when it is positive. Example: getEndTime 12,
                // getStartTime 0 and getDuration 3 give "歌曲:12  MV:3 "; when all three are 0 the
                // line is empty.
                String title = "";
                if (item.getEndTime() > 0) {
                    title = title + StringUtils.format("歌曲:%s  ", item.getEndTime());
                }
                if (item.getStartTime() > 0) {
                    title = title + StringUtils.format("专辑:%s  ", item.getStartTime());
                }
                if (item.getDuration() > 0) {
                    title = title + StringUtils.format("MV:%s ", item.getDuration());
                }
                // The name gets a singer label prefix ("歌手："), and numView shows the count line
                // built above.
                ViewUtils.setTexts(StringUtils.format("歌手：%s", item.getName()), searchDirectViewHolder.nameView);
                ViewUtils.setTexts(title, searchDirectViewHolder.numView);
                // isDarkSkin was read once, when the adapter was constructed, so a skin change
                // made afterwards does not reach these colors until a new adapter is built.
                if (isDarkSkin) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), searchDirectViewHolder.titleView, searchDirectViewHolder.nameView);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), searchDirectViewHolder.numView);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), searchDirectViewHolder.titleView, searchDirectViewHolder.nameView);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), searchDirectViewHolder.numView);
                }
                break;
            case PLAYLIST:
            case ALBUM:
            case MV:
                // Playlist, album and MV rows share this branch: titleView and nameView are
                // colored, only nameView gets text, and titleView's text is not set here.
                if (isDarkSkin) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), searchDirectViewHolder.titleView);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), searchDirectViewHolder.nameView);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), searchDirectViewHolder.titleView);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), searchDirectViewHolder.nameView);
                }
                ViewUtils.setTexts(item.getName(), searchDirectViewHolder.nameView);
                break;
        }
    }

    @Override
    public SearchDirectInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[210] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1685);
            if (result.isSupported) {
                return (SearchDirectInfo) result.result;
            }
        }
        // Has no bounds check, so position must lie between 0 and items.size() - 1.
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[211] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1695);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Must stay in step with getItemViewType: 0 is artist, 1 playlist, 2 album and 3 MV. Any
        // other number gets the playlist layout, matching the default view type.
        if (viewType == 0) {
            return new SearchDirectViewHolder(LayoutInflater.from(KwApp.getInstance())
                    .inflate(R.layout.item_search_direct_artist, parent, false));
        } else if (viewType == 1) {
            return new SearchDirectViewHolder(LayoutInflater.from(KwApp.getInstance())
                    .inflate(R.layout.item_search_direct_songlist, parent, false));
        } else if (viewType == 2) {
            return new SearchDirectViewHolder(LayoutInflater.from(KwApp.getInstance())
                    .inflate(R.layout.item_search_direct_album, parent, false));
        } else if (viewType == 3) {
            return new SearchDirectViewHolder(LayoutInflater.from(KwApp.getInstance())
                    .inflate(R.layout.item_search_direct_mv, parent, false));
        }
        return new SearchDirectViewHolder(LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.item_search_direct_songlist, parent, false));

    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[211] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1691);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }

    public void setItems(List<SearchDirectInfo> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[219] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(items, this, 1759).isSupported) {
            return;
        }
        this.items.clear();
        // When the setting is off, entries whose keyword equals "mv" are left out; MV.equals also
        // accepts a null keyword. Example: [artist, mv, album] becomes [artist, album], while with
        // the setting on all three are kept.
        if (!SettingsValues.isAlwaysEnabled()) {
            for (int i = 0; i < items.size(); i++) {
                SearchDirectInfo info = items.get(i);
                if (!MV.equals(info.getKeyword())){
                    this.items.add(info);
                }
            }
        } else {
            this.items.addAll(items);
        }
        // Rebinds every row, because filtering can shift positions so that they no longer match
        // the old list.
        notifyDataSetChanged();
    }

    /**
     * One holder class serves all four layouts, and findViewById returns null for any id a given
     * layout does not contain.
     */
    public static class SearchDirectViewHolder extends BaseViewHolder {
            private TextView nameView;
            private TextView titleView;
            private TextView numView;
            private ImageView coverView;

            public SearchDirectViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.text_name);
                titleView = itemView.findViewById(R.id.text_title);
                numView = itemView.findViewById(R.id.text_num);
                coverView = itemView.findViewById(R.id.img_cover);
        }
    }
}
