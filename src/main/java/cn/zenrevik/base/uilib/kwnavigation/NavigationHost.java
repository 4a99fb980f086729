/*
 * Keeps two parallel deques: the destination ids, and the fragments shown for them. Each navigate
 * becomes one fragment transaction that hides the current top page and adds the new one under a
 * back stack name built from its position and destination id. popBackStack pops that named
 * transaction, and a singleTop navigate to the top page pops it and re-adds under the same name.
 * Only the ids are saved; after a restore, findPages looks the fragments up again in the manager,
 * and navigate and popBackStack call it before touching pages.
 */
package cn.zenrevik.base.uilib.kwnavigation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.ArrayDeque;
import java.util.Map;

import cn.zenrevik.base.log.KwLogManager;

/**
 * Fragment navigator of KwNavHostFragment: registered under the name "fragment", so every
 * fragment destination of the graph is a NavigationHost.Destination.
 * <p>
 * Unlike FragmentNavigator, which replaces the page shown, it hides the page shown and adds the
 * new one, so a page under another keeps its view (the pages react to onHiddenChanged); going
 * back pops that transaction: the top page is removed and the one below shown again. Its back
 * stack and saved state are FragmentNavigator's.
 */
@Navigator.Name("fragment")
public class NavigationHost extends FragmentNavigator {

    private static final String TAG = "NavigationHost";
    /**
     * onSaveState and onRestoreState store the destination ids under this key.
     */
    private static final String KEY_BACK_STACK_IDS = "androidx-nav-fragment:navigator:backStackIds";

    private final Context context;
    private final FragmentManager manager;
    private final int containerId;
    /** The destination ids of the pages, the first page first. */
    private final ArrayDeque<Integer> backStack = new ArrayDeque<>();
    /** The pages of backStack, as navigate made them (found again in the manager after a restore). */
    private final ArrayDeque<Fragment> pages = new ArrayDeque<>();

