/*
 * Adapter for a quality selection list built on DataListAdapter: buildItems turns SelectOption
 * entries into QualityItem rows and records the locked option's index as the selected position,
 * and onBindViewHolder draws each row's label, VIP icon and selection mark from that position.
 * buildItems only returns the list, so the caller passes it to setItems.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class QualityAdapter extends DataListAdapter<QualityAdapter.QualityItem> {

    /**
     * Adapter position drawn as selected; it starts at 0 and changes only through
     * setSelectedPosition, which does not rebind.
     */
    private int selectedPosition = 0;

    public QualityAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[187] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1504).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        QualityViewHolder viewHolder = (QualityViewHolder) holder;
        QualityItem item = getItem(position);
        String name = item.getName();
        // The subtitle is appended after two spaces when non-empty, so name "A" with subtitle "B"
        // shows "A  B".
        if(!TextUtils.isEmpty(item.getSubtitle())){
            name = name + "  " + item.getSubtitle();
        }
        viewHolder.nameText.setText(name);
        if(SkinManager.getInstance().isDeepMode()){
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.deep_text));
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.shallow_text));
        }
        // flagged, filled from the option's selected field, controls the VIP icon.
        viewHolder.vipIcon.setVisibility(item.flagged ? View.VISIBLE : View.GONE);
        // Only the row at selectedPosition is marked selected; the item's own selected field is
        // not read here.
        if (selectedPosition == position) {
            viewHolder.selectState.setSelected(true);
        } else {
            viewHolder.selectState.setSelected(false);
        }
    }

    public List<QualityItem> buildItems(List<SelectOption> mainOptions) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[190] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(mainOptions, this, 1523);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A null input returns null rather than an empty list.
        if (mainOptions == null) {
            return null;
        }
        List<QualityItem> items = new ArrayList<>();
        for (int i = 0; i < mainOptions.size(); i++) {
            SelectOption option = mainOptions.get(i);
            // Null options are skipped while i still advances, so selectedPosition uses the option
            // index: for [null, locked A] the list holds A at 0 but selectedPosition becomes 1.
            if (option != null) {
                QualityItem item = new QualityItem();
                // Fields map across: iconRes to id, title to name, locked to selected, selected to
                // flagged, key to subtitle.
                item.setId(option.iconRes);
                item.setName(option.title);
                item.setSelected(option.locked);
                item.setFlagged(option.selected);
                item.setSubtitle(option.key);
                items.add(item);
                // When several options are locked the last one wins; with none, the previous
                // selectedPosition stays.
                if (option.locked) {
                    setSelectedPosition(i);
                }
            }
        }
        return items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[189] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1518);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        return new QualityViewHolder(View.inflate(context, R.layout.download_quality_sel_item, null));
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public static class QualityItem {
        private int id;
        private String name;
        private boolean flagged;
        public String subtitle;
        private boolean selected = false;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean isSelected() {
            return selected;
        }

        @Override
        public boolean equals(Object obj) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[183] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 1467);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Equality uses only id and name: equal ids with both names null match, otherwise the
            // names must be equal and non-null; subtitle, flagged and selected are ignored.
            if (!(obj instanceof QualityItem)) {
                return false;
            }
            QualityItem item = (QualityItem) obj;
            if (name == null && item.name == null && item.id == id) {
                return true;
            }
            return item.id == id && item.name != null && item.name.equals(name);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFlagged(boolean flag) {
            this.flagged = flag;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
