/*
 * Per-song quality picker. loadMusic stores the song and the caller's click listener, then builds
 * one SelectOption for each quality the song has a formatted resource for, from HIRES down to
 * FLUENT. It does this right away when resource sizes are already known, or after QualityChecker
 * reports success. Each option is labelled with its size in MB and its bitrate or format, and at
 * most one option is marked locked. A click is passed to the caller's listener and the dialog
 * closes.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.ui.adapter.DownloadQualityAdapter;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectOption;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.unkeep.vip.charge.QualityChecker;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲下载音质选择
 */
public class MusicQualityDialog extends BaseQualityDialog {
    /**
     * Level of the option most recently marked locked. createQualityItem returns null while this
     * is negative.
     */
    private int selectedIndex = 0;
    /**
     * Filled by buildQualityItems and then given to adapter3 in initAdapter.
     */
    private List<SelectOption> qualityItems = new ArrayList<>();
    private Music music;
    private DownloadQualityAdapter adapter3;
    /**
     * Set by loadMusic and called by onItemClicked, so loadMusic must run before any row is
     * clicked.
     */
    private BaseRecyclerAdapter.OnItemClickListener callback;

    public MusicQualityDialog(Context context) {
        // Uses the x500 dimension for width. Height 0 makes setupWindow wrap the content.
        super(context, context.getString(R.string.qulity_select), context.getResources().getDimensionPixelSize(R.dimen.x500), 0);
    }

