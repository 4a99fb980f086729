package cn.zenrevik.kwmusiccar.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    @Deprecated
    protected Fragment fragment; //todo 之后去除fragment
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    private View.OnClickListener itemClickAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = -1;
                try {
                    position = Integer.parseInt(v.getTag() + "");
                } catch (NumberFormatException ignore) {
                }
                if (position >= 0) {
                    itemClickListener.onItemClick(BaseRecyclerAdapter.this, position);
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickAction);
    }

    public void detachFragment() {
        fragment = null;
    }

    public abstract Object getItem(int position);

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Drops what the adapter holds of its page (the fragment and the click listener); subclasses
     * add their own listeners.
     */
    public void release() {
        detachFragment();
        itemClickListener = null;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
