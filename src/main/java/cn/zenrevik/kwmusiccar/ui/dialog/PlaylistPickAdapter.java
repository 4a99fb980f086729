/*
 * Binds MusicListSelection items into rows that use the download quality item layout, to pick a
 * playlist. Each row shows the playlist's display name in a text colour that follows the skin's
 * deep or shallow mode. The row's selection indicator mirrors the item's checked flag.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccar.ui.adapter.DataListAdapter;
import cn.zenrevik.kwmusiccar.ui.adapter.QualityViewHolder;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaylistPickAdapter extends DataListAdapter<MusicListSelection> {
    public PlaylistPickAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[230] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1842).isSupported) {
            return;
        }
        // The base binding runs first; the cast to QualityViewHolder holds for the holders that
        // onCreateViewHolder below creates.
        super.onBindViewHolder(holder, position);
        QualityViewHolder qualityViewHolder = (QualityViewHolder) holder;
        MusicListSelection item = getItem(position);
        // The colour is chosen again on every bind, so a change of skin mode appears once the rows
        // are bound again.
        if (SkinManager.getInstance().isDeepMode()) {
            qualityViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.deep_text));
        } else {
            qualityViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.shallow_text));
        }
        qualityViewHolder.nameText.setText(item.musicList.getDisplayName());

        // 选中状态
        if(item.getChecked()){
            qualityViewHolder.selectState.setSelected(true);
        }else{
            qualityViewHolder.selectState.setSelected(false);
        }
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[229] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1839);
            if (result.isSupported) {
                return (BaseRecyclerAdapter.BaseViewHolder) result.result;
            }
        }
        // Inflated without a parent, so the layout parameters of the row layout's root are not
        // applied.
        return new QualityViewHolder(View.inflate(context, R.layout.download_quality_sel_item, null));
    }
}
