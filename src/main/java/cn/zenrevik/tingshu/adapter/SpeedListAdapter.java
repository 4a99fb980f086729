/*
 * Lists playback speeds as selectable labels, with one highlighted row given by selectedIndex. The
 * caller passes the speed array to the constructor and moves the highlight with setSelectedIndex,
 * which redraws the whole list so both the old and new rows change. Binding and view creation are
 * gated by a SwordSwitches bit and SwordProxy in the same way as the other adapters.
 */
package cn.zenrevik.tingshu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpeedListAdapter extends BaseRecyclerAdapter {

    /**
     * Held by reference as given; a null array is treated as an empty list by getItemCount.
     */
    private Float[] speeds;
    /**
     * Used to inflate rows and to resolve colours while binding.
     */
    private Context context;
    /**
     * Starts at 0, so the first speed is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = 0;


    public SpeedListAdapter(Context context, Float[] speeds) {
        this.context = context;
        this.speeds = speeds;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Runs the normal bind unless the switch bit is set and the proxy reports it handled the
        // call.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[827] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseViewHolder, position}, this, 6618).isSupported) {
            return;
        }
        super.onBindViewHolder(baseViewHolder, position);
        SpeedViewHolder holder = (SpeedViewHolder) baseViewHolder;
        Float speed = getItem(position);
        // String concatenation of the Float, e.g. 1.5 gives 1.5倍速 and 1.0 gives 1.0倍速.
        holder.speedText.setText(speed + "倍速");

        // Colour and background are set in both branches, so a recycled row never keeps the
        // highlight of another position.
        if (position == selectedIndex) {
            holder.speedText.setTextColor(ContextCompat.getColor(context, R.color.kw_common_cl_black));
            holder.speedText.setBackgroundResource(R.drawable.shap_white_speed_selcet);
        } else {
            holder.speedText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            holder.speedText.setBackgroundResource(R.drawable.shap_white_speed);
        }
        // The last row's margins are set to zero.
        if (position == getItemCount() - 1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.speedText.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.speedText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public Float getItem(int position) {
        // Indexes the array directly with no bounds or null check.
        return speeds[position];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[828] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 6625);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflates with no parent, so the row starts without the RecyclerView's layout params.
        return new SpeedViewHolder(View.inflate(context, R.layout.item_speed_title, null));
    }

    @Override
    public int getItemCount() {
        return speeds == null ? 0 : speeds.length;
    }

    public static class SpeedViewHolder extends BaseViewHolder {

        private TextView speedText;

        public SpeedViewHolder(View itemView) {
            super(itemView);
            speedText = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Stores the new index and notifies the whole data set so both the old and the new row rebind
     * with the right style.
     */
    public void setSelectedIndex(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[827] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 6617).isSupported) {
            return;
        }
        this.selectedIndex = position;
        notifyDataSetChanged();
    }
}
