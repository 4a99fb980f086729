/*
 * Runs the search screen: a search box with hot-word labels, history labels, a suggestion panel,
 * an ad banner, and a child results fragment that replaces the content area. Typed text goes
 * through the text watcher to the presenter, whose callbacks fill the suggestion panel and
 * hot-word labels. Label clicks, suggestion clicks, the IME search key and launch arguments all
 * end in search, which shows the results fragment. Paths that set the text from code first clear
 * shouldRequestSuggest so that the watcher skips one suggestion request. showingResult and
 * lastQuery decide what back does and whether returning text reopens the results.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdUrlUtils;
import app.log2.AppLogger;
import app.metrics.SearchLogHelper;
import app.module.ModuleProvider;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogRecord;
import cn.zenrevik.base.log.SearchConvertLog;
import cn.zenrevik.base.log.SearchFrom;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.uilib.LabelsView;
import cn.zenrevik.base.util.BackDoorUtils;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.KeyboardUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdBannerViewHolderFactory;
import cn.zenrevik.commercialization.AdItemClickListener;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.commercialization.PageChangeListener;
import cn.zenrevik.commercialization.PageScrollListener;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.SearchAssociationAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.SearchWordPresenter;
import cn.zenrevik.statistics.SourceType;
import callbacks.SearchHintCallback;
import customizer.CustomizerHolder;
import ad.AdInfo;
import app.spacing.TopSpacingDecoration;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 搜索页面，分为头部搜索区域和搜索结果区域，
 * {@link SearchFragment#showResultFragment(String, SearchFrom)} 用来显示搜索结果
 */
public class SearchFragment extends BaseMvpFragment<SearchHintCallback, SearchWordPresenter> implements SearchHintCallback, View.OnClickListener {

    /**
     * Log tag used when the search ad finishes loading.
     */
    private static final String TAG = "SearchFragment";

    /**
     * Bundle key: onSaveInstanceState writes currentText under it and restoreViewState copies it
     * into lastQuery. If the same text is then set in the box again, the watcher treats it as a
     * match and reopens the results view.
     */
    public static final String AFTER_TEXT_KEY = "after_text";

    private ImageView soundEffectIcon;
    private ImageView clearTextButton;//清空
    private ImageView changeHotWordsButton;//换一换
    private ImageView clearHistoryButton;//清除所有历史记录

    private IconFontTextView homeIcon;
    private IconFontTextView relaxIcon;
    private IconFontTextView backIcon;//返回图标

    private EditText searchEdit;//搜索框
    /**
     * Updated on every text change, so when a suggestion is clicked it still holds the typed text
     * that goes into the conversion log.
     */
    private String currentText;//编辑框的内容，用于保存

    private LabelsView hotWordsView;
    private LabelsView historyView;

    private AutoSplitTextView hotSearchText;
    private AutoSplitTextView historySearchText;

    private RelativeLayout searchLayout;
    private LinearLayout associationLayout;
    private RecyclerView associationRecycler;
    /**
     * Rebuilt each time a non-empty suggestion list is shown; onPlayingChanged refreshes it only
     * once it exists.
     */
    private SearchAssociationAdapter associationAdapter;

    private LinearLayout contentLayout;//未显示搜索结果时的内容区域
    private View resultContainer;//搜索结果的容器

    /**
     * A null or empty list hides the suggestion panel; the close, enter and back paths set it to
     * null for that reason.
     */
    private List<String> associationList;//联想词列表
    /**
     * Filled by onHintsLoaded and cut to a window by refreshHotWords before it reaches the labels.
     */
    private List<String> hotWordList;//热词
    /**
     * Never null after refreshHistory; the history label click reads from it by position, so it
     * must match the labels last set.
     */
    private List<String> historyList;//历史记录
    /**
     * Holds the last raw text seen by the watcher, including spaces, for the match check in
     * afterTextChanged.
     */
    private String lastQuery = "";//上一次输入的内容

