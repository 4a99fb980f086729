/*
 * Builds the download quality choices for one Music and picks a default among them. loadOptions
 * stores the song and builds the options at once, or, when its resource data looks incomplete,
 * runs QualityChecker first and builds in the success callback. getDefaultOption and
 * getDefaultQuality go through loadOptions and then choose one entry. buildOptions makes one
 * SelectOption per available quality from HIRES down to FLUENT, locks the saved or fallback choice
 * and keeps one of two groups. Consumers receive the shared qualityOptions list itself, which the
 * next build clears and refills.
 */
package cn.zenrevik.kwmusiccar.util;

import androidx.core.util.Consumer;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectOption;
import cn.zenrevik.unkeep.vip.charge.QualityChecker;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadQualityHelper {
    /**
     * Level (1 to 5) of the option locked by a build; it stays 0 until one is locked and is never
     * reset here, so it can keep a value from an earlier song.
     */
    private int selectedLevel = 0;
    private Music music;
    /**
     * Passed by reference to consumers, so a list a caller keeps will change when the options are
     * rebuilt.
     */
    private final List<SelectOption> qualityOptions = new ArrayList<>();

    public DownloadQualityHelper() {
    }

    /**
     * The consumer is called with the built options, either before this returns or later from
     * QualityChecker; it is not called when music is null or the quality check fails.
     */
    public void loadOptions(Music music, Consumer<List<SelectOption>> consumer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[658] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, consumer}, this, 5268).isSupported) {
            return;
        }
        // Stored before the null check, so a null song drops the previous one while qualityOptions
        // keeps its old contents.
        this.music = music;
        if (music == null) {
            return;
        }
        // Quality data is fetched first when resources are missing or hold at most one entry, or
        // when the best resource is missing or has size 0; e.g. a song with a single resource
        // always goes through QualityChecker.
        if (music.getResources() == null || this.music.getResources().size() <= 1
            || this.music.getBestResource() == null || this.music.getBestResource().size == 0) {
            QualityChecker.check(music, new QualityChecker.QualityCallback() {
                /**
                 * 获取品质完成
                 */
                @Override
                public void onSuccess() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[653] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5231).isSupported) {
                        return;
                    }
                    // buildOptions reads this.music, so if loadOptions ran again before this
                    // callback, the newer song's options are built.
                    buildOptions();
                    if (consumer != null) {
                        consumer.accept(qualityOptions);
                    }
                }

                /**
                 * 获取品质失败
                 */
                @Override
                public void onFail() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[654] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5234).isSupported) {
                        return;
                    }
                    // Only a warning is logged, and the consumer is never called on this path.
                    KwLogManager.warn("DownloadHelper", "onFailed");
                }
            });
            return;
        }
        buildOptions();
        if (consumer != null) {
            consumer.accept(qualityOptions);
        }

    }

    /**
     * 构建品质Options
     */
    private void buildOptions() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[659] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5279).isSupported) {
            return;
        }
        // Values 1 to 5 match the level passed to buildQualityOption (5 HIRES, 4 LOSSLESS, 3
        // PERFECT, 2 HIGHQUALITY, 1 FLUENT); the default 0 means no saved choice.
        int preQuality = (int) ConfigManager2
                .getLong("",
                        "new_music_quality_when_download", 0L);
        Music music = this.music;
        if (music == null) {
            return;
        }
        // Options are built from the highest level down, so each group keeps that order and skips
        // qualities the song has no resource for.
        List<SelectOption> highQuality = new ArrayList<>();
        List<SelectOption> popularQuality = new ArrayList<>();
        SelectOption hiResOption = buildQualityOption(MusicQuality.HIRES, 5, preQuality);
        if (hiResOption != null) {
            classifyOption(music, highQuality, popularQuality, hiResOption);
        }
        SelectOption losslessOption = buildQualityOption(MusicQuality.LOSSLESS, 4, preQuality);
        if (losslessOption != null) {
            classifyOption(music, highQuality, popularQuality, losslessOption);
        }
        SelectOption matchOption = buildQualityOption(MusicQuality.PERFECT, 3, preQuality);
        if (matchOption != null) {
            classifyOption(music, highQuality, popularQuality, matchOption);
        }
        boolean hasSQ = false;
        SelectOption exHQOption = buildQualityOption(MusicQuality.HIGHQUALITY, 2, preQuality);
        if (exHQOption != null) {
            classifyOption(music, highQuality, popularQuality, exHQOption);
            // Without a saved preference, HIGHQUALITY is locked as the fallback, and FLUENT only
            // when HIGHQUALITY is absent; e.g. preQuality 0 with only FLUENT available locks
            // FLUENT and sets selectedLevel to 1. A saved preference whose quality is missing
            // locks nothing.
            if (preQuality <= 0) {
                exHQOption.locked = true;
                selectedLevel = 2;
            }
            hasSQ = true;
        }
        SelectOption hqOption = buildQualityOption(MusicQuality.FLUENT, 1, preQuality);
        if (hqOption != null) {
            classifyOption(music, highQuality, popularQuality, hqOption);
            if (!hasSQ && preQuality <= 0) {
                hqOption.locked = true;
                selectedLevel = 1;
            }
        }
        // Only one group is shown: the high group if it has any entry, else the popular group.
        // The field is cleared first, so each call replaces what earlier calls left.
        qualityOptions.clear();
        if (highQuality.size() > 0) {
            qualityOptions.addAll(highQuality);
        } else {
            qualityOptions.addAll(popularQuality);
        }
        qualityOptions.size();
    }

    /**
     * 按歌曲当前品质把选项分到高品质或普通品质列表
     */
    private void classifyOption(Music music, List<SelectOption> highQuality, List<SelectOption> popularQuality, SelectOption option) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[662] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, highQuality, popularQuality, option}, this, 5298).isSupported) {
            return;
        }
        // iconRes holds the option's enum ordinal, so this compares positions in MusicQuality:
        // with the song at ordinal 2, an option at ordinal 3 goes to the high group and one at
        // ordinal 1 to the popular group. AUTO puts every option in the high group.
        MusicQuality musicQuality = music.getQuality();
        if (musicQuality != MusicQuality.AUTO) {
            if (musicQuality.ordinal() <= option.iconRes)
                highQuality.add(option);
            else
                popularQuality.add(option);
        } else {
            highQuality.add(option);
        }
    }

    /**
     * 获取默认品质
     */
    public void getDefaultQuality(Music music, Consumer<MusicQuality> consumer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[659] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, consumer}, this, 5275).isSupported) {
            return;
        }
        // The consumer is not called when loadOptions yields no options.
        getDefaultOption(music, option -> applyDefaultQuality(consumer, option));
    }

    private static void applyDefaultQuality(Consumer<MusicQuality> consumer, SelectOption option) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[664] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{consumer, option}, null, 5320).isSupported) {
            return;
        }
        // iconRes was set to qualityDenotes.ordinal(), so indexing values() recovers the same
        // constant.
        MusicQuality defaultQuality = MusicQuality.values()[option.iconRes];
        if (consumer != null) {
            consumer.accept(defaultQuality);
        }
    }

    /**
     * Also replaces the stored song and options, and may deliver the choice asynchronously.
     */
    public void getDefaultOption(Music music, Consumer<SelectOption> consumer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[658] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, consumer}, this, 5272).isSupported) {
            return;
        }
        // Always goes through loadOptions, so the same network check and option rebuild happen
        // here too.
        this.loadOptions(music, (list) -> pickDefaultOption(consumer, list));
    }

    /**
     * 优先选已锁定的选项，其次是HIGHQUALITY，否则取品质序号最小的
     */
    private static void pickDefaultOption(Consumer<SelectOption> consumer, List<SelectOption> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[665] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{consumer, list}, null, 5325).isSupported) {
            return;
        }
        // A null consumer, or a null or empty list, ends without any callback.
        if (consumer == null) {
            return;
        } else if (list != null && !list.isEmpty()) {
            SelectOption option = null;
            // A locked entry is the saved preference or the fallback set in buildOptions.
            for (SelectOption sOption : list) {
                if (sOption.locked) {
                    option = sOption;
                    break;
                }
            }
            if (option == null) {
                int sq = MusicQuality.HIGHQUALITY.ordinal();
                for (SelectOption opt : list) {
                    if (opt.iconRes == sq) {
                        option = opt;
                        break;
                    }
                }
            }
            if (option == null) {
                option = list.get(0);
                // Strict less-than keeps the earliest of equal ordinals; e.g. ordinals 4, 1, 1
                // pick index 1.
                for (SelectOption o : list)
                    if (o.iconRes < option.iconRes)
                        option = o;
            }
            consumer.accept(option);
        }
    }

    /**
     * Returns null when the song or quality is missing, selectedLevel is negative, the song has no
     * resource or format for this quality, or a positive preQuality equal to value lies outside 1
     * to 5.
     */
    private SelectOption buildQualityOption(final MusicQuality qualityDenotes, final int value, final int preQuality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[662] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{qualityDenotes, value, preQuality}, this, 5303);
            if (result.isSupported) {
                return (SelectOption) result.result;
            }
        }
        if (this.music == null || qualityDenotes == null || this.selectedLevel < 0)
            return null;
        NetResource resource = this.music.getResource(qualityDenotes);
        if (resource == null || resource.format == null)
            return null;
        String quality = MusicQualityUtils.getQualityName(qualityDenotes);
        SelectOption option = new SelectOption();
        option.title = quality;
        boolean userHasSQ = MusicQualityUtils.isQualityAboveHigh(qualityDenotes);
        // selected marks qualities above high or not free for this song; the saved preference is
        // marked by locked instead.
        option.selected = userHasSQ || !this.music.isFreeAtQuality(qualityDenotes);
        option.iconRes = qualityDenotes.ordinal();

        // Only the option whose level equals the saved preference is locked, and selectedLevel
        // takes that level.
        if (preQuality > 0 && value == preQuality) {
            switch (preQuality) {
                case 5:
                    option.locked = true;
                    this.selectedLevel = 5;
                    break;
                case 4:
                    option.locked = true;
                    this.selectedLevel = 4;
                    break;
                case 3:
                    option.locked = true;
                    this.selectedLevel = 3;
                    break;
                case 2:
                    option.locked = true;
                    this.selectedLevel = 2;
                    break;
                case 1:
                    option.locked = true;
                    this.selectedLevel = 1;
                    break;
                default:
                    return null;
            }
        }
        // Bytes divided by 1048576 give mebibytes with two decimals, e.g. 5242880 becomes 5.00;
        // DecimalFormat follows the default locale, so the decimal separator may differ.
        String sizeStr = new DecimalFormat("0.00").format(((float) resource.size) / 1048576.0f);
        StringBuilder sizeInfo = new StringBuilder();
        // The suffix is a fixed Hi-Res label for HIRES, the format name for LOSSLESS and the
        // bitrate otherwise, e.g. (3.50Mb/320kbps).
        if (qualityDenotes == MusicQuality.HIRES) {
            sizeInfo.append("(").append(sizeStr).append("Mb").append("/").append("Hi-Res").append(")");
        } else if (qualityDenotes == MusicQuality.LOSSLESS) {
            sizeInfo.append("(").append(sizeStr).append("Mb").append("/").append(resource.format.name()).append(")");
        } else {
            sizeInfo.append("(").append(sizeStr).append("Mb").append("/").append(resource.bitrate).append("kbps").append(")");
        }
        option.key = sizeInfo.toString();
        return option;
    }

}
