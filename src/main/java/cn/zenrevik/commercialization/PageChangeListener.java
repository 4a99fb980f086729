package cn.zenrevik.commercialization;

public interface PageChangeListener {
    void onPageSelected(int position);
}
