/*
 * Picker for playback quality. The constructor lists ids 5 down to 1 and preselects the row
 * matching the setting manager's current quality id. A click above HIGHQUALITY's ordinal first
 * checks access: non-VIP users get a notice dialog when the "key_open_login_quality" config is on,
 * and users for whom isAvailable is false get a charge dialog. Otherwise a newly chosen row
 * becomes the only selected one, its id is saved, and the current song is played again.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.ui.adapter.QualityAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;
import app.module.ModuleProvider;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 试听音质选择
 */
public class TrialQualityDialog extends BaseQualityDialog {
    /**
     * buildTrialOptions runs right after super, so the adapter is stored before onCreate binds it.
     */
    public TrialQualityDialog(Context context) {
        super(context, "试听音质");
        buildTrialOptions(context);
    }

    private void buildTrialOptions(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(context, this, 1929).isSupported)
            return;
        List<QualityAdapter.QualityItem> list = new ArrayList<>();

        String hiresQuality = context.getString(R.string.hires_qulity);
        QualityAdapter.QualityItem item = new QualityAdapter.QualityItem();
        item.setName(hiresQuality);
        // Ids run 5 down to 1 across positions 0 to 4, so ids and positions are reversed.
        // findQualityIndex maps id 3 to position 2, and an unlisted id such as 0 to position 0,
        // the id-5 row.
        item.setId(5);
        item.setFlagged(MusicQualityUtils.isAboveHighQuality(5));
        list.add(item);

        String ffQuality = context.getString(R.string.ff_qulity);
        QualityAdapter.QualityItem ffItem = new QualityAdapter.QualityItem();
        ffItem.setName(ffQuality);
        ffItem.setId(4);
        ffItem.setFlagged(MusicQualityUtils.isAboveHighQuality(4));
        list.add(ffItem);

        String perfectQuality = context.getString(R.string.p_qulity);
        QualityAdapter.QualityItem perfectItem = new QualityAdapter.QualityItem();
        perfectItem.setName(perfectQuality);
        perfectItem.setId(3);
        perfectItem.setFlagged(MusicQualityUtils.isAboveHighQuality(3));
        list.add(perfectItem);

        String highQuality = context.getString(R.string.h_qulity);
        QualityAdapter.QualityItem hItem = new QualityAdapter.QualityItem();
        hItem.setName(highQuality);
        hItem.setId(2);
        hItem.setFlagged(MusicQualityUtils.isAboveHighQuality(2));
        list.add(hItem);

        String sQuality = context.getString(R.string.s_qulity);
        QualityAdapter.QualityItem sItem = new QualityAdapter.QualityItem();
        sItem.setName(sQuality);
        sItem.setId(1);
        sItem.setFlagged(MusicQualityUtils.isAboveHighQuality(1));
        list.add(sItem);
        // The listener passes the constructor's context on, because the access checks need it to
        // show their dialogs.
        setAdapter(createAdapter(context, list, findQualityIndex(list, ModuleProvider.getSettingManager().getQualityId()), (adapter, position) -> TrialQualityDialog.this.onTrialItemClicked(context, adapter, position)));
    }

    private void onTrialItemClicked(Context context, BaseRecyclerAdapter baseAdapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 0 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, baseAdapter, position}, this, 1945).isSupported)
            return;
        // Assumes the adapter built in buildTrialOptions, a QualityAdapter.
        QualityAdapter adapter = (QualityAdapter) baseAdapter;
        QualityAdapter.QualityItem item = adapter.getItem(position);
        int itemId = item.getId();

        // Ids are compared with MusicQuality ordinals, so only rows above HIGHQUALITY's ordinal
        // trigger these checks. The remaining rows skip straight to selection.
        if (itemId > MusicQuality.HIGHQUALITY.ordinal()
                && !UserInfoManager.isVip()
                && ConfigManager2.getBoolean("appconfig", "key_open_login_quality", false)
        ) {
            dismiss();
            DialogUtils.showNoticeDialog(context);
            return;
        }

        if (itemId > MusicQuality.HIGHQUALITY.ordinal() && !UserInfoManager.isAvailable()) {
            // Picks the charge text key by threshold: at least HIRES's ordinal gives
            // "tonequality_HRQ_use", at least LOSSLESS's gives "tonequality_SQ_use", and anything
            // else gives "tonequality_HQ_use".
            String text = itemId >= MusicQuality.HIRES.ordinal() ?
                    "tonequality_HRQ_use" :
                    itemId >= MusicQuality.LOSSLESS.ordinal() ?
                            "tonequality_SQ_use" :
                            "tonequality_HQ_use";

            DialogUtils.showMusicChargeDialog(context, null, MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, text);
            dismiss();
            return;
        }

        // Clicking the row that is already selected skips saving and replay, and only refreshes
        // and closes.
        if (!item.isSelected()) {
            // Clears every row first so exactly one row stays selected.
            for (int k = 0; k < adapter.getItemCount(); k++) {
                if (adapter.getItem(k) != null) {
                    adapter.getItem(k).setSelected(false);
                }
            }
            item.setSelected(true);
            ModuleProvider.getSettingManager().setQualityId(item.getId());
            // With no current song the new id is still saved, but nothing is replayed.
            Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
            if (music != null) {
                KwPlayController.getInstance().playSingle(music);
            }
        }

        // Runs on both the changed and unchanged paths, so the rows redraw before the dialog
        // closes.
        adapter.notifyDataSetChanged();
        dismiss();
    }


}
