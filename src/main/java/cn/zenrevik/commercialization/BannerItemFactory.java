package cn.zenrevik.commercialization;

import android.view.ViewGroup;

public interface BannerItemFactory {
    BannerViewHolder createViewHolder(ViewGroup parent, int viewType);

    int getViewType(int position);
}
