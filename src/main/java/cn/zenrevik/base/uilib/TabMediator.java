/*
 * Wraps TabLayoutMediator and adapts the caller's listener to its tab configuration callback;
 * attach starts keeping tabs and pages in step, and detach stops it.
 */
package cn.zenrevik.base.uilib;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Keeps a TabLayout in step with a ViewPager2: one tab per page, selected together. Each tab is
 * set up by the listener when the tabs are (re)built.
 */
public class TabMediator {

    public interface ConfigureTabListener {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    private final TabLayoutMediator mediator;

    public TabMediator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
                       @NonNull ConfigureTabListener listener) {
        mediator = new TabLayoutMediator(tabLayout, viewPager, listener::onConfigureTab);
    }

    public void attach() {
        // TabLayoutMediator throws IllegalStateException if the ViewPager2 has no adapter yet or
        // if the mediator is already attached.
        mediator.attach();
    }

    public void detach() {
        // After detach the mediator can be attached again.
        mediator.detach();
    }
}
