/*
 * Shows artist search results in a RecyclerView, each row inflated from item_search_artist with a
 * name and a circular portrait. setData stores a new ArtistInfo list, logs its size and redraws.
 * getItemCount and getItem serve that list, and onBindViewHolder uses them to set the
 * skin-dependent name colour and load the portrait through Glide. As in the other adapters, every
 * method checks a bit in SwordSwitches.switches1 and defers to SwordProxy when the bit is set and
 * the call is supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.unkeep.base.utils.AdStatsReporter;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.CircleCrop;
import glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter3 extends BaseRecyclerAdapter {
    private KwRequestOptions requestOptions;
    /**
     * Starts empty, so the list shows nothing until setData is called. After that it holds the
     * caller's list itself.
     */
    private List<ArtistInfo> items = new ArrayList<>();
    /**
     * The log tag is the simple name of AdStatsReporter, so setData's log line appears under that
     * class name.
     */
    private final static String TAG = AdStatsReporter.class.getSimpleName();

    public ArtistAdapter3(Fragment fragment) {
        super(fragment);
        // The circle crop makes every portrait round. The same aritst_loading drawable is used as
        // both fallback and error image, and requireContext needs an attached fragment.
        requestOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.aritst_loading)
                .setErrorRes(R.drawable.aritst_loading)
                .setTransform(new CircleCrop(fragment.requireContext()));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // If this method's switch bit is set and SwordProxy supports the call, the proxy handles
        // the bind and the rest is skipped.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[201] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1616).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // This holder type is the only one onCreateViewHolder creates on its normal path, so the
        // cast holds there.
        ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
        // The item is read as its BaseQukuItem supertype, because binding needs only getName and
        // getCover.
        BaseQukuItem artistInfo = getItem(position);

        // The name colour is reapplied on each bind, following the skin mode, so that recycled
        // rows pick up the current palette.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.name);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.name);
        }

        viewHolder.name.setText(artistInfo.getName());
        ImageView cover = viewHolder.cover;
        String coverUrl = artistInfo.getCover();
        // Loads the cover URL into the image view with the shared circle-crop options, through the
        // fragment kept by the base adapter.
        GlideUtils.getRequestManager(fragment)
                .load(coverUrl)
                .apply(requestOptions)
                .into(cover);
    }

    /**
     * Caches the name and cover views found in the row layout, so that each bind only sets their
     * contents.
     */
    public static class ArtistViewHolder extends BaseViewHolder {
        private TextView name;
        private ImageView cover;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_name);
            cover = itemView.findViewById(R.id.img_cover);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[200] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1606);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        // Uses the application context and does not attach to parent; RecyclerView adds the view
        // when it lays the row out.
        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.item_search_artist, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public ArtistInfo getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[198] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(position, this, 1588);
            if (proxyResult.isSupported) {
                return (ArtistInfo) proxyResult.result;
            }
        }
        // Reads straight from the list, so positions beyond its bounds throw.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[199] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1598);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns the size of whatever list setData last stored.
        return items.size();
    }

    public void setData(List<ArtistInfo> albums) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[203] >> 0) & 1) > 0
                && SwordProxy.proxyOneArg(albums, this, 1625).isSupported) {
            return;
        }
        // The list reference is kept as given, so the caller's later changes to it show up only
        // after another notify.
        this.items = albums;
        // The argument must be non-null, since its size() is logged here before the redraw.
        KwLogManager.infoPlain(TAG, "setData " + albums.size());
        notifyDataSetChanged();
    }
}