    public NavigationHost(@NonNull Context context, @NonNull FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    @NonNull
    @Override
    public Destination createDestination() {
        return new Destination(this);
    }

    /**
     * Each page is tagged with its class's simple name, so it can be found with
     * findFragmentByTag("MainFragment") etc. in the host's child fragment manager (the transaction
     * of navigate adds it without a tag).
     */
    @NonNull
    @Override
    public Fragment instantiateFragment(@NonNull Context context, @NonNull FragmentManager fragmentManager,
                                        @NonNull String className, @Nullable Bundle args) {
        Fragment fragment = super.instantiateFragment(context, fragmentManager, className, args);
        try {
            // mTag is a private field of Fragment, set by reflection so the add in navigate, which
            // passes no tag, keeps this one.
            java.lang.reflect.Field tag = Fragment.class.getDeclaredField("mTag");
            tag.setAccessible(true);
            tag.set(fragment, fragment.getClass().getSimpleName());
        } catch (ReflectiveOperationException e) {
            // On failure the page is still returned and used, only without a tag.
            KwLogManager.infoPlain(TAG, "tag " + className + " failed: " + e);
        }
        return fragment;
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull FragmentNavigator.Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        KwLogManager.infoPlain(TAG, "navigate to " + destination.getClassName());
        // A commit after the state is saved would throw, so the call returns null and no page or
        // id is added.
        if (manager.isStateSaved()) {
            KwLogManager.infoPlain(TAG, "navigate ignored: the state is saved");
            return null;
        }
        String className = destination.getClassName();
        // A relative class name such as ".ui.Page" is made absolute with the app's package name.
        if (className.charAt(0) == '.') {
            className = context.getPackageName() + className;
        }
        Fragment fragment = instantiateFragment(context, manager, className, args);
        fragment.setArguments(args);
        FragmentTransaction ft = manager.beginTransaction();
        // -1 means the option was not set. If any is set, all four are applied, with the unset
        // ones as 0 (no animation); e.g. only an enter animation gives (enter, 0, 0, 0).
        int enterAnim = navOptions != null ? navOptions.getEnterAnim() : -1;
        int exitAnim = navOptions != null ? navOptions.getExitAnim() : -1;
        int popEnterAnim = navOptions != null ? navOptions.getPopEnterAnim() : -1;
        int popExitAnim = navOptions != null ? navOptions.getPopExitAnim() : -1;
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            ft.setCustomAnimations(Math.max(enterAnim, 0), Math.max(exitAnim, 0),
                    Math.max(popEnterAnim, 0), Math.max(popExitAnim, 0));
        }
        // Must run before pages is read: after a restore pages is empty while backStack is not.
        findPages();
        int destId = destination.getId();
        boolean initialNavigation = backStack.isEmpty();
        // Navigating with launchSingleTop to the destination already on top replaces that page
        // instead of stacking a second one.
        boolean singleTopReplacement = navOptions != null && !initialNavigation
                && navOptions.shouldLaunchSingleTop() && backStack.peekLast() == destId;
        // The first page, and a singleTop replacement of it, go on no back stack of the manager,
        // so no manager pop can remove it.
        if (initialNavigation || (singleTopReplacement && backStack.size() == 1)) {
            // the first page replaces the one left (none, or one popped or put in its place)
            if (!pages.isEmpty()) {
                // Removes the page left from before, e.g. the first page kept when popBackStack
                // emptied backStack.
                ft.remove(pages.removeLast());
            }
        } else {
            if (singleTopReplacement) {
                // the top page's place on the manager's back stack goes to its replacement
                manager.popBackStack(backStackName(backStack.size(), destId), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                pages.removeLast();
            }
            // Hides the page that will sit under the new one; after a singleTop pop, that is the
            // page below the replaced one.
            ft.hide(pages.peekLast());
            // The name is the new page's 1-based position and its id. With ids [1, 2] on the
            // stack, navigating to 3 gives "3-3", and a singleTop replacement of 2 gives "2-2"
            // again, so popBackStack later finds it.
            ft.addToBackStack(backStackName(singleTopReplacement ? backStack.size() : backStack.size() + 1, destId));
        }
        ft.add(containerId, fragment);
        // Makes the new page the primary navigation fragment, so back presses and nested
        // navigation go to it first.
        ft.setPrimaryNavigationFragment(fragment);
        if (navigatorExtras instanceof Extras) {
            for (Map.Entry<View, String> shared : ((Extras) navigatorExtras).getSharedElements().entrySet()) {
                ft.addSharedElement(shared.getKey(), shared.getValue());
            }
        }
        ft.setReorderingAllowed(true);
        ft.commit();
        // pages gets the new page in every case, in step with backStack below.
        pages.add(fragment);
        // On singleTop the top id stays the same, so backStack is unchanged and null is returned.
        if (singleTopReplacement) {
            return null;
        }
        backStack.add(destId);
        return destination;
    }

    /**
     * Pops the top page's transaction: the page is removed and the one below shown again. The
     * first page is on no back stack of the manager: it stays until the next first page takes its
     * place.
     */
    @Override
    public boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        if (manager.isStateSaved()) {
            KwLogManager.infoPlain(TAG, "popBackStack ignored: the state is saved");
            return false;
        }
        findPages();
        // For a first page the name "1-id" was never added to the manager's back stack, so this
        // pop finds nothing and the page stays.
        manager.popBackStack(backStackName(backStack.size(), backStack.peekLast()), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        backStack.removeLast();
        // When backStack has just emptied, the first page is kept in pages so the next initial
        // navigate removes it. pages thus holds one entry per id, or one more while backStack is
        // empty.
        if (!backStack.isEmpty()) {
            pages.removeLast();
        }
        return true;
    }

    @Nullable
    @Override
    public Bundle onSaveState() {
        Bundle b = new Bundle();
        // Ids are written first page first, the order onRestoreState reads them back in.
        int[] ids = new int[backStack.size()];
        int index = 0;
        for (Integer id : backStack) {
            ids[index++] = id;
        }
        b.putIntArray(KEY_BACK_STACK_IDS, ids);
        return b;
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedState) {
        int[] ids = savedState != null ? savedState.getIntArray(KEY_BACK_STACK_IDS) : null;
        // Without saved ids the current backStack is kept. pages is not restored; findPages fills
        // it on next use.
        if (ids != null) {
            backStack.clear();
            for (int id : ids) {
                backStack.add(id);
            }
        }
    }

    /**
     * After a restore the manager has made the pages again: they are its fragments in the
     * container, in the order they were added.
     */
    private void findPages() {
        // Runs only when pages is empty but ids exist, i.e. right after a restore; hidden pages
        // count too, as they are still added.
        if (pages.isEmpty() && !backStack.isEmpty()) {
            for (Fragment f : manager.getFragments()) {
                // A fragment's id is the container it was added to, so the pages of this host
                // match containerId.
                if (f.getId() == containerId) {
                    pages.add(f);
                }
            }
        }
    }

    @NonNull
    private String backStackName(int backStackIndex, int destId) {
        // Index 3 and destination id 7 give "3-7".
        return backStackIndex + "-" + destId;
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
