package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.download.db.DownloadTask;
import app.playback.callback.ChapterListener;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.DownloadFinishAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import eventbus.EventBus;
import eventbus.EventType;
import manager.Managers;
import util.StringDecoder;
import app.spacing.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class DownloadedBookFragment extends LazyLoadFragment implements StateView.OnStateRetryListener{

    private DownloadFinishAdapter bookAdapter;
    protected StateView stateLayout = null;

    private RecyclerView recyclerView;
    private TextView playStateText;
    private TextView operationText;
    private TextView operationIconText;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;

    private List<BookBean> bookList = new ArrayList<>();

    private View batchView;

    static {
        StringDecoder.decode("", "");
    }

    public DownloadedBookFragment() {
        setContentLayoutRes(R.layout.fragment_downloaded_ct);
    }

    private ChapterListener downloadListener = new ChapterListener() {
        @Override
        public void onChapterAdded(DownloadTask task) {

        }

        @Override
        public void onChapterRemoved(DownloadTask task) {
            reloadBooks();
        }

        @Override
        public void onChapterChanged(DownloadTask task) {
            reloadBooks();
        }

        @Override
        public void onChaptersLoaded(List<DownloadTask> list) {
            reloadBooks();
        }

        @Override
        public void onChapterError(ChapterBean chapterBean, int reason, String message) {
        }

    };

    private void bindScrollBar() {
        refreshLayout.setScrollBar(scrollBar);
    }

    private void initViews(View view) {
        playStateText = view.findViewById(R.id.text_play_state);
        operationText = view.findViewById(R.id.text_operation);
        operationIconText = view.findViewById(R.id.iv_operation);

        stateLayout = new StateView(view,this);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle_view);

        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(),1,RecyclerView.VERTICAL,false);
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(1,(int)getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);

        bookAdapter = new DownloadFinishAdapter(this, getContext(), new DownloadFinishAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(long bookId) {
                // 删除书
                DialogUtils.showTwoButtonDialog(getContext(), "Acme提示", "是否删除此书下载的全部章节？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Managers.getDownloadManager().deleteFinishedTasksByBookId(bookId);
                            reloadBooks();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(bookAdapter);

        bookAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                BookBean bookBean = (BookBean) adapter.getItem(position);
                String bookName = SourceType.makeNoEmptyStr(bookBean.mName);
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType())
                        .appendChild(bookName);

                Bundle bundle = BaseFragment.createArguments(bookName, sourceType);
                bundle.putParcelable("bookBean", bookBean);
                NavControllerUtils.navigateByIdWithArgs(Navigation.findNavController(view),
                        R.id.action_downLoadMusicFragment_to_tsAlbumDetailFragment,
                        bundle,
                        R.id.DownLoadMusicFragment
                );
            }
        });

        bindScrollBar();

        batchView = view.findViewById(R.id.ll_batch);
        batchView.setOnClickListener(DownloadedBookFragment::onBatchClick
        );

        reloadBooks();

        // 刷新播放全部的背景
        final ImageView playAllImgView = view.findViewById(R.id.img_play_all);
        playAllImgView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));
        final boolean isDeep = SkinManager.getInstance().isDeepMode();
        onPlayingChanged(isDeep);
    }

    private static void onBatchClick(View view) {
    }

    private void reloadBooks() {
        bookList =  Managers.getDownloadManager().getAllBooks();
        updateListView();
    }

    private void updateListView() {
        if(bookAdapter == null)
            return;

        if(bookList!=null && bookList.size() > 0) {
            stateLayout.hideState();
            bookAdapter.setBooks(bookList);
        }else{
            bookAdapter.setBooks(bookList);
            stateLayout.showEmpty();

        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);

        if(playing) {
            int playText = SkinManager.getInstance().getColor(R.color.deep_text_c1);
            ViewUtils.setTextColors(playText, playStateText, operationText, operationIconText);
        }else {
            int shallowText = SkinManager.getInstance().getColor(R.color.shallow_text_c1);
            ViewUtils.setTextColors(shallowText, playStateText, operationText, operationIconText);
        }
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        super.restoreViewState(bundle);
        EventBus.getInstance().attachMessage(EventType.URGENT, downloadListener);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().detachMessage(EventType.URGENT, downloadListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
