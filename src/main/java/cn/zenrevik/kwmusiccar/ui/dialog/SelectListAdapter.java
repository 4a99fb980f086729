package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SelectListAdapter extends BaseRecyclerAdapter {

    private Context context;

    private List<SelectListDialog.SelectItem> items = new ArrayList<>();

    public SelectListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, i}, this, 2000);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        return new ItemViewHolder(View.inflate(context, R.layout.item_add_music_list_dialog, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[250] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 2002).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        SelectListDialog.SelectItem item = items.get(position);
        itemViewHolder.nameView.setText(item.getText());
        if (item.getSelected()) {
            itemViewHolder.nameView.setSelected(true);
            itemViewHolder.checkView.setSelected(true);
        } else {
            itemViewHolder.nameView.setSelected(false);
            itemViewHolder.checkView.setSelected(false);
        }

        if (SkinManager.getInstance().isDeepMode()) {
            itemViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.deep_text));
        } else {
            itemViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.shallow_text));
        }
    }

    public void setItems(List<SelectListDialog.SelectItem> musicLists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(musicLists, this, 1994).isSupported) {
            return;
        }
        items = musicLists;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1996);
            if (result.isSupported) {
                return result.result;
            }
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[249] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1997);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }


    public static class ItemViewHolder extends BaseViewHolder {
        private TextView nameView; // 歌单名
        private ImageView checkView;    // 选中状态

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.list_name);
            checkView = (ImageView) itemView.findViewById(R.id.iv_select_state);
        }

    }

}
