/*
 * Shows song lists as cover-and-name tiles and can append a trailing loading footer for paged
 * loading. A SongListInfo whose count is -1001 marks that footer. getItemViewType, isLoadingItem,
 * addLoadingItem and removeLoadingItem all test that value; onCreateViewHolder builds a footer
 * view for that type, and onBindViewHolder stops early for it. setData keeps the caller's list, so
 * the footer calls add to and remove from that same list object. Most methods first let SwordProxy
 * return a result when its switch bit is set and it reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.musiclib.CategoryListAdapter;
import cn.zenrevik.kwmusiccar.ui.view.refresh.BaseFooterView;
import cn.zenrevik.kwmusiccar.ui.view.refresh.HorizontalFooterView;
import cn.zenrevik.kwmusiccar.ui.view.refresh.VerticalFooterView;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseRecyclerAdapter {
    private final static String TAG = CategoryListAdapter.class.getSimpleName();
    private List<SongListInfo> songs = new ArrayList<>();
    /**
     * Built once in the constructor and reused for every cover load: it shows the loading
     * placeholder on fallback and on error, and rounds corners by the x6 dimension.
     */
    private KwRequestOptions requestOptions;

    public SongListAdapter(Fragment fragment) {
        super(fragment);
        int radius = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.x6);
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.getContext(), radius));
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[206] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1655);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songs.size();
    }

    @Override
    public SongListInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[205] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1648);
            if (result.isSupported) {
                return (SongListInfo) result.result;
            }
        }
        return songs.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[207] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1661);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A count of -1001 gives view type -1001, the footer; every other count, including 0 or
        // other negative values, gives -1000, a normal tile.
        if (songs.get(position).getCount() == -1001) {
            return -1001;
        } else {
            return -1000;
        }
    }

    public boolean isLoadingItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[208] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1665);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike getItemViewType, this checks bounds first, so a negative or too-large position
        // returns false instead of throwing.
        return songs != null
                && position >= 0
                && position < songs.size()
                && songs.get(position).getCount() == -1001;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[210] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{viewGroup, viewType}, this, 1683);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }

        // Footer rows get a vertical or horizontal footer view depending on what DeviceUtil
        // reports about the screen; both kinds are wrapped in SongListViewHolder, and binding
        // returns before cover or title are used for this type.
        if(viewType == -1001) {

            BaseFooterView footView;
            if (DeviceUtil.isVerticalScreen()) {
                footView = new VerticalFooterView(viewGroup.getContext());
            } else {
                footView = new HorizontalFooterView(viewGroup.getContext());
            }

            return new SongListViewHolder(footView);
        } else {
            View itemView = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_base_quku, viewGroup, false);
            return new SongListViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[211] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, position}, this, 1690).isSupported) {
            return;
        }

        // -1 is RecyclerView's NO_POSITION value; binding is skipped for it.
        if(position == -1) {
            return;
        }

        super.onBindViewHolder(viewHolder, position);

        // Footer rows carry no data, so binding ends after the base class call.
        if(getItemViewType(position) == -1001) {
            return;
        }
        SongListViewHolder holder = (SongListViewHolder)viewHolder;

        SongListInfo item = getItem(position);
        ImageView cover = holder.cover;

        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), holder.title);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), holder.title);
        }

        holder.title.setText(item.getName());

        String url = item.getCover();
        // Loading into the same ImageView replaces any earlier request on a recycled row; a null
        // URL shows the fallback drawable and a failed load shows the error drawable, both set in
        // the constructor.
        GlideUtils.getRequestManager(viewHolder.itemView)
                .load(url)
                .apply(requestOptions)
                .into(cover);
    }

    public void addLoadingItem() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[209] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1673).isSupported) {
            return;
        }

        // Returns early when the last item is already a footer, so repeated calls add at most one;
        // on an empty list the footer becomes the only item, at position 0.
        if(songs != null && songs.size() > 0 && songs.get(songs.size() - 1).getCount() == -1001) {
            return;
        }

        // The footer is a blank SongListInfo whose only meaningful field is the -1001 count.
        SongListInfo item = new SongListInfo();
        item.setCount(-1001);
        this.songs.add(item);
        // Only the new last position is announced; for example, with 20 tiles the footer is
        // inserted at position 20.
        notifyItemInserted(songs.size() - 1);
    }

    public void removeLoadingItem() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[209] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1679).isSupported) {
            return;
        }

        if(songs == null || songs.size() == 0) {
            return;
        }

        // Only a footer in last place is removed; any other last item leaves the list untouched.
        if(songs.get(songs.size() - 1).getCount() != -1001) {
            return;
        }

        int position = songs.size() - 1;
        songs.remove(position);
        notifyItemRemoved(position);
    }

    public void setData(List<SongListInfo> songs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[212] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(songs, this, 1700).isSupported) {
            return;
        }
        // Replaces the list by reference and redraws everything, so a footer in the old list is
        // not carried over; a null list throws at the size call in the log line.
        this.songs = songs;
        KwLogManager.infoPlain(TAG, "setData " + songs.size());
        notifyDataSetChanged();
    }

    /**
     * Keeps the cover image and name text that onBindViewHolder fills for normal tiles.
     */
    public static class SongListViewHolder extends BaseViewHolder {
        private ImageView cover;
        private TextView title;

        public SongListViewHolder(View itemView) {
            super(itemView);
            ViewGroup coverLayout = itemView.findViewById(R.id.layout_cover);
            cover = itemView.findViewById(R.id.iv_item_cover);
            title = itemView.findViewById(R.id.tv_item_name);
            ImageView iv_play1 = itemView.findViewById(R.id.iv_play1);
            ImageView iv_play2 = itemView.findViewById(R.id.iv_play2);
            ImageView recom = itemView.findViewById(R.id.iv_recom_songlist_lable);
        }
    }
}
