/*
 * Binds a list of SelectOption entries as rows with a name, a selector image and an icon, using
 * the item lookup and context supplied by DataListAdapter. onCreateViewHolder inflates the row and
 * wraps it in a QualityViewHolder. onBindViewHolder fills that holder from the option at the given
 * position. Both methods first let SwordProxy take over when its switch bit is set and it reports
 * the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadQualityAdapter extends DataListAdapter<SelectOption> {

    public DownloadQualityAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1434).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        QualityViewHolder theViewHolder = (QualityViewHolder)holder;//显示视图
        SelectOption option = getItem(position);
        String title = option.title;
        // The key is appended after two spaces only when it is non-empty, so title A with key B
        // shows as "A  B", and a null or empty key shows just A.
        if(!TextUtils.isEmpty(option.key)) {
            title = title+"  "+option.key;
        }
        // The drawable is fetched from SkinManager on every bind, so the selector image follows
        // the current skin.
        theViewHolder.selectState.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_selector));
        theViewHolder.nameText.setText(title);
         theViewHolder.vipIcon.setVisibility(option.selected?View.VISIBLE:View.GONE);
        if (SkinManager.getInstance().isDeepMode()) {
            theViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.deep_text));
        }else{
            theViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.shallow_text));
        }
        // locked, not selected, drives the selector image's selected state; selected only controls
        // the icon's visibility above.
        if(option.locked){
            theViewHolder.selectState.setSelected(true);
        }else{
            theViewHolder.selectState.setSelected(false);
        }
    }
    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{viewGroup, viewType}, this, 1438);
            if (result.isSupported) {
                return (BaseRecyclerAdapter.BaseViewHolder) result.result;
            }
        }
        //创建视图
        View progressView = View.inflate(context,R.layout.download_quality_sel_item,null);
        return new QualityViewHolder(progressView);
    }
}
