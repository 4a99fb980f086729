package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表单选对话框
 */
public class SelectListDialog extends Dialog {

    private RecyclerView listView;
    private SelectListAdapter adapter;
    private List<String> names;
    private List<SelectItem> items;
    private TextView addButton;
    private OnItemSelectedListener listener;
    private int selectedIndex = -1;

    public SelectListDialog(Context context, String title, List<String> list, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        names = list;
        initView(title);
    }

    private void buildItems() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1991).isSupported) {
            return;
        }
        if (names != null && names.size() > 0) {
            items = new ArrayList<>();
            for (String s : names) {
                items.add(new SelectItem(s));
            }
        }
    }

    private void setupList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1990).isSupported) {
            return;
        }
        listView.setLayoutManager(new KwLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SelectListAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[246] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 1976).isSupported) {
                    return;
                }
                // 选中其他，首先把全部设置为未选中
                if (!items.get(position).getSelected()){
                    for (SelectItem item : items){
                        item.setSelected(false);
                    }
                    items.get(position).setSelected(true);
                    selectedIndex = position;
                }else {
                    // 取消选中次项
                    items.get(position).setSelected(false);
                    selectedIndex = -1;
                }

                SelectListDialog.this.adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        buildItems();
        if (items != null) {
            adapter.setItems(items);
        }
    }

    private void initView(String title) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[248] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(title, this, 1986).isSupported) {
            return;
        }
        Context context = getContext();
        View view = View.inflate(context, R.layout.dialog_select_list, null);
        if (SkinManager.getInstance().isDeepMode()) {
            view.setBackground(getContext().getDrawable(R.drawable.shap_black_dialog));
        } else {
            view.setBackground(getContext().getDrawable(R.drawable.shap_white_dialog));
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = context.getResources().getDimensionPixelSize(R.dimen.x500);
        int height = context.getResources().getDimensionPixelSize(R.dimen.y500);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(view, layoutParams);
        addButton = view.findViewById(R.id.btn_add);
        addButton.setText(title + "");
        addButton.setSelected(true);
        listView = view.findViewById(R.id.addList);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[246] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 1974).isSupported) {
                    return;
                }
                if (listener != null && selectedIndex != -1){
                    listener.onItemSelected(selectedIndex);
                    dismiss();
                }
            }
        });
        setupList();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    // 封装item项，增加一个是否选中标识
    public class SelectItem {
        private String text;
        private boolean selected;

        public SelectItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
