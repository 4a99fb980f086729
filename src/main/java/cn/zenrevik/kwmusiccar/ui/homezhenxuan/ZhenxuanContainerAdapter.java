/*
 * Presents one shared TabEntityView as the only item of a RecyclerView adapter. onCreateViewHolder
 * picks a vertical or horizontal item layout, can force the width of the FrameLayout inside it,
 * and moves the content view into that frame. Binding adds nothing beyond the base class. Each
 * override first tests a bit in SwordSwitches.switches1; when the bit is set and SwordProxy
 * reports support, the proxy handles the call and the normal body is skipped.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.homeradio.TabEntityView;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZhenxuanContainerAdapter extends BaseRecyclerAdapter {

    private TabEntityView content;
    /**
     * A value of 0 keeps the frame's width from the layout file. Any other value, including
     * negative LayoutParams constants such as MATCH_PARENT, is written straight into the frame's
     * LayoutParams.
     */
    private int width = 0;

    public ZhenxuanContainerAdapter(TabEntityView content) {
        // Passes 0 so that the frame keeps the width set in its layout.
        this(content, 0);
    }

    public ZhenxuanContainerAdapter(TabEntityView content, int width) {
        this.content = content;
        this.width = width;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[526] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4210).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one item. getItem returns null because binding reads no data
        // item.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[489] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 3916);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }

        // Inflated with the application context. DeviceUtil.isVerticalScreen() is checked only
        // when the holder is created, so a holder keeps the layout it was created with.
        View itemView = LayoutInflater.from(KwApp.getInstance())
                .inflate(DeviceUtil.isVerticalScreen() ? R.layout.layout_zhenxuan_vertical_item : R.layout.layout_zhenxuan_item,
                        parent, false);

        FrameLayout frameLayout = itemView.findViewById(R.id.layout_recommand_songlist_control);
        // Skipping this when the width is 0 leaves the inflated LayoutParams untouched.
        if (width != 0) {
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            params.width = width;
            frameLayout.setLayoutParams(params);
        }
        // The same content view is added every time a holder is created; a view can have only one
        // parent, so it is first taken out of any parent it still has.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        frameLayout.addView(content);

        return new ContainerViewHolder(itemView);
    }

    public static class ContainerViewHolder extends BaseViewHolder {
        public ContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
