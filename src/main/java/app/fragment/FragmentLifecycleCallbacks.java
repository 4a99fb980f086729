/*
 * Declares callbacks for fragment and activity lifecycle events: pause, resume, creation and view
 * creation of a fragment together with its FragmentManager, plus activity creation and
 * destruction. A concrete implementer must provide all six, since none has a default body.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Callbacks for fragment and activity lifecycle events.
 */
public interface FragmentLifecycleCallbacks {

    void onFragmentPaused(FragmentManager fm, Fragment f);

    void onFragmentResumed(FragmentManager fm, Fragment f);


    void onFragmentCreated(FragmentManager fm, Fragment f,
            Bundle savedInstanceState);


    void onFragmentViewCreated(FragmentManager fm, Fragment f,
            View v, Bundle savedInstanceState);



    void onActivityCreated(Activity activity, Bundle savedInstanceState);


    void onActivityDestroyed(Activity activity);
}