    /**
     * Must follow buildQualityItems, because the adapter is created from qualityItems as they
     * stand at that moment.
     */
    private void initAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[240] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1924).isSupported)
            return;
        adapter3 = new DownloadQualityAdapter(getContext());
        adapter3.setItems(qualityItems);
        // Clicks go through onItemClicked, which dismisses the dialog after forwarding.
        adapter3.setOnItemClickListener((adapter, position) -> onItemClicked(adapter, position));
        setAdapter(adapter3);
    }


    /**
     * Returns null when there is no song or quality, or when the song has no resource with a
     * format for this quality. level is this row's level (1 to 5) and n is the stored download
     * quality.
     */
    private SelectOption createQualityItem(MusicQuality quality, int level, int n) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[242] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{quality, level, n}, this, 1943);
            if (result.isSupported)
                return (SelectOption) result.result;
        }
        SelectOption selectOption = null;
        if (music == null || quality == null || selectedIndex < 0)
            return null;
        NetResource netResource = music.getResource(quality);
        if (netResource != null && netResource.format != null) {
            String qualityName = MusicQualityUtils.getQualityName(quality);
            selectOption = new SelectOption();
            selectOption.title = qualityName;
            // Marks qualities above high quality, or qualities the song does not play free at.
            selectOption.selected = MusicQualityUtils.isQualityAboveHigh(quality) || !music.isFreeAtQuality(quality);
            // iconRes carries the quality's ordinal.
            selectOption.iconRes = quality.ordinal();
            // A row is locked only when the stored value n matches its level. For example, n=4 on
            // the LOSSLESS row (level 4) locks it and sets selectedIndex to 4. When n is 0 no row
            // is locked here, and buildQualityItems applies its fallback.
            if (n > 0 && level == n) {
                switch (n) {
                    case 5:
                        selectOption.locked = true;
                        selectedIndex = 5;
                        break;
                    case 4:
                        selectOption.locked = true;
                        selectedIndex = 4;
                        break;
                    case 3:
                        selectOption.locked = true;
                        selectedIndex = 3;
                        break;
                    case 2:
                        selectOption.locked = true;
                        selectedIndex = 2;
                        break;
                    case 1:
                        selectOption.locked = true;
                        selectedIndex = 1;
                        break;
                    default:
                        return null;
                }
            }
            // Converts the byte size to megabytes with two decimals. For example, 5,242,880 bytes
            // gives "5.00".
            String format = new DecimalFormat("0.00").format((float) netResource.size / (1024 * 1024));
            StringBuilder sb = new StringBuilder();
            // HIRES gets "(5.00Mb/Hi-Res)", LOSSLESS shows the format's enum name, and every other
            // quality shows its bitrate, as in "(5.00Mb/320kbps)".
            if (quality == MusicQuality.HIRES) {
                sb.append("(");
                sb.append(format);
                sb.append("Mb");
                sb.append("/");
                sb.append("Hi-Res");
                sb.append(")");
            } else if (quality == MusicQuality.LOSSLESS) {
                sb.append("(");
                sb.append(format);
                sb.append("Mb");
                sb.append("/");
                sb.append(netResource.format.name());
                sb.append(")");
            } else {
                sb.append("(");
                sb.append(format);
                sb.append("Mb");
                sb.append("/");
                sb.append(netResource.bitrate);
                sb.append("kbps)");
            }
            selectOption.key = sb.toString();
        }
        return selectOption;
    }

    /**
     * Forwards the click to the listener given to loadMusic, then closes the dialog.
     */
    private void onItemClicked(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[277] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 2221).isSupported)
            return;
        callback.onItemClick(adapter, position);
        dismiss();
    }


    /**
     * 收集支持的音质条目
     */
    private void buildQualityItems() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[241] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1932).isSupported)
            return;
        // Reads the stored default as a long and narrows it to int. An unset value gives 0, which
        // leaves locking to the fallbacks below.
        int music_quality_download = (int) ConfigManager2.getLong("", "new_music_quality_when_download", 0);//设置中选中的默认音质
        if (this.music == null)
            return;

        // Options are added from the highest level (5) down to the lowest (1), so that is the list
        // order. Null results for qualities the song lacks are skipped.
        SelectOption HIRES = createQualityItem(MusicQuality.HIRES, 5, music_quality_download);
        if (HIRES != null) {
            qualityItems.add(HIRES);
        }

        SelectOption LOSSLESS = createQualityItem(MusicQuality.LOSSLESS, 4, music_quality_download);
        if (LOSSLESS != null) {
            qualityItems.add(LOSSLESS);
        }

        SelectOption PERFECT = createQualityItem(MusicQuality.PERFECT, 3, music_quality_download);
        if (PERFECT != null) {
            qualityItems.add(PERFECT);
        }

        SelectOption HIGHQUALITY = createQualityItem(MusicQuality.HIGHQUALITY, 2, music_quality_download);
        // flag records that the high-quality row exists, so the fluent fallback applies only when
        // it does not.
        boolean flag = false;
        if (HIGHQUALITY != null) {
            flag = true;
            qualityItems.add(HIGHQUALITY);
            // With no stored choice, the high row is locked by default. For example, a stored 0
            // with both high and fluent present locks high and sets selectedIndex to 2. If only
            // fluent is present, fluent is locked and selectedIndex becomes 1.
            if (music_quality_download <= 0) {
                HIGHQUALITY.locked = true;
                selectedIndex = 2;
            }
        }


        SelectOption FLUENT = createQualityItem(MusicQuality.FLUENT, 1, music_quality_download);
        if (FLUENT != null) {
            qualityItems.add(FLUENT);
            if (!flag && music_quality_download <= 0) {
                FLUENT.locked = true;
                selectedIndex = 1;
            }
        }

    }

    /**
     * 初始化音质
     */
    public void loadMusic(Music music, BaseRecyclerAdapter.OnItemClickListener callback) {
        // Stores the song and the listener before anything else, so onItemClicked can use the
        // listener even when the list is built later.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[239] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{music, callback}, this, 1919).isSupported)
            return;
        this.music = music;
        this.callback = callback;
        // A null song builds nothing, so onCreate finds no adapter and hides the list.
        if (this.music == null)
            return;
        // The best resource is consulted only when there is more than one resource. A single
        // resource, or a best resource of size 0, sends the song to QualityChecker first.
        NetResource bestResource = this.music.getResources() != null && this.music.getResources().size() > 1 ? this.music.getBestResource() : null;
        if (bestResource != null && bestResource.size != 0) {//已经检测则构建数据列表
            buildQualityItems();
            initAdapter();
        } else {//请求检测
            // onSuccess builds the same list as the branch above. onFail only logs, so no options
            // are added.
            QualityChecker.check(this.music, new QualityChecker.QualityCallback() {
                @Override
                public void onFail() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[238] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1912).isSupported)
                        return;
                    KwLogManager.info("qualityDown", "onFailed");
                }

                @Override
                public void onSuccess() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[238] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1907).isSupported)
                        return;
                    buildQualityItems();
                    initAdapter();
                }
            });
        }
    }

}
