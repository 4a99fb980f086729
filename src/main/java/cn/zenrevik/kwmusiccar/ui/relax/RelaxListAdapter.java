/*
 * Binds a list of SoundSceneInfo entries to RecyclerView rows, picking a portrait or landscape row
 * layout from DeviceUtil.isVerticalScreen(). setSceneList stores the list, builds the shared Glide
 * request options on its first call and redraws every row. getItemCount reports the list size, and
 * onBindViewHolder fills each RelaxViewHolder with text and an image loaded through those options.
 * Each overridden or public method first tests a bit in SwordSwitches.switches1; when the bit is
 * set and SwordProxy reports the call as supported, the method returns early, using the proxy's
 * result where it has one.
 */
package cn.zenrevik.kwmusiccar.ui.relax;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;

import java.util.List;

import span.VerticalImageSpan;
import app.image.ImageHelper;

public class RelaxListAdapter extends BaseRecyclerAdapter {
    /**
     * Null until setSceneList is first called; getItemCount then reports zero, so no row is bound
     * against a null list.
     */
    private List<SoundSceneInfo> sceneInfos;
    /**
     * Built once, on the first setSceneList call and before the list is stored, so every bind
     * finds it set; its placeholder follows the screen orientation at that moment and is not
     * rebuilt later.
     */
    private KwRequestOptions requestOptions;

    /**
     * Holds one row's four child views; freeLabel is null when the inflated layout has no
     * relax_free_label view, and onBindViewHolder branches on that.
     */
    public static class RelaxViewHolder extends BaseViewHolder {
        public ImageView itemImage;
        public ImageView freeLabel;
        public TextView titleView;
        public TextView detailView;

        public RelaxViewHolder(View itemView) {
            super(itemView);
            this.itemImage = itemView.findViewById(R.id.relax_list_item_img);
            this.freeLabel = itemView.findViewById(R.id.relax_free_label);
            this.titleView = itemView.findViewById(R.id.relax_list_item_title);
            this.detailView = itemView.findViewById(R.id.relax_list_item_detail);
        }
    }

    public void setSceneList(List<SoundSceneInfo> sceneInfos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[592] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(sceneInfos, this, 4742).isSupported) {
            return;
        }
        if (this.requestOptions == null) {
            // The same resource is both fallback and error image, so a null or failing URL shows
            // the orientation's placeholder.
            int imageRes = R.drawable.relax_placeholder;
            if (DeviceUtil.isVerticalScreen()) {
                imageRes = R.drawable.vertical_relax_placeholder;
            }
            this.requestOptions = GlideUtils.getOptionsForSize(1).setFallbackRes(imageRes).setErrorRes(imageRes);
        }
        this.sceneInfos = sceneInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[594] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 4756);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        View itemView;
        if (DeviceUtil.isVerticalScreen()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relax_list_vertical, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relax_list, parent, false);
        }
        return new RelaxViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // Unlike the other methods the test is negated: binding runs unless the bit is set and the
        // proxy handles the call.
        if (switches1 == null || (switches1[595] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 4762).isSupported) {
            super.onBindViewHolder(holder, position);
            SoundSceneInfo sceneInfo = this.sceneInfos.get(position);
            // A null entry returns before any view is touched, so a recycled row keeps what its
            // previous bind left.
            if (sceneInfo == null) {
                return;
            }
            RelaxViewHolder relaxViewHolder = (RelaxViewHolder) holder;
            // With a separate free label only its visibility follows isEnabled(); without one, the
            // tag goes to the detail line and an enabled scene gets the relax_if_free icon before
            // its title.
            if (relaxViewHolder.freeLabel != null) {
                if (sceneInfo.isEnabled()) {
                    ImageHelper.setViewVisible(relaxViewHolder.freeLabel);
                } else {
                    ImageHelper.setViewGone(relaxViewHolder.freeLabel);
                }
            } else {
                relaxViewHolder.detailView.setText(sceneInfo.getTag());
                if (sceneInfo.isEnabled()) {
                    // The first six characters are replaced by the free icon
                    SpannableString spannableString = new SpannableString("[icon] " + sceneInfo.getCover());
                    Drawable drawable = relaxViewHolder.itemView.getResources().getDrawable(R.drawable.relax_if_free);
                    // The image span sizes itself from the drawable's bounds, so they are set to
                    // its intrinsic width and height first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // Covers indices 0 to 5, the text "[icon]"; flag 17 is
                    // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                    spannableString.setSpan(new VerticalImageSpan(drawable, 2), 0, 6, 17);
                    relaxViewHolder.titleView.setText(spannableString);
                } else {
                    relaxViewHolder.titleView.setText(sceneInfo.getCover());
                }
            }
            // Portrait rows load getMusicUrl(), landscape rows getBgImage().
            String url = DeviceUtil.isVerticalScreen() ? sceneInfo.getMusicUrl() : sceneInfo.getBgImage();
            GlideUtils.getRequestManager(relaxViewHolder.itemImage.getContext()).load(url).apply(requestOptions).into(relaxViewHolder.itemImage);
        }
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[593] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4747);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.sceneInfos != null ? this.sceneInfos.size() : 0;
    }

    @Override
    public SoundSceneInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[594] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 4753);
            if (proxyResult.isSupported) {
                return (SoundSceneInfo) proxyResult.result;
            }
        }
        // With zero items this returns null; otherwise the position is not range-checked here, so
        // the list's own get() throws outside 0..size-1.
        if (getItemCount() == 0) {
            return null;
        }
        return this.sceneInfos.get(position);
    }
}
