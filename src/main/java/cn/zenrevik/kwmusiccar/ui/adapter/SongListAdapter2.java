/*
 * Adapts a list of MusicList entries into RecyclerView rows showing a name and a cover loaded with
 * rounded corners. The constructor prepares image options once, and every bind reuses them.
 * setSongLists installs the backing list and rebinds all rows; getItem and getItemCount read from
 * it. Every method outside the constructor and the holder may instead be served by SwordProxy when
 * its bit in SwordSwitches.switches1 is set and the proxy reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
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

public class SongListAdapter2 extends BaseRecyclerAdapter {

    /**
     * setSongLists stores the caller's list reference, not a copy, so outside edits show up on the
     * next bind without any notify call.
     */
    private List<MusicList> songLists = new ArrayList<>();

    /**
     * Created once, then shared by every cover request.
     */
    private KwRequestOptions imageOptions;

    public SongListAdapter2(Fragment fragment) {
        super(fragment);
        // Pixel radius for the RoundedCorners transform. It needs an attached fragment, since
        // getContext() is null otherwise.
        int radius = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        // One loading drawable resource doubles as fallback and error image.
        imageOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.getContext(), radius));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        byte[] switches = SwordSwitches.switches1;
        // Proxy gate: only when the bit is set and the proxy reports isSupported does the proxy
        // take over this bind.
        if (switches != null && (switches[196] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, Integer.valueOf(position)}, this, 1569).isSupported) {
            return;
        }
        // The base binding runs first. The cast holds because onCreateViewHolder builds only
        // SongListViewHolder when not proxied.
        super.onBindViewHolder(viewHolder, position);
        SongListViewHolder holder = (SongListViewHolder) viewHolder;
        MusicList musicList = getItem(position);
        holder.nameView.setText(musicList.getName());

        String cover = musicList.getId();
        // 显示歌单封面
        GlideUtils.getRequestManager(fragment)
                .loadUrl(cover)
                .applyOptions(imageOptions)
                .intoView(holder.coverView);

        // The skin mode is checked on every bind rather than cached, so a mode switch applies to
        // rows bound afterwards.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), holder.nameView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), holder.nameView);
        }
    }

    @Override
    public MusicList getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[193] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1551);
            if (result.isSupported) {
                return (MusicList) result.result;
            }
        }
        // A position outside the list throws IndexOutOfBoundsException.
        return songLists.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[195] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 1561);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // The row layout is inflated without attaching, because RecyclerView adds it to parent
        // itself.
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_album, parent, false);

        SongListViewHolder viewHolder = new SongListViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[194] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1553);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return songLists.size();
    }

    public void setSongLists(List<MusicList> songLists) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[196] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(songLists, this, 1574).isSupported) {
            return;
        }
        this.songLists = songLists;
        // A full rebind, because the list reference may be entirely new.
        notifyDataSetChanged();
    }

    /**
     * The holder resolves only the name and cover views from the row layout.
     */
    public static class SongListViewHolder extends BaseViewHolder {

        private TextView nameView;
        private ImageView coverView;

        public SongListViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            coverView = itemView.findViewById(R.id.img_cover);
        }

    }

}
