/*
 * Lets the user pick one playlist from the list manager's lists and reports its name through
 * OnPlaylistSelectedListener. The constructor builds the selection items, skipping the excluded
 * name and the two default list types. It then wires them into a PlaylistPickAdapter whose clicks
 * keep at most one item checked. onCreate shows the positive button, which calls the listener and
 * dismisses only while a playlist is selected. Detaching from the window clears every check and
 * the selection.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import app.image.ImageHelper;
import app.module.ModuleProvider;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPickDialog extends BaseQualityDialog {

    /**
     * 需要排除的歌单名称
     */
    private String excludeId;
    private OnPlaylistSelectedListener listener;
    private List<MusicListSelection> items;
    /**
     * Playlist of the single checked item, or null when nothing is checked; the click handler
     * keeps this field and the check marks in step.
     */
    private MusicList selectedList;
    private PlaylistPickAdapter adapter2;
    private TextView confirmButton;

    public interface OnPlaylistSelectedListener {
        void onPlaylistSelected(String playlistName);
    }

    public PlaylistPickDialog(Context context, String excludeId, OnPlaylistSelectedListener listener) {
        super(context,null,0, DimenUtils.getDimensionSize(context, R.dimen.y500));
        this.excludeId = excludeId;
        this.listener = listener;
        // loadPlaylists must run before setupAdapter, which hands items to the adapter only when
        // the list exists.
        loadPlaylists();
        setupAdapter();
    }

    private void notifySelected() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1947).isSupported) {
            return;
        }
        // Nothing is reported without a selection, and the listener receives the playlist name
        // rather than the list object.
        if (selectedList == null) return;
        if (listener != null) {
            listener.onPlaylistSelected(selectedList.getName());
        }
    }

    private void loadPlaylists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[230] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1845).isSupported) {
            return;
        }
        items = new ArrayList<>();
        // Example: given lists named A and B plus the default list, with excludeId B, only A
        // becomes a selectable item.
        for(MusicList item: ModuleProvider.getListManager().getAllMusicList()){
            // 排除指定的歌单和默认歌单
            if(item.getName().equals(excludeId) || item.getType() == ListType.LIST_DEFAULT
                    || item.getType()== ListType.LIST_PC_DEFAULT){
                continue;
            }
            MusicListSelection item1 = new MusicListSelection();
            item1.musicList = item;
            items.add(item1);
        }
    }

    private void setupAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[238] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1909).isSupported) {
            return;
        }
        adapter2 = new PlaylistPickAdapter(getContext());
        adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[228] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 1826).isSupported) {
                    return;
                }
                // Single selection: clicking an unchecked row clears all checks, checks that row
                // and makes it the selection, while clicking the checked row unchecks it and
                // clears the selection. Example: with row 0 checked, clicking row 2 leaves only 2
                // checked, but clicking row 0 leaves none.
                if (!items.get(position).getChecked()) {
                    for (MusicListSelection item : items) {
                        // 将所有的都设置为false
                        item.setChecked(false);
                    }
                    items.get(position).setChecked(true);
                    selectedList = items.get(position).musicList;
                } else {
                    items.get(position).setChecked(false);
                    selectedList = null;
                }
                // A full refresh is needed because one click can change two rows, the old checked
                // item and the new one.
                adapter2.notifyDataSetChanged();

            }
        });
        setAdapter(adapter2);
        // items is null only if loadPlaylists returned early at its guard.
        if (items != null) {
            adapter2.setItems(items);
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[229] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 1840).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // 确认按钮
        View btn1 = contentView.findViewById(R.id.btn_positive_layout);
        ImageHelper.setViewVisible(btn1);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_positive);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[227] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 1819).isSupported) {
                    return;
                }
                // Without a selection the click does nothing and the dialog stays open.
                if (selectedList != null) {
                    notifySelected();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1948).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Clears the check marks and the selected playlist on close.
        for (MusicListSelection item : items) {
            item.setChecked(false);
        }
        // With the selection cleared, the confirm button does nothing until a row is picked again.
        selectedList = null;
    }
}
