/*
 * Displays a ranking of BookBean entries as RecyclerView rows showing cover, name, optional
 * description, rank badge or number, play count and episode count. setData replaces the list and
 * triggers a full rebind. onBindViewHolder reads each bean through getItem, applies skin colours
 * and loads the cover with the shared Glide options. It then derives the rank display from the row
 * position and the play-count text through formatPlayCount. Every overridden and public method,
 * and formatPlayCount, first checks a bit in SwordSwitches.switches1, and returns the SwordProxy
 * result instead when that bit is set and the proxy reports the call as supported.
 */
package cn.zenrevik.tingshu.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.imageloader.glide.CropTransform;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import glide.GlideUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class RankBookAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "f";
    /**
     * Starts empty, so getItemCount is 0 before setData; setData replaces the reference.
     */
    private List<BookBean> bookList = new ArrayList<>();
    /**
     * Built once in the constructor with the x12 radius crop and the lyric_cover_loading fallback
     * and error resources, then reused for every row.
     */
    private KwRequestOptions requestOptions;

    public RankBookAdapter(Fragment fragment) {
        super(fragment);
        Resources resources = fragment.getContext().getResources();
        int radius = resources.getDimensionPixelOffset(R.dimen.x12);
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new CropTransform(fragment.getContext(), radius));
    }


    /**
     * Expresses a play count in units of ten thousand with one decimal place and the 万 suffix. For
     * example, 15000 becomes 1.5 and then "1.5万". Counts below ten thousand are divided too, so 0
     * shows as "0.0万".
     */
    private String formatPlayCount(long playCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[835] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playCount, this, 6688);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Dividing by the float 10000f keeps the fraction; with an integer divisor, 15000 would
        // truncate to 1.
        float num = playCount / 10000f;
        return StringUtils.format("%.1f", num) + "万";
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy check precedes super.onBindViewHolder, so a handled call skips all the binding
        // below.
        if (switches1 != null && ((switches1[834] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 6677).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);

        RankViewHolder radioHolder = (RankViewHolder) holder;
        BookBean bookInfo = getItem(position);
        ImageView imageView = radioHolder.coverImage;
        radioHolder.nameView.setText(bookInfo.mName);

        boolean isDeep = SkinManager.getInstance().isDeepMode();
        // There are two colour tiers per skin mode: c1 for the name and rank number, and c3 for
        // the description, counts and play-count icon.
        if (isDeep) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), radioHolder.nameView, radioHolder.indexText);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), radioHolder.playCountIcon, radioHolder.allCountText, radioHolder.playNumText, radioHolder.descText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), radioHolder.nameView, radioHolder.indexText);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), radioHolder.playCountIcon, radioHolder.allCountText, radioHolder.playNumText, radioHolder.descText);
        }
        String url = bookInfo.mImgUrl;
        GlideUtils.getRequestManager(fragment)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
        // The description uses GONE when mTitle is null or empty, so it takes no space. The
        // VISIBLE branch is needed to undo GONE on a recycled holder.
        if (!TextUtils.isEmpty(bookInfo.mTitle)) {
            radioHolder.descText.setVisibility(View.VISIBLE);
            radioHolder.descText.setText(bookInfo.mTitle);
        } else {
            radioHolder.descText.setVisibility(View.GONE);
        }

        // Positions 0 to 2 show the ts_rank_index1 to ts_rank_index3 drawables instead of a
        // number, and every other row shows position plus one, so position 3 displays "4". Each
        // branch sets both visibilities because a recycled holder may have shown the other form.
        if (position == 0) {
            radioHolder.indexText.setVisibility(View.GONE);
            radioHolder.indexImage.setVisibility(View.VISIBLE);
            // The badge drawables come straight from the fragment's resources, not through
            // SkinManager as the colours above do.
            radioHolder.indexImage.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ts_rank_index1));
        } else if (position == 1) {
            radioHolder.indexText.setVisibility(View.GONE);
            radioHolder.indexImage.setVisibility(View.VISIBLE);
            radioHolder.indexImage.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ts_rank_index2));
        } else if (position == 2) {
            radioHolder.indexText.setVisibility(View.GONE);
            radioHolder.indexImage.setVisibility(View.VISIBLE);
            radioHolder.indexImage.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ts_rank_index3));
        } else {
            radioHolder.indexText.setVisibility(View.VISIBLE);
            radioHolder.indexImage.setVisibility(View.GONE);
            radioHolder.indexText.setText(String.valueOf(position + 1));
        }

        // The play count goes through formatPlayCount. The episode count is mCount with the 集
        // suffix, so 120 shows as "120集".
        radioHolder.playNumText.setText(formatPlayCount(bookInfo.mPlayCount));
        radioHolder.allCountText.setText(bookInfo.mCount + "集");

    }

    @Override
    public BookBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[833] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 6668);
            if (result.isSupported) {
                return (BookBean) result.result;
            }
        }
        // Throws for a position outside 0 to size-1 unless the proxy handled the call.
        return bookList.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[833] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6672);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bookList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[834] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 6673);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(KwApp.getInstance());
        // Inflates item_ts_rank from the application context, passing parent with attachToRoot
        // false so RecyclerView attaches the row itself.
        return new RankViewHolder(inflater.inflate(R.layout.item_ts_rank, parent, false));
    }

    public void setData(List<BookBean> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[836] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(list, this, 6691).isSupported) {
            return;
        }
        // Keeps the caller's list by reference, so later edits to it are not announced to
        // RecyclerView. The list must be non-null because the next line logs its size.
        this.bookList = list;
        KwLogManager.info(TAG, "setData " + list.size());
        notifyDataSetChanged();
    }

    /**
     * Caches the eight views of item_ts_rank once per inflated row, so onBindViewHolder avoids
     * findViewById on each bind.
     */
    public static class RankViewHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView nameView;
        private ImageView indexImage;
        private TextView indexText;
        private TextView playNumText;
        private TextView allCountText;
        private TextView descText;
        private IconFontTextView playCountIcon;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            indexImage = itemView.findViewById(R.id.img_index);
            indexText = itemView.findViewById(R.id.text_index);
            playNumText = itemView.findViewById(R.id.text_play_num);
            allCountText = itemView.findViewById(R.id.text_all_count);
            descText = itemView.findViewById(R.id.tv_desc);
            playCountIcon = itemView.findViewById(R.id.text_playcount);
        }
    }
}
