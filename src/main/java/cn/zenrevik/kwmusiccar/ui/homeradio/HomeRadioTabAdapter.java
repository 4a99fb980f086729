/*
 * A one-row adapter whose single row hosts an externally supplied TabEntityView, so the tab
 * content can sit inside a RecyclerView. The row layout depends on whether the device uses the
 * vertical layout. In the other layout, a nonzero itemWidth overrides the container's width.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;

/**
 * 广播FM的TabView适配器
 */
public class HomeRadioTabAdapter extends BaseRecyclerAdapter {

    private TabEntityView contentView;
    /**
     * Zero keeps the width defined in the layout file.
     */
    private int itemWidth = 0;

   //内容视图及item宽度
    public HomeRadioTabAdapter(TabEntityView contentView, int itemWidth) {
        this.contentView = contentView;
        this.itemWidth = itemWidth;
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean isUseVerticalAppLayout = DeviceUtil.isUseVerticalLayout();
        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(isUseVerticalAppLayout ? R.layout.layout_home_radio_tab_item_vertical :
                        R.layout.layout_home_radio_tab_item, parent, false);
        // 设置宽度
        FrameLayout cover = (FrameLayout) view.findViewById(R.id.layout_recommand_songlist_control);
        // The width override applies only to the non-vertical layout.
        if (!isUseVerticalAppLayout) {
            if (itemWidth != 0) {
                ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
                layoutParams.width = itemWidth;
                cover.setLayoutParams(layoutParams);
            }
        }
        // 添加内容view
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        cover.addView(contentView);
        return new TabViewHolder(view);
    }


    @Override
    public Object getItem(int position) {
        // The row carries no data item; its content lives entirely in contentView.
        return null;
    }

    // 固定长度
    @Override
    public int getItemCount() {
        // Always one row, which holds the tab content view.
        return 1;
    }

    public static class TabViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public TabViewHolder(View view) {
            super(view);
        }

    }
}
