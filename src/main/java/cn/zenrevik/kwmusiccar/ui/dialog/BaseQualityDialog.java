/*
 * Shows a titled vertical list of quality options in a window styled by the current skin. The
 * constructors call setupWindow, which inflates and sizes contentView. Subclasses then build their
 * rows and pass an adapter through setAdapter, usually before the dialog is shown. That lets
 * onCreate bind the adapter, or hide the list when the adapter is missing or empty. The static
 * createAdapter and findQualityIndex helpers let subclasses build a QualityAdapter with one row
 * preselected by item id.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.adapter.QualityAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class BaseQualityDialog extends Dialog {
    /**
     * Null until onCreate looks it up, so setAdapter can only touch the view after onCreate has
     * run.
     */
    private RecyclerView listView;
    private TextView titleView;
    /**
     * Inflated in setupWindow from the constructor, so it exists before onCreate searches it for
     * the list and title views.
     */
    protected View contentView;
    private String title;
    /**
     * Kept so an adapter set before onCreate can be bound there.
     */
    private BaseRecyclerAdapter adapter;

    /**
     * Passing 0 for both sizes makes setupWindow use the x420 dimension for width and wrap content
     * for height.
     */
    public BaseQualityDialog(Context context, String title) {
        super(context, R.style.KwDialog);
        this.title = title;
        setupWindow(0, 0);
    }

    public BaseQualityDialog(Context context, String title, int width, int height) {
        super(context, R.style.KwDialog);
        this.title = title;
        setupWindow(width, height);
    }


    /**
     * Static so subclass constructors can build the adapter before the dialog is created. The
     * selected position is applied before the items, and the listener receives every row click.
     */
    public static QualityAdapter createAdapter(Context context, List<QualityAdapter.QualityItem> items, int selectedPosition, BaseRecyclerAdapter.OnItemClickListener callback) {
        QualityAdapter qualityAdapter;
        byte[] switches1 = SwordSwitches.switches1;
        // Every method here opens with this guard. When the bit in SwordSwitches.switches1 is set
        // and SwordProxy reports the call as supported, the method returns early (here with the
        // proxy's result) and the body below does not run.
        if (switches1 != null && (switches1[249] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, items, selectedPosition, callback}, null, 1993);
            if (result.isSupported)
                return (QualityAdapter) result.result;
        }
        qualityAdapter = new QualityAdapter(context);
        qualityAdapter.setSelectedPosition(selectedPosition);
        qualityAdapter.setItems(items);
        qualityAdapter.setOnItemClickListener(callback);
        return qualityAdapter;
    }

    /**
     * 初始化窗口
     */
    private void setupWindow(int width, int height) {
        // Runs from the constructor, before onCreate, so contentView is ready when onCreate needs
        // it.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{width, height}, this, 1933).isSupported)
            return;
        int layoutWidth;
        int layoutHeight;
        // A width of 0 or less falls back to the x420 dimension resource. A positive width, such
        // as the x500 size MusicQualityDialog passes, is used as given.
        if (width <= 0) {
            layoutWidth = getContext().getResources().getDimensionPixelSize(R.dimen.x420);
        } else {
            layoutWidth = width;
        }
        if (height <= 0) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog's height follows its
            // content unless a positive height was passed.
            layoutHeight = -2;
        } else {
            layoutHeight = height;
        }
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
        contentView = View.inflate(getContext(), R.layout.dialog_list, null);
        // The background drawable is taken from SkinManager so it matches the deep or shallow
        // skin. onCreate picks the title colour the same way.
        if (SkinManager.getInstance().isDeepMode()) {
            contentView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.shap_black_dialog));
        } else {
            contentView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.shap_white_dialog));
        }
        setContentView(contentView, param);
        // A transparent window background leaves only the shaped content drawable visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 查询符合的音质在列表中的位置
     */
    public int findQualityIndex(List<QualityAdapter.QualityItem> list, int id) {
        // Returns the position of the first item whose id equals id, or 0 when the list is null or
        // nothing matches. With ids [0,1,2,3], id 2 gives 2 and id 9 gives 0, so an unknown id
        // preselects the first row.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{list, id}, this, 1942);
            if (result.isSupported)
                return (int) result.result;
        }
        if (list == null) {
            return 0;
        }
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).getId() == id) {
                return k;
            }
        }
        return 0;
    }

    /**
     * Before onCreate this only stores the adapter. After onCreate it also binds the adapter and
     * shows the list, but only if onCreate had hidden the list because it had no rows.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[240] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(adapter, this, 1922).isSupported)
            return;
        this.adapter = adapter;
        if (listView != null && listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
        }

    }

    /**
     * Finds the list and title inside contentView, so setupWindow must already have run. It binds
     * the stored adapter only when it has at least one row.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[240] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 1927).isSupported)
            return;
        super.onCreate(savedInstanceState);
        listView = contentView.findViewById(R.id.rv_content);
        listView.setLayoutManager(new KwLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(title);
        if (SkinManager.getInstance().isDeepMode()) {
            titleView.setTextColor(getContext().getResources().getColor(R.color.deep_text));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.shallow_text));
        }
        // A null or empty adapter leaves the list GONE, which is the state setAdapter checks for
        // when an adapter arrives later.
        if (adapter != null && adapter.getItemCount() > 0) {
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
        }
    }


}
