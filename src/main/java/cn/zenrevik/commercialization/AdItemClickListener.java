package cn.zenrevik.commercialization;

public interface AdItemClickListener {
    void onItemClick(int position);
}
