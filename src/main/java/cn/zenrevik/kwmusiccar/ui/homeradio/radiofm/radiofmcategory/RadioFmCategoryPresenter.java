/*
 * Loads the FM category list for a RadioFmCategoryView. requestFmList first calls showEmpty, then
 * asks FmApi for categories. The callback sends result type 0 to onFmListLoaded and any other type
 * to showError. A null or empty list that arrives with type 0 is reported as error code 3.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmcategory;

import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.FmApi;

import app.fm.FmCategory;

import java.util.List;

class RadioFmCategoryPresenter extends BaseRequestPresenter<RadioFmCategoryView> {

    public void requestFmList() {
        showEmpty();
        FmApi.fetchFmCategories((type, message, fmCategories) -> onResult(type, message, fmCategories));
    }

    private void onResult(int type, String message, List<FmCategory> fmCategories) {
        if (type == 0) {
            onFmListLoaded(fmCategories );
        } else {
            super.showError(type);
        }
    }

    private void onFmListLoaded(List<FmCategory> fmCategories) {
        if (fmCategories != null && fmCategories.size() != 0) {
            if (getView() != null) {
                getView().showFmList(fmCategories);
            }
        } else {
            showError(3);
        }
    }
}