    /**
     * True while the results container is shown; handleBack uses it to return to the content area
     * instead of leaving the page.
     */
    private boolean showingResult;//是否显示搜索结果
    private NavController navController;
    /**
     * Stays null until the first search, so removeChildFragments and getTabName do nothing before
     * that.
     */
    private FragmentManager childFragmentManager;

    /**
     * Created on the first suggestion click and then reused; search reports it only for suggestion
     * searches and reports null for every other source.
     */
    private LogRecord searchLog;

    /**
     * Set true only by initArguments and passed to each results fragment under AUTO_PLAY_KEY; once
     * set, later searches in this instance also carry true.
     */
    private boolean autoPlay;//自动播放的标记
    private BannerRecyclerView searchBanner;
    //主动输入改变的时候要请求联想，点击热词、历史或联想词设置文本时不请求
    private boolean shouldRequestSuggest = true;

    /**
     * Route that openSearch navigates to.
     */
    public static final String SEARCH_URI = "content://cn.zenrevik.kwmusiccar.searchFragment";//路由名称
    public static final String AUTO_PLAY_KEY = "key_autoS_play";//参数名称

    /**
     * The layout is chosen by screen orientation; initViews looks up the same ids in both layouts
     * and sets up play control only for the landscape one.
     */
    public SearchFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setLayoutRes(R.layout.fragment_search_vertical);
        } else {
            setLayoutRes(R.layout.fragment_search);
        }
    }

    /**
     * Binds views and wires listeners, then applies the skin, handles launch arguments and loads
     * the banner. This order matters: initArguments may search at once and needs searchEdit,
     * contentLayout and resultContainer to be bound already.
     */
    private void initViews(View view) {
        // Play control is set up only in landscape and is tagged with this page's source type.
        if (!DeviceUtil.isVerticalScreen()){
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }

        searchBanner = view.findViewById(R.id.search_banner);
        RelativeLayout mRelativeLayout = view.findViewById(R.id.rl);
        relaxIcon = view.findViewById(R.id.iv_top_relax);
        clearHistoryButton = view.findViewById(R.id.img_clearhistory);
        changeHotWordsButton = view.findViewById(R.id.img_changehotwords);
        relaxIcon.setOnClickListener(this);
        homeIcon = (IconFontTextView) view.findViewById(R.id.iv_top_home);
        homeIcon.setOnClickListener(this);
        soundEffectIcon = view.findViewById(R.id.iv_sound_efftct);
        ViewUtils.setOnClickListeners(this, soundEffectIcon);
        clearHistoryButton.setOnClickListener(this);
        changeHotWordsButton.setOnClickListener(this);
        hotSearchText = view.findViewById(R.id.text_hot_search_key);
        historySearchText = view.findViewById(R.id.text_history_search_key);
        backIcon = (IconFontTextView) view.findViewById(R.id.tv_icon_back);
        historyView = view.findViewById(R.id.rv_search_history);
        //隐藏免流相关布局
        View mLayoutFreeMode = view.findViewById(R.id.layout_free_mode);
        ViewUtils.setVisibilities(View.GONE, mLayoutFreeMode);
        hotWordsView = (LabelsView) view.findViewById(R.id.rv_hotwords);
        hotWordsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The flag is cleared before setText so the watcher skips the suggestion request
                // this text change would trigger, then resets the flag.
                shouldRequestSuggest = false;
                String content = label.getText().toString();
                searchEdit.setText(content);
                search(content, SearchFrom.hotword);
            }
        });
        historyView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                shouldRequestSuggest = false;
                // Uses the stored history entry at the clicked index, not the label text.
                String content = (historyList.get(position));
                searchEdit.setText(content);
                searchEdit.setSelection(searchEdit.length());
                search(content, SearchFrom.history);
            }
        });
        searchEdit = view.findViewById(R.id.edit_search);
        // Asks the IME for a search action key and no full-screen extract editor.
        searchEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // currentText and the clear button track every change, including ones made from
                // code.
                currentText = s.toString();
                updateClearButton();
                String query = s.toString();
                if (query != null) {
                    query = query.trim();
                }
                if (query == null) {
                    return;
                }
                // The untrimmed text and lastQuery are compared here. When they match, the
                // result view is shown again without a new suggestion request. handleBack resets
                // lastQuery to "" so that retyping the same word is not swallowed by this check.
                if (s.toString().equals(lastQuery)) {
                    showingResult = true;
                    contentLayout.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.VISIBLE);
                    return;
                }
                // The untrimmed text is stored, matching the comparison above.
                lastQuery = s.toString();

                // Consumes the one-shot flag. For example, a hot-word click sets it false, the
                // setText call lands here and sets it back to true, and the next keystroke
                // requests suggestions again.
                if (shouldRequestSuggest) {
                    requestSuggestions();
                } else{
                    shouldRequestSuggest = true;
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Empty text shows a toast and consumes the action. Whitespace-only text gets
                    // past this check, and search then rejects it.
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        ToastUtil.postToast("请输入搜索内容");
                        return true;
                    } else {
                        // The suggestion panel is closed before the search starts.
                        associationList = null;
                        updateAssociationList();
                        // search returns true when results are shown, so the event is left
                        // unconsumed then. It is consumed when search rejects blank text or runs a
                        // back-door command.
                        return !search(searchEdit.getText().toString(), SearchFrom.active);
                    }
                }
                // A done action only hides the keyboard and is not consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboardForView(v);
                }
                return false;
            }
        });


        // contentLayout and resultContainer are always toggled as a pair: one visible, the other
        // gone.
        contentLayout = view.findViewById(R.id.rl_content);
        resultContainer = view.findViewById(R.id.fragment_content);
        searchLayout = view.findViewById(R.id.rl_search);
        associationLayout = view.findViewById(R.id.ll_search_association);
        associationRecycler = view.findViewById(R.id.recycle_association);
        final TopSpacingDecoration decoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        // Single-column vertical grid for the suggestion list, with the spacing decoration added
        // below.
        KwGridLayoutManager recyclerLayoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        associationRecycler.setLayoutManager(recyclerLayoutManager);
        associationRecycler.addItemDecoration(decoration);

        clearTextButton = view.findViewById(R.id.img_close);
        clearTextButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // The statistics manager is initialised before refreshHistory reads history from it.
        ModuleProvider.getStatisticsManager().init();
        refreshHistory();
        // Both label views are capped at two rows, with the same x20 dimension between rows.
        hotWordsView.setMaxLines(2);
        hotWordsView.setLineMargin((int) getContext().getResources().getDimension(R.dimen.x20));
        historyView.setMaxLines(2);
        historyView.setLineMargin((int) getContext().getResources().getDimension(R.dimen.x20));

        // Applies the current deep-mode skin at startup through the same method used when the skin
        // changes later.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
        // Runs after every view is bound because a keyword argument starts a search right away.
        initArguments();
        initBanner();
    }

    /**
     * Static entry point: finds the NavController from the given view and navigates to SEARCH_URI.
     */
    public static void openSearch(View view) {
        NavControllerUtils.navigateToUri(Navigation.findNavController(view), Uri.parse(SEARCH_URI));
    }

    /**
     * 设置轮播广告是否可见
     */
    private void setBannerVisible(boolean visible) {
        // Only auto-scroll is toggled; reportPageIn and reportPageOut call this so the banner
        // scrolls only while the page is shown. The null check covers calls made before initViews
        // has bound the banner.
        if (searchBanner != null) {
            searchBanner.setAutoScrollEnabled(visible);
        }
    }

    /**
     * Both banner listeners are empty. The ad request goes to the presenter, and its result comes
     * back through onAdLoaded.
     */
    private void initBanner() {
        searchBanner.addPageScrollListener(new PageScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int position) {

            }
        });
        searchBanner.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

        });
        presenter.loadSearchAd();
    }

    /**
     * 执行搜索
     */
    private boolean search(String text, SearchFrom from) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            KeyboardUtils.hideKeyboardInMainActivity();
            if (BackDoorUtils.handleCommand(getActivity(), text)) {//如果输入的是后门指令，则直接清空当前的搜索文本
                // Clearing the text runs the watcher, which hides the clear button.
                searchEdit.setText("");
                return false;
            }
            //如果搜索来自于联想词搜索
            if (SearchFrom.suggestion == from) {
                SearchLogHelper.reportSearchConvert(searchLog);//上报转化日志
            } else {
                SearchLogHelper.reportSearchConvert(null);
            }
            //添加搜索历史记录
            ModuleProvider.getStatisticsManager().add(text);
            showResultFragment(text, from);
            return true;
        }
        return false;
    }

    /**
     * Sends the full untrimmed box text to the presenter; the reply comes back through
     * onHotWordsLoaded.
     */
    private void requestSuggestions() {
        presenter.loadSuggestions(searchEdit.getText().toString());
    }

    /**
     * 生成随机数
     */
    private int randomInt(int maxvalue) {
        // A new generator seeded with the current time is made on each call.
        Random r = new Random(System.currentTimeMillis());
        int value = r.nextInt();
        if (Integer.MIN_VALUE != value) {
            return Math.abs(value) % maxvalue;
        }
        return Integer.MIN_VALUE % maxvalue;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for handleBack, which pops the back stack when no in-page state remains to undo.
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the fragment is destroyed so it does not stay open over the next
        // page.
        KeyboardUtils.hideKeyboardInMainActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared conversion log together with the view.
        SearchConvertLog.getInstance().reset();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null text is saved, so a restore may find no value under AFTER_TEXT_KEY.
        if (currentText != null) {
            outState.putString(AFTER_TEXT_KEY, currentText);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        if (savedInstanceState != null) {
            String afterText = savedInstanceState.getString(AFTER_TEXT_KEY);
            // The restored text becomes lastQuery so that setting the same text again reopens the
            // results instead of asking for suggestions.
            lastQuery = afterText;
        }
        // The presenter is attached before loadHotWords so its callbacks reach this fragment.
        presenter.attachView(this);
        presenter.loadHotWords();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int errorCode) {

    }

    /**
     * Hints go to the hot-word labels through refreshHotWords.
     */
    @Override
    public void onHintsLoaded(List<String> hints) {
        this.hotWordList = hints;
        refreshHotWords();
    }

    /**
     * This list drives the suggestion panel, not the hot-word labels.
     */
    @Override
    public void onHotWordsLoaded(List<String> hotWords) {
        this.associationList = hotWords;
        updateAssociationList();
    }

    /**
     * Every key routed to the page goes to handleBack and is reported as consumed.
     */
    @Override
    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        handleBack();
        return true;
    }


    /**
     * Undoes one layer per call, in this order: open keyboard, open suggestion panel, shown
     * results, then the page itself. Returns true when something inside the page was closed, and
     * false only after popping the back stack.
     */
    private boolean handleBack() {
        if (CustomizerHolder.customizer.getInputMethodHelper().isInputMethodShowing(MainActivity.getInstance())) {
            KeyboardUtils.hideKeyboardForView(backIcon);
            return true;
        }
        if (associationLayout.getVisibility() == View.VISIBLE) {
            associationList = null;
            updateAssociationList();
            return true;
        } else if (showingResult) {    //显示结果的时候，返回则是直接切回来
            // The results are dropped and history is re-read, so a search made just before shows
            // up in the labels.
            lastQuery = "";
            showingResult = false;
            contentLayout.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            removeChildFragments();
            refreshHistory();
            return true;
        } else {
            navController.popBackStack();
            return false;
        }
    }


    /**
     * 显示搜索结果：隐藏内容区域，显示结果容器，通过设置child fragment来展示结果
     */
    private void showResultFragment(String key, SearchFrom from) {
        // Any earlier results fragment is removed first; the new one is then put into
        // fragment_content with replace.
        removeChildFragments();
        showingResult = true;
        contentLayout.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        // The child manager is kept in a field, so removeChildFragments and getTabName only
        // act after a first search.
        childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Fragment fragment = new SearchResultFragment();
        // The arguments carry the page name and source type, the autoPlay flag, the keyword under
        // "key" and the search source under "key_from".
        Bundle bundle = BaseFragment.createArguments(getPageName(), getSourceType());
        bundle.putBoolean(AUTO_PLAY_KEY, autoPlay);
        bundle.putString("key", key);
        bundle.putSerializable("key_from", from);
        fragment.setArguments(bundle);
        // commit schedules the transaction, so the child fragment is added asynchronously.
        transaction.replace(R.id.fragment_content, fragment).commit();
    }

    /**
     * A non-empty list opens the panel and switches the search bar to its top-radius background so
     * the two join. An empty or null list closes the panel and restores the plain bar background.
     * In both branches deep mode picks the deep drawable.
     */
    private void updateAssociationList() {
        if (associationList != null && associationList.size() > 0) {
            associationLayout.setVisibility(View.VISIBLE);

            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_shape_topradius_deep), searchLayout);
            } else {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_shape_topradius), searchLayout);
            }

            // A new adapter and click listener are made on every update rather than reusing the
            // old ones.
            associationAdapter = new SearchAssociationAdapter(this);
            associationRecycler.setAdapter(associationAdapter);

            // The trimmed box text is passed along with the words.
            associationAdapter.setData(associationList, searchEdit.getText().toString().trim());
            associationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                    shouldRequestSuggest = false;
                    // For a click on the third of five suggestions, subErrorCode becomes 3 and
                    // errorCode becomes 5, with content set to the typed text or "" if none.
                    if (searchLog == null) {
                        searchLog = new LogRecord();
                    }
                    // This is read before setText replaces the box text, so it is still what the
                    // user typed.
                    searchLog.content = currentText;
                    if (searchLog.content == null) {
                        searchLog.content = "";
                    }
                    searchLog.subErrorCode = position + 1;//点击的联想词的位置
                    searchLog.errorCode = adapter.getItemCount();//联想词的个数

                    String searchString = (String) adapter.getItem(position);
                    // shouldRequestSuggest is already false, so this setText does not start a new
                    // suggestion request.
                    searchEdit.setText(searchString);
                    searchEdit.setSelection(searchEdit.length());
                    search(searchString, SearchFrom.suggestion);
                    // After the search the panel closes and the bar gets its plain background
                    // again, as in the empty-list branch.
                    associationLayout.setVisibility(View.GONE);
                    if (SkinManager.getInstance().isDeepMode()) {
                        ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_deep_shape), searchLayout);
                    } else {
                        ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_shape), searchLayout);
                    }
                }
            });
        } else {
            associationLayout.setVisibility(View.GONE);
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_deep_shape), searchLayout);
            } else {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_shape), searchLayout);
            }
        }
    }

    /**
     * The clear button is shown only while the box holds text, including whitespace.
     */
    private void updateClearButton() {
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            clearTextButton.setVisibility(View.GONE);
        } else{
            clearTextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes each stored history entry one at a time by index, then refreshHistory re-reads the
     * store and hides the clear button once the list is empty.
     */
    private synchronized void clearHistory() {
        List<String> srcList = ModuleProvider.getStatisticsManager().getHistory();
        if (srcList != null && srcList.size() > 0) {
            for (int i = 0; i < srcList.size(); i++) {
                ModuleProvider.getStatisticsManager().remove(historyList.get(i));
            }
        }
        refreshHistory();
    }

    /**
     * A null history from the store becomes an empty list, so the label click and clearHistory can
     * index it without a null check.
     */
    private void refreshHistory() {
        historyList = ModuleProvider.getStatisticsManager().getHistory();
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        if (historyList.size() == 0){
            clearHistoryButton.setVisibility(View.GONE);
        } else{
            clearHistoryButton.setVisibility(View.VISIBLE);
        }

        historyView.setLabels(historyList);
    }

    /**
     * Labels are replaced only when hotWordList is non-null; otherwise the current labels stay.
     */
    private void refreshHotWords() {
        List<String> showHotWords = new ArrayList<>();
        if (hotWordList != null) {
            // 热词不多于8个时从头开始显示
            int num = hotWordList.size() > 8 ? randomInt(hotWordList.size() - 8) : 0;
            for (int i = num; i < hotWordList.size(); ++i) {
                // Offsets 0 through 8 pass, so up to nine words are taken. For example, a start of
                // 5 with 20 words shows indices 5 to 13, and a list of 6 words shows all six.
                if (i - num <= 8) {
                    showHotWords.add(hotWordList.get(i));
                }
            }
            hotWordsView.setLabels(showHotWords);
        }
    }

    /**
     * 移除显示搜索结果的子Fragment
     */
    private void removeChildFragments() {
        if (childFragmentManager != null) {
            List<Fragment> fragmentList = childFragmentManager.getFragments();
            // No transaction is started when there are no child fragments.
            if (fragmentList == null || fragmentList.size() == 0) {
                return;
            }
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            for (Fragment f : fragmentList) {
                if (f != null) {
                    transaction.remove(f);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        int hintTextColor = 0;
        Drawable buttonColor = null;
        if (isPlaying) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),historySearchText,hotSearchText,backIcon);

            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.icon_top_color_deep),relaxIcon, homeIcon, searchEdit);

            // The sound-effect icon is null-checked here, unlike the other views.
            if (soundEffectIcon != null) {
                soundEffectIcon.setImageResource(R.mipmap.top_sound_effect_deep);
            }

            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_deep_shape), searchLayout);

            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_shapebottomradius_deep), associationRecycler);

            hintTextColor = SkinManager.getInstance().getColor(R.color.deep_text_c2);
            buttonColor = SkinManager.getInstance().getDrawable(R.drawable.text_search_shape_deep);
            changeHotWordsButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.changehotwordsdeep));
            clearHistoryButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.clearhistory));
            clearTextButton.setImageDrawable(getResources().getDrawable(R.mipmap.edit_close_deep));

        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());

            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.icon_top_color), homeIcon, relaxIcon, searchEdit);

            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), historySearchText,hotSearchText,backIcon);

            if (soundEffectIcon != null) {
                soundEffectIcon.setImageResource(R.mipmap.top_sound_effect);
            }

            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_shapebottomradius), associationRecycler);

            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.top_search_shape), searchLayout);
            hintTextColor = SkinManager.getInstance().getColor(R.color.shallow_text_c2);
            buttonColor = SkinManager.getInstance().getDrawable(R.drawable.text_search_shape);
            changeHotWordsButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.change_hotwords));
            clearHistoryButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.clearhistorydeep));
            clearTextButton.setImageDrawable(getResources().getDrawable(R.mipmap.edit_close));

        }
        // Hot-word and history labels share the hint colour and button background picked above.
        searchEdit.setHintTextColor(hintTextColor);
        hotWordsView.setLabelTextColor(hintTextColor);
        hotWordsView.setLabelBackground(buttonColor);
        historyView.setLabelTextColor(hintTextColor);
        historyView.setLabelBackground(buttonColor);
        if (associationAdapter != null) {
            associationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTabName() {
        if (childFragmentManager != null) {
            for (Fragment f : childFragmentManager.getFragments()) {
                if (f != null) {
                    return ((BaseFragment) f).getTabName();
                }
            }
        }
        return "Search";
    }

    @Override
    public SourceType getSourceType() {
        // Built lazily as a child of ROOT named by the page name, and then reused.
        if (sourceType == null) {
            sourceType = new SourceType(SourceType.ROOT).appendChild(getPageName());
        }
        return sourceType;
    }

    @Override
    public String getPageName() {
        // Read lazily from the string resource, so the fragment must be attached to a context on
        // the first call.
        if (pageName == null) {
            pageName = getString(R.string.search_page_name);
        }
        return pageName;
    }

    @Override
    public SearchWordPresenter createPresenter() {
        return new SearchWordPresenter();
    }

    @Override
    public void reportPageIn() {
        super.reportPageIn();
        setBannerVisible(true);
    }

    @Override
    public void reportPageOut() {
        super.reportPageOut();
        setBannerVisible(false);
    }

    @Override
    public void onClick(View v) {
        // Each case calls one handler; the relax and sound-effect pages are opened with this
        // page's source type.
        switch (v.getId()) {
            case R.id.iv_top_relax: {
                RelaxFragment.navigateToRelax(v, getSourceType());
            }
            break;
            case R.id.iv_top_home: {
                JumpUtils.jumpToLauncher(getContext());
            }
            break;
            case R.id.img_changehotwords: {
                // Asks the presenter again, and the new list arrives through the presenter
                // callbacks.
                presenter.loadHotWords();
            }
            break;
            case R.id.img_clearhistory: {
                clearHistory();
            }
            break;
            case R.id.iv_sound_efftct: {
                SoundEffectFragment.navigateFromView(v, getSourceType());
            }
            break;
            case R.id.img_close: {
                // Clears the box and the suggestion list, hides the keyboard, then closes the
                // panel and restores the bar background.
                searchEdit.setText("");
                associationList = null;
                KeyboardUtils.hideKeyboardForView(v);
                updateAssociationList();
            }
            break;
            // The back icon goes through the same layered back handling as the back key.
            case R.id.tv_icon_back:
                handleBack();
                break;
        }
    }

    /**
     * A non-empty keyword in the arguments is put into the box without a suggestion request and
     * searched right away as an active search with autoPlay set.
     */
    public void initArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            String key = BaseFragment.getParams(arg);
            if (!TextUtils.isEmpty(key)) {
                shouldRequestSuggest = false;
                searchEdit.setText(key);
                searchEdit.setSelection(searchEdit.length());
                autoPlay = true;
                search(key, SearchFrom.active);
            }
        }
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        KwLogManager.infoPlain(TAG," fetchSearchAdInfo success");
        List<AdInfo> list = new ArrayList<>();
        list.add(adInfo);
        searchBanner.setItems(new AdBannerViewHolderFactory(getContext(),list,AdType.SEARCH_AD),list);
        searchBanner.setOnAdItemClickListener(new AdItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked item is read back from the banner adapter by position; anything that
                // is not an AdInfo is only logged.
                Object object = searchBanner.getBannerAdapter().getData().get(position);
                if (object instanceof AdInfo){
                    AdInfo adInfo = (AdInfo) object;
                    Activity currentActivity = MainActivity.getInstance();
                    // The ad page opens only when the ad has a non-empty skipUrl and MainActivity
                    // is available; otherwise a warning is logged and nothing opens.
                    if (StringUtils.isNotEmpty(adInfo.skipUrl) && currentActivity != null) {
                        Intent intent = new Intent(currentActivity, AdOpenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", adInfo.skipUrl);
                        currentActivity.startActivity(intent);
                        // A click log URL is built from the ad and queued with AdLogReporter after
                        // the ad activity starts.
                        String url = AdUrlUtils.buildAdLogUrl(adInfo, 1);
                        AdLogReporter.addLog(url, "");
                    } else {
                        AppLogger.warn("SearchFragment", " AdInfo skipUrl is null");
                    }

                }else{
                    AppLogger.warn("SearchFragment", " unknown ad type ");
                }
            }
        });
    }
}
