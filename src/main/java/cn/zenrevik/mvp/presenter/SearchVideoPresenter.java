/*
 * Searches videos through VideoApi when type is -1, keeping the Cancelable so onDestroy can cancel
 * it. The response goes to showError with its code when the list or its videos are null, to
 * showError(3) when the count is zero, and otherwise to the view's onListLoaded.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.video.VideoList;
import cn.zenrevik.open.VideoApi;
import cn.zenrevik.open.VideoResponseCallback;
import cn.zenrevik.open.base.Cancelable;

import callbacks.VideoPageCallback;

public class SearchVideoPresenter extends BaseRequestPresenter<VideoPageCallback> {
    private Cancelable request;

    public void searchVideos(int type, String keyword, int page, int size) {
        // The empty state is set even if type is not -1 and no request is made.
        super.showEmpty();
        if (type == -1) {
            request = VideoApi.searchVideos(keyword, page, size, true, new VideoResponseCallback<VideoList>() {
                @Override
                public void onResponse(int code, String msg, VideoList list) {
                    if (list != null && list.getVideos() != null) {
                        handleVideos(list);
                    } else {
                        // The code from the callback is used whether or not it signals a server
                        // error.
                        showError(code);
                    }
                }
            });
        }
    }

    private void handleVideos(VideoList kwList) {
        // A list with a zero count reports error code 3 instead of being shown.
        if (kwList.getCount() == 0) {
            showError(3);
        } else {
            showVideos(kwList);
        }
    }

    private void showVideos(VideoList list) {
        if (getView() != null) {
            getView().onListLoaded(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
