/*
 * Builds the local-music screen: the constructor picks portrait or landscape layouts, and
 * onViewCreated fills them with a three-tab indicator over a ViewPager of child list fragments
 * plus a scan button. A scan listener is registered with MessageDispatcher on Slots.slotK after
 * the views exist and removed in onDestroyView. Scan results and onPlayingChanged both refresh the
 * scan icon from whether the scanner is running and whether the skin is in deep mode. A small play
 * bar exists only in landscape and is shown only while a child page reports position 0.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import app.module.ModuleProvider;
import app.slots.Slots;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import observer.ScanCallbackAdapter;

/**
 * 本地音乐
 */
public class LocalHomeFragment extends BaseFragment {
    /**
     * Stays null until initViews runs, which is why onPlayingChanged checks it before refreshing.
     */
    private KwIndicator indicator;

    private ImageView scanButton;

    private TextView titleView;
    /**
     * Looked up only in landscape, so it stays null in portrait and both page listeners guard
     * against that.
     */
    private View smallPlayLayout;
    /**
     * Tab order must match the order fragments are added to the list below, because index i pairs
     * tabTitles[i] with list.get(i) and the loop length comes from this array.
     */
    private String[] tabTitles = {"全部", "歌手", "来源"};

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter = null;

    /**
     * Layouts are chosen before any view exists, so both variants must contain the ids that
     * initViews looks up, except layout_play_small, which is read only in landscape.
     */
    public LocalHomeFragment() {
        if(DeviceUtil.isVerticalScreen()){
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.layout_local_content_vertical);
        }else{
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.layout_local_content);
        }

    }




    private void initViews(View view) {
        if(!DeviceUtil.isVerticalScreen()){
            this.smallPlayLayout= view.findViewById(R.id.layout_play_small);
        }

        // The play control is set up only in landscape and is tagged with this fragment's source
        // type.
        if(!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());

        }

        this.viewPager = view.findViewById(R.id.vp_local_page);
        this.indicator = view.findViewById(R.id.indicator);
        TextNavigatorAdapter tabNavigator = ClassifiedTabFactory.createSmallTabs(getContext(),Arrays.asList(tabTitles));
        this.indicator.setNavigator(tabNavigator);
        this.indicator.setVisibility(View.VISIBLE);

        List<BaseFragment> list = new ArrayList<>();
        //初始化 3 个 Fragment
        LazyLoadFragment musicListFragment = new MusicListFragment2();


        // Position 0 shows the small play bar and any other position hides it with GONE, so it
        // takes no layout space.
        musicListFragment.setPageListener(new LazyLoadFragment.PageListener() {
            @Override
            public void onPageChanged(int position) {
                // 仅第一个页面显示播放 View
                if(smallPlayLayout!=null) {
                    if (position == 0) {
                        smallPlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        smallPlayLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

        titleView = view.findViewById(R.id.text_title);
        titleView.setText("本地音乐");
        scanButton = view.findViewById(R.id.img_scan);
        // The click starts a scan and switches to the scanning icon at once, without waiting for
        // the scanner; updateScanIcon later sets the icon again from the scanner's real running
        // state.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMusicScanUtils.getInstance().startScan();
                ViewUtils.setImageResources(SkinManager.getInstance().isDeepMode() ? R.drawable.local_scaning_deep : R.drawable.local_scaning, scanButton);
            }
        });

        list.add(musicListFragment);
        list.add(new ArtistListFragment2());
        list.add(new LocalMusicListFragment2());

        for (int i=0 ; i < tabTitles.length; ++i) {
            BaseFragment fragment = list.get(i);

            // The cast assumes every page is a LazyLoadFragment.
            LazyLoadFragment lazyLoadFragment = (LazyLoadFragment) fragment;
            lazyLoadFragment.setPageListener(new LazyLoadFragment.PageListener() {
                @Override
                public void onPageChanged(int position) {
                    // 仅第一个页面显示播放 View
                    if(smallPlayLayout!=null) {
                        if (position == 0) {
                            smallPlayLayout.setVisibility(View.VISIBLE);
                        } else {
                            smallPlayLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
            if(fragment!=null) {
                // Each tab's source type is this fragment's root with the tab title appended; for
                // example, i = 1 appends "歌手" and pairs it with ArtistListFragment2.
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tabTitles[i]);
                Bundle bundle = BaseFragment.createArguments(tabTitles[i], sourceType);
                // The artist tab gets list type 19 and the other two tabs get 15.
                if (fragment instanceof ArtistListFragment2) {
                    bundle.putInt("key_musiclist_type", 19);
                } else {
                    bundle.putInt("key_musiclist_type", 15);
                }
                fragment.setArguments(bundle);

            }
        }
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        indicator.bindViewPager(viewPager);
        // The skin's deep-mode flag is passed as the argument, so the first background and icon
        // choice follows the skin.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }
    /**
     * Registered in onViewCreated and removed in onDestroyView, so it only fires while the views
     * it touches exist.
     */
    private MessageCallback slotListener = new ScanCallbackAdapter(){

        @Override
        public void onStart() {

        }

        @Override
        public void onResult(boolean state, int total, int progress, final ArrayList<Music> musicList) {
            // 更新扫描的 icon
            updateScanIcon();
        }
    };

    /**
     * Picks one of four drawables: scanning or idle, each in a deep or normal variant.
     */
    private void updateScanIcon() {
        if( ModuleProvider.getScanner().isRunning()){
            ViewUtils.setImageResources(SkinManager.getInstance().isDeepMode() ? R.drawable.local_scaning_deep : R.drawable.local_scaning, scanButton);
        }else{
            ViewUtils.setImageResources(SkinManager.getInstance().isDeepMode() ? R.drawable.local_scan_deep : R.drawable.local_scan, scanButton);
        }
    }
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        // The flag picks the deep background when true and the main background otherwise, then the
        // scan icon and indicator are redrawn to match.
        if(isPlaying){
            ViewUtils.setBackgroundColors( SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
        }else{
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
        }
        updateScanIcon();
        if(this.indicator!=null){
            indicator.refresh();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a destroyed view no longer receives
        // scan callbacks.
        MessageDispatcher.getInstance().removeListener(Slots.slotK, slotListener);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Registered after initViews so that scanButton is already assigned when the first scan
        // callback calls updateScanIcon.
        MessageDispatcher.getInstance().addTypedListener(Slots.slotK, slotListener);

    }


}
