/*
 * Swaps NavHostFragment's default fragment navigator for NavigationHost, which hides and adds
 * pages instead of replacing them, and tells it which container view holds the pages.
 */
package cn.zenrevik.base.uilib.kwnavigation;

import androidx.annotation.NonNull;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

/**
 * The navigation host of the main screen: a NavHostFragment whose fragment destinations go
 * through NavigationHost.
 */
public class KwNavHostFragment extends NavHostFragment {

    @NonNull
    @Override
    protected Navigator<? extends FragmentNavigator.Destination> createFragmentNavigator() {
        // NavigationHost is registered under the name "fragment", so it takes the place of the
        // navigator NavHostFragment would create here.
        return new NavigationHost(requireContext(), getChildFragmentManager(), getContainerId());
    }

    /**
     * The id of the view that holds the destinations: the host's own view when it has an id,
     * else the default container id of NavHostFragment.
     */
    private int getContainerId() {
        int id = getId();
        // getId() is 0 when the fragment was added without a container or id.
        if (id != 0 && id != android.view.View.NO_ID) {
            return id;
        }
        return androidx.navigation.fragment.R.id.nav_host_fragment_container;
    }
}
