package cn.zenrevik.base.uilib.kwnavigation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import cn.zenrevik.base.log.KwLogManager;

/**
 * Fragment navigator of KwNavHostFragment: registered under the name "fragment", so every
 * fragment destination of the graph is a NavigationHost.Destination.
 */
@Navigator.Name("fragment")
public class NavigationHost extends FragmentNavigator {

    private static final String TAG = "NavigationHost";

    public NavigationHost(@NonNull Context context, @NonNull FragmentManager manager, int containerId) {
        super(context, manager, containerId);
    }

    @NonNull
    @Override
    public Destination createDestination() {
        return new Destination(this);
    }

    /**
     * Each page is tagged with its class's simple name, so it can be found with
     * findFragmentByTag("MainFragment") etc. in the host's child fragment manager (the transaction
     * of FragmentNavigator adds it without a tag).
     */
    @NonNull
    @Override
    public Fragment instantiateFragment(@NonNull Context context, @NonNull FragmentManager fragmentManager,
                                        @NonNull String className, @Nullable Bundle args) {
        Fragment fragment = super.instantiateFragment(context, fragmentManager, className, args);
        try {
            java.lang.reflect.Field tag = Fragment.class.getDeclaredField("mTag");
            tag.setAccessible(true);
            tag.set(fragment, fragment.getClass().getSimpleName());
        } catch (ReflectiveOperationException e) {
            KwLogManager.infoPlain(TAG, "tag " + className + " failed: " + e);
        }
        return fragment;
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull FragmentNavigator.Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        KwLogManager.infoPlain(TAG, "navigate to " + destination.getClassName());
        return super.navigate(destination, args, navOptions, navigatorExtras);
    }

    /**
     * A fragment destination of the main graph.
     */
    public static class Destination extends FragmentNavigator.Destination {
        public Destination(@NonNull Navigator<? extends FragmentNavigator.Destination> navigator) {
            super(navigator);
        }
    }
}
