/*
 * Backs a RecyclerView list of albums: setItems copies albums into the adapter's own list, and
 * onBindViewHolder fills each recycled row with a title, a count line, a summary, a rounded cover,
 * a play or pause icon and a buy button. The row at playingPosition shows the pause icon, and
 * setPlayingPosition rebinds every row so only that row changes. Play-button taps go to the
 * AlbumClickListener with the bound position, buy taps open the album purchase page through
 * JumpUtils, and text colours follow SkinManager's deep or shallow mode on each bind.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.mod.skin.SkinManager;

import glide.GlideUtils;
import glide.RoundedCorners;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter6 extends BaseRecyclerAdapter {

    private List<AlbumInfo> items = new ArrayList<>();
    private AlbumClickListener listener;
    /**
     * Index of the row drawn with the pause icon; -1 matches no row because adapter positions
     * start at 0.
     */
    private int playingPosition = -1;
    private int maxCount = -1; // -1 不限制

    public AlbumAdapter6(Fragment fragment) {
        super(fragment);
        // The constructor sets fallback and error drawables and a rounded-corner transform of
        // songlist_cover_radius pixels on the options returned by GlideUtils.getDefaultOptions();
        // the row covers below load with their own KwRequestOptions instead.
        int corner = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading)
                    .setTransform(new RoundedCorners(fragment.requireContext(),corner));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        AlbumInfo item = getItem(position);
        ImageView iv = holder.cover;
        // Title is the artist followed by the name in book-title marks, e.g. artist "X"
        // and name "Y" gives X《Y》. A null part is rendered as the text "null".
        holder.name.setText(item.getArtistName() + "《" +item.getName()+ "》");
        // Both branches set visibility because holders are reused: a row that showed the count
        // must hide it again when rebound with an album whose getPublishTime() is 0 or less.
        if (item.getPublishTime() > 0) {
            holder.soldNum.setVisibility(View.VISIBLE);
            holder.soldNum.setText("已售" + item.getPublishTime() + "张");
        }else {
            holder.soldNum.setVisibility(View.GONE);
        }
        String summary = item.getSummary();
        if (!TextUtils.isEmpty(summary)) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(summary);
        }else {
            holder.desc.setVisibility(View.GONE);
        }
        String url = item.getCover();
        KwRequestOptions options = new KwRequestOptions();
        options.setErrorRes(R.mipmap.album_bg);
        GlideUtils.getRequestManager(holder.itemView)
                .load(url)
                .apply(options)
                .into(iv);
        // Reset to the play icon first so that a recycled holder that showed pause does not keep
        // it.
        holder.playButton.setImageResource(R.mipmap.play_icon);
        if (position == playingPosition) {
            holder.playButton.setImageResource(R.mipmap.pause_icon);
        }
        // position is captured at bind time, and listener is used without a null check, so
        // setClickListener must be called before any play button is tapped; the View passed on is
        // the play button, not the whole row.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(AlbumAdapter6.this, holder.playButton, position);
            }
        });
        // The buy button's visibility follows the pay switch on each bind, and its click handler
        // is attached either way.
        holder.buyAlbum.setVisibility(PaySwitchUtil.getInstance().isSupportPayContentDigestAlbum() ? View.VISIBLE : View.GONE);
        holder.buyAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToAlbumBuy(MainActivity.getInstance(), item);
            }
        });

        //主题换肤
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), holder.name);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), holder.desc,holder.soldNum);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), holder.name);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), holder.desc,holder.soldNum);
        }
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        // notifyDataSetChanged rebinds all rows, so the old playing row goes back to the play icon
        // and the new one shows pause; passing -1 clears it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A non-positive maxCount, including 0, means no cap; for example, maxCount 3 reports 3
        // rows with 10 items and 2 rows with 2 items.
        if (maxCount > 0) {
            return Math.min(maxCount, items.size());
        }
        return items.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlbumViewHolder holder = new AlbumViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_num_album, parent,
                false));
        if (DeviceUtil.isTablet()){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (params != null) {
                params.leftMargin = 0;
                holder.itemView.setLayoutParams(params);
            }
        }
        return holder;
    }

    public static class AlbumViewHolder extends BaseViewHolder {
        private ImageView cover;
        private TextView name;
        private TextView soldNum;
        private TextView buyAlbum;
        private TextView desc;
        private ImageView playButton;

        public AlbumViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_item_cover);
            name = view.findViewById(R.id.tv_item_name);
            playButton = view.findViewById(R.id.iv_play);
            soldNum = view.findViewById(R.id.tv_sold_num);
            desc = view.findViewById(R.id.tv_desc);
            buyAlbum = view.findViewById(R.id.text_buy_album);
        }
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen; a null argument throws from addAll.
     */
    public void setItems(List<AlbumInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    public interface AlbumClickListener {
        void onItemClick(AlbumAdapter6 adapter, View itemView, int position);
    }
}
