/*
 * Shows a mixed list of billboard rows and banner ads in a RecyclerView, with the row layout
 * chosen by screen orientation. setData stores the BaseQukuItemList items and redraws them.
 * onBindViewHolder looks each one up with getItem and hands it to the holder's bind method, which
 * picks a presentation by runtime type. A BillboardInfo row shows its name and a rounded cover
 * loaded through Glide. An AdQukuItem row hides those views and fills a BannerRecyclerView through
 * AdManager. Every method first defers to SwordProxy when its bit in SwordSwitches.switches1 is
 * set and the proxy supports the call.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.commercialization.api.entity.AdQukuItem;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class BillboardAdapter extends BaseRecyclerAdapter {
    private KwRequestOptions requestOptions;
    /**
     * Holds both BillboardInfo and AdQukuItem entries, and their order is the display order. The
     * list starts empty.
     */
    private List<BaseQukuItemList> items = new ArrayList<>();
    private final static String TAG = "f";

    public BillboardAdapter(Fragment f) {
        super(f);
        // The rounded-corner radius comes from the x16 dimension; requireContext needs the
        // fragment to be attached already.
        int radius = f.requireContext().getResources().getDimensionPixelOffset(R.dimen.x16);
        requestOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(f.requireContext(), radius));

    }

    /**
     * This is a non-static inner class so that bind can reach the outer adapter's fragment and
     * requestOptions.
     */
    public class BillboardViewHolder extends BaseViewHolder {
        private ImageView cover;
        private View coverLayout;
        private TextView name;
        private BannerRecyclerView adList;

        public BillboardViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_item_cover);
            name = itemView.findViewById(R.id.tv_item_name);
            ImageView play = itemView.findViewById(R.id.iv_play);
            coverLayout = itemView.findViewById(R.id.layout_cover);
            // The ad banner list lives in the same row layout as the cover and name. bind shows
            // one group and hides the other.
            adList = itemView.findViewById(R.id.billboard_list_ad);
        }

        public void bind(BaseQukuItemList qukuItem, Context context) {
            // If this method's bit is set and SwordProxy supports the call, the proxy does the
            // binding and the row views are left untouched.
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[174] >> 2) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{qukuItem, context}, this, 1395).isSupported) {
                return;
            }
            // Each branch sets the visibility of all four views, because a holder may be recycled
            // from a row of the other kind. An item of any other type changes nothing and keeps
            // the previous row's state.
            if (qukuItem instanceof BillboardInfo) {

                ImageView cover = this.cover;
                adList.setVisibility(View.GONE);
                name.setVisibility(View.VISIBLE);
                cover.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.VISIBLE);

                // Only the billboard branch recolours the name, using the deep or shallow skin
                // text colour.
                if (SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), name);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), name);
                }

                this.name.setText(qukuItem.getName());
                String coverUrl = qukuItem.getCover();
                // Loads the cover with the shared rounded-corner options into the local cover
                // reference.
                GlideUtils.getRequestManager(fragment)
                        .load(coverUrl)
                        .apply(requestOptions)
                        .into(cover);
            } else if (qukuItem instanceof AdQukuItem) {
                //setup focus pic in here
                AdQukuItem item = (AdQukuItem) qukuItem;
                // AdManager fills the banner list from the item's getItems2 entries, tagged as
                // BILLBOARD_BANNER, before it is made visible.
                AdManager.getInstance().setupFocusPicAds(adList, context, AdType.BILLBOARD_BANNER, item.getItems2());
                adList.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
                cover.setVisibility(View.GONE);
                coverLayout.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[175] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1403);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        // DeviceUtil.isVerticalScreen decides between the vertical and the standard row layout, so
        // the choice is made each time a holder is created.
        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(DeviceUtil.isVerticalScreen() ? R.layout.item_bill_board_vertical : R.layout.item_bill_board, parent, false);
        return new BillboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[175] >> 5) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1406).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        BaseQukuItemList qukuItem = getItem(position);
        BillboardViewHolder billboardViewHolder = (BillboardViewHolder) holder;
        // The item is fetched first, and the holder then binds itself with the fragment's context,
        // which the ad branch passes on to AdManager.
        billboardViewHolder.bind(qukuItem,fragment.requireContext());
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[174] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1400);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The count is the size of the stored list, ads included, since both kinds share it.
        return items.size();
    }

    @Override
    public BaseQukuItemList getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[174] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(position, this, 1398);
            if (proxyResult.isSupported) {
                return (BaseQukuItemList) proxyResult.result;
            }
        }
        // Indexes the list directly, so an out-of-range position throws.
        return items.get(position);
    }

    public void setData(List<BaseQukuItemList> items) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[176] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(items, this, 1410).isSupported) {
            return;
        }
        // Stores the caller's list without copying it. The list must be non-null, since its size
        // is logged next.
        this.items = items;
        KwLogManager.infoPlain(TAG, "setData " + items.size());
        // Rebinds every row, because no per-item change is tracked.
        notifyDataSetChanged();
    }
}
