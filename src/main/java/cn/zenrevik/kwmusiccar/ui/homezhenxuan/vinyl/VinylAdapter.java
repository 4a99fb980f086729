/*
 * Binds vinyl album entries into RecyclerView rows: each row shows a circular cover image loaded
 * through Glide and the album name, prefixed by an inline icon when the album is chargeable. The
 * owner fills the adapter through setData, which copies the list and refreshes every row.
 * onCreateViewHolder inflates a vertical or horizontal row layout, and onBindViewHolder hands the
 * entry at that position to the holder's bind. One set of Glide request options is built in the
 * constructor and shared by all holders.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import glide.CircleCrop;
import glide.GlideUtils;

import span.VerticalImageSpan;

import com.bumptech.glide.load.resource.bitmap.i_2;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class VinylAdapter extends BaseRecyclerAdapter {
   private static final String TAG = "e";

    /**
     * Adapter-owned copy of the entries; setData replaces it as a whole, and getItemCount and
     * getItem read it.
     */
    private List<VinylAlbumInfo> items = new ArrayList<>();
    private boolean vertical;
    /**
     * When true, bind leaves the name's text color as the layout sets it; when false, bind picks
     * the deep or shallow color from the skin's current mode on every bind.
     */
    private boolean deepTheme;
    private KwRequestOptions coverOptions;

    public VinylAdapter(Fragment fragment, boolean deepTheme, boolean vertical) {
        super(fragment);
        this.deepTheme = deepTheme;
        this.vertical = vertical;
        // requireContext throws unless the fragment is attached, so the adapter must be created
        // while it is; a missing or failed cover shows the loading circle drawable.
        this.coverOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading_circle)
                .setErrorRes(R.drawable.lyric_cover_loading_circle)
                .setDownsample(new i_2(), new CircleCrop(fragment.requireContext()));
    }

    /**
     * The cast to VinylViewHolder holds because onCreateViewHolder only ever creates
     * VinylViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((VinylViewHolder) holder).bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VinylAlbumInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the vertical flag fixed
        // in the constructor picks item_vinyl_ver or item_vinyl for every row.
        return new VinylViewHolder(LayoutInflater.from(KwApp.getInstance())
                .inflate(vertical ? R.layout.item_vinyl_ver : R.layout.item_vinyl, parent, false), coverOptions);
    }

    public void setData(List<VinylAlbumInfo> albumInfo) {
        // Clearing and copying keeps later changes to the caller's list from reaching the adapter;
        // a null list throws at addAll after the old entries are already cleared.
        items.clear();
        items.addAll(albumInfo);
        KwLogManager.infoPlain(TAG, "setData " + albumInfo.size());
        // No finer-grained change is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public class VinylViewHolder extends BaseViewHolder {

        private ImageView coverView;
        private TextView nameView;
        private KwRequestOptions coverOptions;

        public VinylViewHolder(View itemView, KwRequestOptions coverOptions) {
            super(itemView);
            ViewGroup cover = itemView.findViewById(R.id.layout_cover);
            this.coverView = itemView.findViewById(R.id.iv_item_cover);
            this.nameView = itemView.findViewById(R.id.tv_item_name);
            ImageView play1 = itemView.findViewById(R.id.iv_play1);
            ImageView play2 = itemView.findViewById(R.id.iv_play2);
            ImageView label = itemView.findViewById(R.id.iv_recom_songlist_lable);
            this.coverOptions = coverOptions;
       }

        /**
         * Rows are reused, so each call sets the cover and the name text (and the name color when
         * deepTheme is false), overwriting what the previous item left behind.
         */
        public void bind(VinylAlbumInfo item) {
            // The request is tied to the adapter's fragment and applies the shared circular
            // options built in the adapter constructor.
            GlideUtils.getRequestManager(fragment).load(item.getArtistName()).apply(coverOptions).into(coverView);
            String name = item.getAlbumName();
            if (!deepTheme) {
                if (SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), nameView);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), nameView);
                }
            }
            if (item.isChargeable()) {
                // the "[icon]" prefix is replaced by the charge icon span
                String nn = "[icon] " + name;
                SpannableString ss = new SpannableString(nn);
                Resources res = itemView.getResources();
                Drawable drawable = res.getDrawable(R.drawable.relax_if_free_1);
                int height = drawable.getIntrinsicHeight();
                // The icon is scaled to two thirds of the name text size: a 24 px size gives pix =
                // 48 / 3 = 16, and a 30 x 30 drawable then gets bounds 30 * 16 / 30 = 16 wide and
                // 16 high; an intrinsic height of 0 skips the division and keeps the intrinsic
                // width.
                int pix = res.getDimensionPixelOffset(R.dimen.tv_name_size) * 2 / 3;
                drawable.setBounds(0, 0, height != 0 ? drawable.getIntrinsicWidth() * pix/ height :
                        drawable.getIntrinsicWidth(), pix);
                // End index 6 is the length of "[icon]", so the span covers exactly that marker
                // and leaves the following space as a gap before the name.
                ss.setSpan(new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0,
                        6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(ss);
            } else {
                nameView.setText(name);
            }
        }
    }
}
