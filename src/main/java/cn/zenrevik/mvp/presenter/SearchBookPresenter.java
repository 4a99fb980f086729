/*
 * Searches books by packing the search parameters into a BookDetail and passing it to
 * BookApi.searchBooks with this presenter as the ResultCallback. onResult then shows a non-empty
 * result list or reports an error code.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SearchBookInfo;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.BookDetail;

import callbacks.BookListPageCallback;

public class SearchBookPresenter extends BaseRequestPresenter<BookListPageCallback> implements ResultCallback<SearchBookInfo> {

    public void searchBooks(String title, int page, int size) {
        super.showEmpty();
        // The BookDetail fields carry the query: title is the constant "album", pages holds page,
        // wordCount holds size and cover holds the search title.
        BookDetail bookDetail = new BookDetail();
        bookDetail.setTitle("album");
        bookDetail.setPages(page);
        bookDetail.setWordCount(size);
        bookDetail.setCover(title);
        BookApi.searchBooks(bookDetail,this);
    }

    private void showSearchBooks(SearchBookInfo info) {
        if (getView() != null) {
            KwList<BookBean> list=new KwList<>();
            // With a null info the view still receives an empty KwList.
            if (info!=null){
                list.setItems(info.getBooks());
                list.setCount(info.getTotal());
            }
            getView().onListLoaded(list);
        }
    }

    @Override
    public void onResult(ErrorInfo errorInfo, SearchBookInfo searchBookInfo) {
        // Only code 200 counts as success; errorInfo is dereferenced directly, so it must be
        // non-null.
        if (errorInfo.code==200){
            // A null result, a null or empty book list, or a total of 0 all report code 3.
            if (searchBookInfo != null && searchBookInfo.getBooks() != null && !searchBookInfo.getBooks().isEmpty() && searchBookInfo.getTotal() != 0) {
                showSearchBooks(searchBookInfo);
            }else{
                showError(3);
            }
        }else{
            // Every non-200 code is collapsed to 1 instead of being passed through.
            showError(1);
        }
    }

}
