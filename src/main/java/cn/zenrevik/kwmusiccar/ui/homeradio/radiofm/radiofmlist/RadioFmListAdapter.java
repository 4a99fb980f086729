/*
 * Grid adapter for the radio FM list screen. It holds an in-memory list of FMContent items and
 * binds each one to a holder that shows its name and a circle-cropped cover, coloured for the deep
 * or shallow skin. Items only grow through appendFmList. getFmList returns the same list the
 * adapter binds from, so positions in it match adapter positions. Changing deepMode rebinds every
 * visible cell.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;

import glide.CircleCrop;
import glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

class RadioFmListAdapter extends BaseRecyclerAdapter {


    private static final String LOG_TAG = "a";
    private List<FMContent> fmList;
    private boolean deepMode;
    private KwRequestOptions requestOptions;

    public RadioFmListAdapter(Fragment fragment) {
        super(fragment);
        fmList = new ArrayList<>();
        // Built once and shared by every holder, so all covers use the same fallback and error
        // drawable and the same circle-crop transform; requireContext throws if the fragment is
        // not attached when the adapter is constructed.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new CircleCrop(fragment.requireContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        itemViewHolder.bindData(getItem(position), deepMode);
    }

    @Override
    public FMContent getItem(int position) {
        return fmList.get(position);
    }

    @Override
    public int getItemCount() {
        return fmList.size();
    }

    public List<FMContent> getFmList() {
        return fmList;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the layout params declared in item_fm are applied.
        return new ItemViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_fm, parent, false), requestOptions);
    }

    public void appendFmList(List<FMContent> fmList) {
        // Adds to the end rather than replacing, so calling this twice with the same data shows
        // each item twice; the log reports the size of the appended batch, not the new total.
        this.fmList.addAll(fmList);
        KwLogManager.infoPlain(LOG_TAG, "setBaseQukuItems " + fmList.size());
        notifyDataSetChanged();
    }

    public void setDeepMode(boolean deepMode) {
        // Only a real change triggers a full rebind; repeated calls with the same value do
        // nothing.
        if (this.deepMode != deepMode) {
            this.deepMode = deepMode;
            notifyDataSetChanged();
        }
    }

    public class ItemViewHolder extends BaseViewHolder {

        private KwRequestOptions requestOptions;
        private ImageView coverImage;
        private TextView nameText;

        public ItemViewHolder(@NonNull View itemView, KwRequestOptions requestOptions) {
            super(itemView);
            ViewGroup layout = itemView.findViewById(R.id.layout_cover);
            coverImage = itemView.findViewById(R.id.iv_item_cover);
            nameText = itemView.findViewById(R.id.tv_item_name);
            ImageView coverPlay = itemView.findViewById(R.id.iv_play1);
            ImageView broadcastingImage = itemView.findViewById(R.id.iv_play2);
            ImageView forbiddenImage = itemView.findViewById(R.id.iv_recom_songlist_lable);
            this.requestOptions = requestOptions;
        }

        public void bindData(FMContent fmContent, boolean deepMode) {
            ImageView imageView = coverImage;
            nameText.setText(fmContent.getName());
            String imageUrl = fmContent.getPic();
            GlideUtils.getRequestManager(RadioFmListAdapter.this.fragment).load(imageUrl).apply(requestOptions).into(imageView);
            // Background and text colour are reset on every bind because holders are recycled
            // between cells and may still carry the colours of the other skin.
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance()
                            .getDrawable(deepMode ? R.drawable.home_background_tab_deep : R.drawable.home_background_tab),
                    itemView);
            ViewUtils.setTextColors(SkinManager.getInstance()
                            .getColor(deepMode ? R.color.deep_text_c1 : R.color.shallow_text_c1),
                    nameText);
        }
    }


}
