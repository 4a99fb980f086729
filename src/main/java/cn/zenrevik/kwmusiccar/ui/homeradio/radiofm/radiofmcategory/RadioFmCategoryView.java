/*
 * Callback contract through which the category presenter hands a non-empty category list to its
 * screen.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmcategory;

import callbacks.BaseCallback;

import app.fm.FmCategory;

import java.util.List;

interface RadioFmCategoryView extends BaseCallback {
    void showFmList(List<FmCategory> fmContents);
}
