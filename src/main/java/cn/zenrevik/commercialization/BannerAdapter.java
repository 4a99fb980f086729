package cn.zenrevik.commercialization;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class BannerAdapter<T> extends RecyclerView.Adapter<BannerViewHolder> {
    private List<T> items;
    private BannerItemFactory viewHolderFactory;
    private AdItemClickListener itemClickListener;

    public BannerAdapter(BannerItemFactory viewHolderFactory, List<T> items) {
        this.viewHolderFactory = viewHolderFactory;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public int toRealPosition(int realPosition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[128] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(realPosition, this, 1028);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return realPosition >= items.size() ? realPosition % items.size() : realPosition;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[114] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 917).isSupported) {
            return;
        }
        int realPosition = toRealPosition(position);
        holder.bindData(items.get(realPosition));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[113] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 912).isSupported) {
                        return;
                    }
                    itemClickListener.onItemClick(realPosition);
                }
            });
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[114] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 914);
            if (result.isSupported) {
                return (BannerViewHolder) result.result;
            }
        }
        return viewHolderFactory.createViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(AdItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[118] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 948);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (items == null) {
            return 0;
        }
        return items.size() < 2 ? items.size() : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[114] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 919);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return viewHolderFactory.getViewType(toRealPosition(position));
    }
}
