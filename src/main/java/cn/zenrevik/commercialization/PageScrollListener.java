package cn.zenrevik.commercialization;

import androidx.recyclerview.widget.RecyclerView;

public interface PageScrollListener {
    void onScrollStart(RecyclerView recyclerView, int currItem, int pageSize);

    void onScrollEnd(RecyclerView recyclerView, int currItem, int pageSize);
}
