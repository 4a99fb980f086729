package com.lordaren.ixvato.memory.viewdetect

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragment.FragmentLifecycleCallbacks
import app.fragment.LifecycleDispatcher
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.ViewIdNames
import com.lordaren.ixvato.memory.util.sharedMonitorThread
import java.lang.ref.WeakReference

object RootViewDetector : FragmentLifecycleCallbacks {
    //用于保存View节点信息的数据
    private val detectors = arrayListOf<ViewDetectListener>()
    //视图树信息发生变化
    class ViewLayoutListener(private val pageName: String, rootView: View) : ViewTreeObserver.OnGlobalLayoutListener {
        private val delayMillis = 1000L
        private var messageWhat = 0
        private var rootViewRef: WeakReference<View>? = WeakReference(rootView)
        private var depth = 0
        private val handler = object : Handler(sharedMonitorThread.looper) {
            override fun handleMessage(msg: Message) {
                val rootView = rootViewRef?.get()
                if (rootView != null && rootView is ViewGroup) {
                    synchronized(detectors) {
                        MemoryLog.d(tag, "onGlobalLayout:" + rootView)
                        depth = 0
                        detectors.forEach {
                            it.onStart()
                        }
                        detect(
                            ViewIdNames.helper.describeObject(
                                rootView,
                                null
                            ), rootView
                        )
                        detectors.forEach {
                            it.onStop()
                        }
                    }
                }
            }
        }

        /**
         * 遍历根View对应的视图树
         */
        private fun detect(viewChain: String, view: View?) {
            if (view == null) {
                return
            }
            if (depth != 0) {
                synchronized(fragmentViews) {
                    val iterator = fragmentViews.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().get() == view) {
                            MemoryLog.d(
                                tag,
                                "[detectView]find fragment view, just return."
                            )
                            return
                        }
                    }
                }
            }


            depth++

            detectors.forEach {
                it.onViewDetected(pageName, viewChain, view)
            }

            if (view is ViewGroup && view.childCount > 0) {
                var i = 0
                val size: Int = view.childCount
                while (i < size) {
                    val child = view.getChildAt(i)
                    child?.apply {
                        detect(
                            viewChain + " \n " + ViewIdNames.helper.describeObject(
                                child,
                                i
                            ), child
                        )
                    }
                    ++i
                }
            }
        }

        override fun onGlobalLayout() {
            handler.removeMessages(messageWhat)
            handler.sendEmptyMessageDelayed(messageWhat, delayMillis)
        }
    }


    private const val tag = "RootViewDetect"
    //用于保存ViewLayoutListener信息
    private val layoutListeners = SparseArray<ViewLayoutListener>()
    //Fragment 内的View
    private val fragmentViews = arrayListOf<WeakReference<View>>()
    override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedBundle: Bundle?) {
        val fragmentName =
            ViewIdNames.helper.describeObject(fragment, null)
        MemoryLog.d(
            tag,
            "[onFragmentCreated] fragmentName:$fragmentName"
        )

    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        view: View,
        savedBundle: Bundle?
    ) {
        val fragmentName =
            ViewIdNames.helper.describeObject(fragment, null)
        MemoryLog.d(
            tag,
            "[onFragmentViewCreated] fragmentName:$fragmentName, view:$view"
        )
        val treeObserver = view.viewTreeObserver
        val listener = ViewLayoutListener(
            fragmentName,
            view
        )
        treeObserver.addOnGlobalLayoutListener(listener)
        layoutListeners.put(view.hashCode(), listener)
        //找出fragment
        synchronized(fragmentViews) {
            fragmentViews.add(WeakReference(view))
        }
    }

    override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        val fragmentName = fragment.javaClass.simpleName
        MemoryLog.d(
            tag,
            "[onFragmentDestroyed] fragmentName:$fragmentName"
        )
        fragment.view?.let {
            val listener = layoutListeners[it.hashCode()]
            if (listener != null) {
                it.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                it.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }
            synchronized(fragmentViews) {
                if (fragmentViews.none { ref -> ref.get() == it }) {
                    fragmentViews.add(WeakReference(it))
                }
            }
        }
    }

    override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
        val view = fragment.view
        val fragmentName =
            ViewIdNames.helper.describeObject(fragment, null)
        MemoryLog.d(
            tag,
            "[onFragmentViewDestroyed] fragmentName:$fragmentName"
        )
        view?.let {
            val treeObserver = it.viewTreeObserver
            val listener = layoutListeners[it.hashCode()]
            if (listener != null) {
                treeObserver.removeOnGlobalLayoutListener(listener)
            }
            synchronized(fragmentViews) {
                var toRemove: WeakReference<View>? = null
                for (f in fragmentViews) {
                    if (f.get() == it) {
                        toRemove = f
                    }
                }
                if (toRemove != null) {
                    fragmentViews.remove(toRemove)
                }
            }
        }
    }

    fun register() {
        LifecycleDispatcher.addListener(this)
    }

    fun addDetector(detector: ViewDetectListener) {
        synchronized(detectors) {
            detectors.add(detector)
        }
    }

    fun removeDetector(detector: ViewDetectListener) {
        synchronized(detectors) {
            if (detectors.contains(detector)) {
                detectors.remove(detector)
            }
        }
    }


    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val activityName =
            ViewIdNames.helper.describeObject(activity, null)
        val decorView = activity.window.decorView
        MemoryLog.d(
            tag,
            "[onActivityCreated] actName:$activityName, decorView:$decorView"
        )
        val treeObserver = decorView.viewTreeObserver
        val listener = ViewLayoutListener(
            activityName,
            decorView
        )
        treeObserver.addOnGlobalLayoutListener(listener)
        layoutListeners.put(decorView.hashCode(), listener)

    }


    override fun onActivityDestroyed(activity: Activity) {
        val activityName =
            ViewIdNames.helper.describeObject(activity, null)
        MemoryLog.d(tag, "[onActivityDestroyed] actName:$activityName")
        val decorView = activity.window.decorView
        val treeObserver = decorView.viewTreeObserver
        val listener = layoutListeners[decorView.hashCode()]
        if (listener != null) {
            treeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
