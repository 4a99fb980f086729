/*
 * Shows a list of Video entries as tiles with a title and a rounded cover image loaded through
 * Glide. setVideos replaces the list and redraws everything, and getItemCount and getItem read
 * that list. onBindViewHolder fills a VideoViewHolder created by onCreateViewHolder. Each of these
 * five methods first lets SwordProxy return a result when its switch bit is set and it reports the
 * call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.unkeep.base.utils.AdStatsReporter;
import cn.zenrevik.base.bean.video.Video;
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

import glide.GlideUtils;
import glide.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter {
    private final static String TAG = AdStatsReporter.class.getSimpleName();
    private List<Video> videos = new ArrayList<>();
    /**
     * Built once in the constructor and shared by every bind: it shows the loading placeholder on
     * fallback and on error, and rounds corners by songlist_cover_radius.
     */
    private KwRequestOptions requestOptions;

    public VideoAdapter(Fragment fragment) {
        super(fragment);
        int radius = fragment.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.getContext(), radius, false));
    }

    @Override
    public Video getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[207] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1659);
            if (result.isSupported) {
                return (Video) result.result;
            }
        }
        // A position outside 0..size-1 throws IndexOutOfBoundsException from List.get unless the
        // proxy branch returned first.
        return videos.get(position);
    }


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[208] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{viewGroup, viewType}, this, 1668);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // parameters and leaves attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_video, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[209] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, position}, this, 1675).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        Video item = getItem(position);
        // Text colour is set again on every bind from the current skin mode, so rebound rows
        // follow a skin change.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), holder.title);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), holder.title);
        }

        holder.title.setText(item.getTitle());

        String url = item.getArtist();
        // Glide replaces any earlier request on this cover view, so a recycled tile does not keep
        // the previous video's image; a null value shows the fallback drawable.
        GlideUtils.getRequestManager(viewHolder.itemView)
                .load(url)
                .apply(requestOptions)
                .into(holder.cover);

        Log.e("kuwolog", "url:"+url);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[207] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1662);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return videos.size();
    }

    /**
     * Keeps the caller's list by reference and redraws all rows; later changes to that list show
     * only after another notify call, and a null list throws at the size call in the log line.
     */
    public void setVideos(List<Video> videos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[210] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(videos, this, 1682).isSupported) {
            return;
        }
        this.videos = videos;
        KwLogManager.infoPlain(TAG, "setData " + videos.size());
        notifyDataSetChanged();
    }

    /**
     * Looks up the title and cover views once when the row is created, so binding does not repeat
     * the findViewById calls.
     */
    public static class VideoViewHolder extends BaseViewHolder {
        private TextView title;
        private ImageView cover;

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_name);
            cover = itemView.findViewById(R.id.img_cover);
        }
    }
}
