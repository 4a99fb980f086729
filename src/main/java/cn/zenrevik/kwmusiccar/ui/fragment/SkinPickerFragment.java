/*
 * Provides a skin settings screen with three choices: follow the time of day (-1), light (0) and
 * dark (1). When the view is created, initViews binds the views, makes the fragment the click
 * handler for every row part and builds one SkinOption per choice. It then applies the mode
 * already stored in SkinManager.deepMode. A tap goes through onClick to applyTheme, which updates
 * the check marks and icons through refreshSelection, recolors the labels and root background, and
 * writes the new mode to SkinManager. onPlayingChanged recolors the screen from the stored mode;
 * in the time-of-day mode it uses the playing flag to choose the dark or light palette.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.SearchFrom;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.mod.skin.SkinManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kuwo.kwmusiccar.alhs.R;

import glide.BorderedRoundedCorners;
import glide.GlideUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SkinPickerFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SkinPickerFragment";
    private RelativeLayout deepSwitchLayout;
    private RelativeLayout autoSwitchLayout;
    private RelativeLayout shallowSwitchLayout;

    private ImageView autoIcon;
    private ImageView deepIcon;
    private ImageView shallowIcon;

    private ImageView autoCheck;
    private ImageView deepCheck;
    private ImageView shallowCheck;

    private TextView shallowText;
    private TextView deepText;
    private TextView autoText;
    private TextView titleView;

    /**
     * Filled by initViews in the order auto (-1), light (0), dark (1); refreshSelection walks it
     * to mark exactly one entry as checked.
     */
    private List<SkinOption> optionList = new ArrayList<>();


    /**
     * Argument key under which initViews reads a SearchFrom value from the fragment arguments.
     */
    public static final String KEY_FROM = "key_from";

    /**
     * The layout resource is chosen once, when the fragment is constructed, from the current
     * screen orientation: a vertical screen gets the vertical layout, any other gets the landscape
     * one.
     */
    public SkinPickerFragment() {
        SearchFrom from = SearchFrom.active;
        if (DeviceUtil.isVerticalScreen()) {
            setLayoutRes(R.layout.fragment_skin_picker_vetical);
        } else {
            setLayoutRes(R.layout.fragment_skin_picker);
        }
    }

    private void initViews(View root) {
        if (getArguments() != null) {
            SearchFrom from = (SearchFrom) getArguments().getSerializable(KEY_FROM);
        }
        titleView = root.findViewById(R.id.text_title);
        titleView.setText("换肤");

        autoSwitchLayout = root.findViewById(R.id.rl_auto_switch);
        deepSwitchLayout = root.findViewById(R.id.rl_deep_switch);
        shallowSwitchLayout = root.findViewById(R.id.rl_shallow_switch);

        autoIcon = root.findViewById(R.id.iv_auto);
        deepIcon = root.findViewById(R.id.iv_deep);
        shallowIcon = root.findViewById(R.id.iv_shallow);

        autoText = root.findViewById(R.id.tv_auto);
        deepText = root.findViewById(R.id.tv_deep);
        shallowText = root.findViewById(R.id.tv_shallow);

        autoCheck = root.findViewById(R.id.iv_auto_check);
        deepCheck = root.findViewById(R.id.iv_deep_check);
        shallowCheck = root.findViewById(R.id.iv_shallow_check);

        // Each row's layout, icon, label and check mark all get this listener, so a tap anywhere
        // on a row reaches onClick, which maps all four ids of a row to the same theme.
        ViewUtils.setOnClickListener(this, autoSwitchLayout, deepSwitchLayout, shallowSwitchLayout,
                autoIcon, deepIcon, shallowIcon, autoText, deepText, shallowText, autoCheck,
                deepCheck, shallowCheck);
        // Orientation picks only the selected preview drawable; the unselected drawable is the
        // same in both orientations.
        boolean isVertical = DeviceUtil.isVerticalScreen();
        // Each drawable array holds the selected image at [0] and the unselected one at [1];
        // SkinOption.setChecked reads them by those positions.
        optionList.add(new SkinOption(-1, autoIcon, autoText, autoCheck, new int[]{isVertical ? R.drawable.skin_picker_select_auto_ver : R.drawable.skin_picker_select_auto, R.drawable.skin_picker_unselect_auto}));
        optionList.add(new SkinOption(0, shallowIcon, shallowText, shallowCheck, new int[]{isVertical ? R.drawable.skin_picker_select_shallow_ver : R.drawable.skin_picker_select_shallow, R.drawable.skin_picker_unselect_shallow}));
        optionList.add(new SkinOption(1, deepIcon, deepText, deepCheck, new int[]{isVertical ? R.drawable.skin_picker_select_deep_ver : R.drawable.skin_picker_select_deep, R.drawable.skin_picker_unselect_deep}));

        // Opens the screen on the stored mode. applyTheme also writes that mode back to
        // SkinManager, so for -1 the dark flag is recomputed from the current hour.
        applyTheme(SkinManager.deepMode);

    }

    /**
     * An index that matches no option (anything other than -1, 0 or 1) leaves every option
     * unchecked.
     */
    private void refreshSelection(int themeIndex) {
        for (SkinOption option : optionList) {
            option.setChecked(option.index == themeIndex);

        }
    }

    // -1 follows the time of day, 0 is the light skin, 1 is the dark skin
    @SuppressLint("ResourceAsColor")
    private void applyTheme(int index) {
        // The selection is refreshed before the switch, so an unknown index still unchecks every
        // row but leaves the colors and the stored mode as they were, because the switch has no
        // default branch.
        refreshSelection(index);
        switch (index) {
            case -1:
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Dark covers 18:00 through 05:59. For example, hour 5 gives dark, hour 6 gives
                // light, hour 17 gives light and hour 18 gives dark.
                boolean dark = (hour < 6) || (hour >= 18);
                // In auto mode the light and dark labels take the unselected color of the palette
                // now in effect, and only the auto label takes the active text color.
                ViewUtils.setTextColor(dark ? SkinManager.getInstance().getColor(R.color.unselect_color_deep) : SkinManager.getInstance().getColor(R.color.unselect_color_shallow), new TextView[]{deepText, shallowText});
                ViewUtils.setTextColor(!dark ? SkinManager.getInstance().getColor(R.color.shallow_text) : SkinManager.getInstance().getColor(R.color.deep_text), new TextView[]{autoText});
                ViewUtils.setBackgroundColor(dark ? SkinManager.getInstance().getColor(R.color.deep_background) : SkinManager.getInstance().getColor(R.color.shallow_background), getRootView());
                // The dark flag comes from the hour. The second argument is false here, while both
                // fixed skins below pass true.
                SkinManager.getInstance().setDeepMode(dark, false);
                break;
            case 0:
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.unselect_color_shallow), new TextView[]{autoText, deepText});
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.shallow_text), new TextView[]{shallowText});
                ViewUtils.setBackgroundColor(SkinManager.getInstance().getColor(R.color.shallow_background), getRootView());
                SkinManager.getInstance().setDeepMode(false, true);
                break;
            case 1:
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.unselect_color_deep), new TextView[]{autoText, shallowText});
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.deep_text), new TextView[]{deepText});
                ViewUtils.setBackgroundColor(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
                SkinManager.getInstance().setDeepMode(true, true);
                break;
        }


    }

    /**
     * Re-skins from SkinManager.deepMode rather than from the current selection. The fixed modes
     * set the same colors as applyTheme and also swap every check-mark drawable. Any other value,
     * including -1, is treated as auto, with playing standing in for dark: for example, deepMode
     * -1 with playing true gives the deep background and the deep selector on all three checks.
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        final int deepMode = SkinManager.deepMode;
        switch (deepMode) {
            case 0:
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.unselect_color_shallow), new TextView[]{autoText, deepText});
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.shallow_text), new TextView[]{shallowText});
                ViewUtils.setBackgroundColor(SkinManager.getInstance().getColor(R.color.shallow_background), getRootView());
                ViewUtils.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_selector), autoCheck);
                ViewUtils.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_selector), shallowCheck);
                ViewUtils.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_selector), deepCheck);
                break;
            case 1:
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.unselect_color_deep), new TextView[]{autoText, shallowText});
                ViewUtils.setTextColor(SkinManager.getInstance().getColor(R.color.deep_text), new TextView[]{deepText});
                ViewUtils.setBackgroundColor(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
                ViewUtils.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_deep_selector), autoCheck);
                ViewUtils.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_deep_selector), shallowCheck);
                ViewUtils.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_deep_selector), deepCheck);
                break;
            default:
                ViewUtils.setTextColor(playing ? SkinManager.getInstance().getColor(R.color.unselect_color_deep) : SkinManager.getInstance().getColor(R.color.unselect_color_shallow), new TextView[]{deepText, shallowText});
                ViewUtils.setTextColor(!playing ? SkinManager.getInstance().getColor(R.color.shallow_text) : SkinManager.getInstance().getColor(R.color.deep_text), new TextView[]{autoText});
                ViewUtils.setBackgroundColor(playing ? SkinManager.getInstance().getColor(R.color.deep_background) : SkinManager.getInstance().getColor(R.color.shallow_background), getRootView());
                ViewUtils.setImageDrawable(playing ? SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_deep_selector) : SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_selector), autoCheck);
                ViewUtils.setImageDrawable(playing ? SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_deep_selector) : SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_selector), shallowCheck);
                ViewUtils.setImageDrawable(playing ? SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_deep_selector) : SkinManager.getInstance().getDrawable(R.drawable.select_batch_operation_selector), deepCheck);
                break;
        }

    }

    /**
     * The guard in each group skips applyTheme when the stored mode already equals the tapped
     * choice, so repeated taps do not reload the icons or rewrite the mode. Ids not listed here do
     * nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shallow:
            case R.id.iv_shallow_check:
            case R.id.rl_shallow_switch:
            case R.id.tv_shallow:
                if (SkinManager.deepMode != 0) {
                    applyTheme(0);
                }
                break;
            case R.id.iv_deep:
            case R.id.iv_deep_check:
            case R.id.rl_deep_switch:
            case R.id.tv_deep:
                if (SkinManager.deepMode != 1) {
                    applyTheme(1);
                }
                break;
            case R.id.iv_auto:
            case R.id.iv_auto_check:
            case R.id.rl_auto_switch:
            case R.id.tv_auto:
                if (SkinManager.deepMode != -1) {
                    applyTheme(-1);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs the teardown after the base class has run its own onDestroy.
        KwLogManager.infoPlain(TAG, " onDestroy ");

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final int tabTextSize = (int) getResources().getDimension(R.dimen.x188);
        // initViews runs after the base onViewCreated and finds every view inside the view it is
        // given.
        initViews(view);
    }


    /**
     * Represents one selectable row: its theme index, preview icon and check mark, plus a
     * two-entry drawable array where [0] is selected and [1] is unselected.
     */
    private static class SkinOption {
        public int index;
        public ImageView icon;
        public ImageView check;
        public int[] drawables;

        public SkinOption(int index, ImageView icon, TextView text, ImageView check, int[] res) {
            this.index = index;
            this.icon = icon;
            this.check = check;
            this.drawables = res;
            DimenUtils.getPixelSize(KwApp.getInstance(), R.dimen.skin_pick_sel_check_size);
            DimenUtils.getPixelSize(KwApp.getInstance(), R.dimen.skin_pick_no_sel_check_size);
        }

        /**
         * Setting the check mark's selected state lets its selector drawable show checked or
         * unchecked. The icon is then swapped in a way that depends on orientation.
         */
        public void setChecked(boolean checked) {
            if (checked) {
                this.check.setSelected(true);
                // On a vertical screen, both states load drawables[0] through Glide, and only the
                // bordered rounded-corner transform differs between them. The images are cached on
                // disk with DiskCacheStrategy.ALL, but the memory cache is skipped.
                if (DeviceUtil.isVerticalScreen()) {
                    // The selected border uses the literal values 24 and 10.0F with the bg_selcet
                    // color; the unselected branch takes its sizes from the x18 and x10 dimension
                    // resources and uses the bg_unselcet color.
                    KwRequestOptions optionVer = GlideUtils.getDefaultOptions().setTransform(new BorderedRoundedCorners(24, 10.0F, KwApp.getInstance().getResources().getColor(R.color.bg_selcet))
                    ).setDiskCacheStrategy(DiskCacheStrategy.ALL).setSkipMemoryCache(true);
                    GlideUtils.getRequestManager(KwApp.getInstance()).load(this.drawables[0]).apply(optionVer).into((this.icon));
                } else {
                    // On a landscape screen the selected icon is scaled about 27% larger (1.269
                    // wide, 1.275 high); the unselected branch resets the scale to 1.0 so that
                    // switching selection never leaves a row enlarged.
                    this.icon.setScaleX(1.269f);
                    this.icon.setScaleY(1.275f);
                    this.icon.setImageResource(this.drawables[0]);
                }
            } else {
                this.check.setSelected(false);
                if (DeviceUtil.isVerticalScreen()) {
                    KwRequestOptions optionVer = GlideUtils.getDefaultOptions().setTransform(new BorderedRoundedCorners(KwApp.getInstance().getResources().getDimensionPixelSize(R.dimen.x18), KwApp.getInstance().getResources().getDimensionPixelSize(R.dimen.x10), KwApp.getInstance().getResources().getColor(R.color.bg_unselcet))
                    ).setDiskCacheStrategy(DiskCacheStrategy.ALL).setSkipMemoryCache(true);
                    // The vertical unselected state still shows the selected image from
                    // drawables[0]; only the border transform marks it as unselected.
                    GlideUtils.getRequestManager(KwApp.getInstance()).load(this.drawables[0]).apply(optionVer).into((this.icon));
                } else {
                    this.icon.setScaleX(1.0f);
                    this.icon.setScaleY(1.0f);
                    // Only the landscape path shows the unselected image from drawables[1].
                    this.icon.setImageResource(this.drawables[1]);
                }
            }

        }
    }


}
