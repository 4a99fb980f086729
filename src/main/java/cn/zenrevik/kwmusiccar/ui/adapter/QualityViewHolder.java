/*
 * Holds the name text, icon and selection image of one quality row, each looked up once by id; the
 * fields are public so that DownloadQualityAdapter sets them directly while binding.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;

public class QualityViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

    public TextView nameText;
    public ImageView vipIcon, selectState;

    public QualityViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.list_name);
        selectState = itemView.findViewById(R.id.iv_select_state);
        vipIcon = itemView.findViewById(R.id.iv_vip);
    }
}
