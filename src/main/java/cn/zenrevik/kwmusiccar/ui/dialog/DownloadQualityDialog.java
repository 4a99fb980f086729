/*
 * Offers the download-quality choice. The constructor builds rows with ids 0 to 3, and adds ids 4
 * and 5 only when the "isLosslessDownload" check passes. It preselects the row whose id equals the
 * stored "new_music_quality_when_download" value, and a click writes the clicked row's id back to
 * that key and closes the dialog.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

import app.settings.SettingsValues;
import app.settings.SettingStore;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.ui.adapter.QualityAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载音质选择
 */
public class DownloadQualityDialog extends BaseQualityDialog {
    /**
     * buildQualityOptions runs right after super, so setAdapter stores the adapter before onCreate
     * binds it.
     */
    public DownloadQualityDialog(Context context) {
        super(context, "下载音质");
        buildQualityOptions(context);
    }

    private void buildQualityOptions(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[240] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(context, this, 1925).isSupported)
            return;
        List<QualityAdapter.QualityItem> list = new ArrayList<>();
        String string = context.getString(R.string.auto_select);
        QualityAdapter.QualityItem qualityItem = new QualityAdapter.QualityItem();
        qualityItem.setName(string + "");//自动选择
        // Ids run 0 to 5 in list order, so each row's id equals its position. findQualityIndex
        // therefore returns the stored id itself whenever that row is present.
        qualityItem.setId(0);
        // Each row is flagged with whatever MusicQualityUtils.isAboveHighQuality returns for its
        // id.
        qualityItem.setFlagged(MusicQualityUtils.isAboveHighQuality(0));
        list.add(qualityItem);

        String string1 = context.getString(R.string.s_qulity);
        QualityAdapter.QualityItem qualityItem1 = new QualityAdapter.QualityItem();
        qualityItem1.setName(string1 + "(1-2M/首)");
        qualityItem1.setId(1);
        qualityItem1.setFlagged(MusicQualityUtils.isAboveHighQuality(1));
        list.add(qualityItem1);

        String string2 = context.getString(R.string.h_qulity);
        QualityAdapter.QualityItem qualityItem2 = new QualityAdapter.QualityItem();
        qualityItem2.setName(string2 + "(4-5M/首)");
        qualityItem2.setId(2);
        qualityItem2.setFlagged(MusicQualityUtils.isAboveHighQuality(2));
        list.add(qualityItem2);

        String string3 = context.getString(R.string.first_download);
        String string4 = context.getString(R.string.p_qulity);
        QualityAdapter.QualityItem qualityItem3 = new QualityAdapter.QualityItem();
        qualityItem3.setName(string3 + string4 + "(7-10M/首)");
        qualityItem3.setId(3);
        qualityItem3.setFlagged(MusicQualityUtils.isAboveHighQuality(3));
        list.add(qualityItem3);

        // Rows 4 and 5 are appended only when SettingStore.getInvertedFlag for
        // "isLosslessDownload", called with true as its default, returns true.
        if (SettingStore.getInstance().getInvertedFlag("isLosslessDownload", true)) {
            String string5 = context.getString(R.string.first_download);
            String string6 = context.getString(R.string.ff_qulity);
            QualityAdapter.QualityItem qualityItem4 = new QualityAdapter.QualityItem();
            qualityItem4.setName(string5 + string6 + "(25-35M/首)");
            qualityItem4.setId(4);
            qualityItem4.setFlagged(MusicQualityUtils.isAboveHighQuality(4));
            list.add(qualityItem4);

            String hiresDownload = context.getString(R.string.first_download);
            String hiresQuality = context.getString(R.string.hires_qulity);
            QualityAdapter.QualityItem qualityItem5 = new QualityAdapter.QualityItem();
            qualityItem5.setName(hiresDownload + hiresQuality);
            qualityItem5.setId(5);
            qualityItem5.setFlagged(MusicQualityUtils.isAboveHighQuality(5));
            list.add(qualityItem5);
        }

        // The stored config value wins, and SettingsValues.getDownloadMode() is only the default.
        // For example, a stored id of 5 while rows 4 and 5 are hidden finds no match, so position
        // 0, the auto-select row, is preselected.
        int selectedPos = findQualityIndex(list, ConfigManager2.getInt("", "new_music_quality_when_download", SettingsValues.getDownloadMode()));//选中项
        setAdapter(createAdapter(context, list, selectedPos, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[238] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 1908).isSupported)
                    return;
                // Persists the clicked row's id rather than its position, which is the value
                // findQualityIndex compares against the next time.
                ConfigManager2.putInt("", "new_music_quality_when_download", ((QualityAdapter.QualityItem) adapter.getItem(position)).getId(), true);
                dismiss();
            }
        }));
    }

}
