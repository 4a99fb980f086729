package cn.zenrevik.kwmusiccar.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OvershootAppBarBehavior extends AppBarLayout.Behavior
{

    private int maxHeight;
    private int minHeight;
    private int stickyHeight;
    private ViewGroup header;
    private View image;
    private ValueAnimator animator;

    private static final String OVERSHOOT_TAG = "OverShoot";
    private static final String STICKY_TAG = "Sticky";

    private float clampScale(float scale)
    {
        if (scale > 1.4f)
            return 1.4f;
        if (scale < 1.0f)
            return 1.0f;
        return scale;
    }

    private int getChildrenHeight(AppBarLayout abl)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[623] >> 3 & 1) > 0)
        {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(abl, this, 4988);
            if (proxyResult.isSupported)
                return (Integer) proxyResult.result;
        }
        int height = 0;
        int childCount = abl.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = abl.getChildAt(i);
            LinearLayout.LayoutParams lp = (AppBarLayout.LayoutParams) child.getLayoutParams();
            height += child.getMeasuredHeight() + (lp.topMargin + lp.bottomMargin);
        }
        return Math.max(0, height);
    }

    public OvershootAppBarBehavior()
    {
        super();
    }

    public OvershootAppBarBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void cancelAnimator()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[625] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5003).isSupported)
            return;
        if (animator != null && animator.isRunning())
            animator.cancel();
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[627] >> 0 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{coordinatorLayout, child,
                target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type}, this, 5017).isSupported)
            return;
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[622] >> 0 & 1) > 0)
        {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, child, parentWidthMeasureSpec,
                    widthUsed, parentHeightMeasureSpec, heightUsed}, this, 4977);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }
        boolean result = super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        // 获取高度有变化
        boolean isChildHeightChanged = false;
        View stickyView = child.findViewWithTag(STICKY_TAG);

        if (stickyView != null)
        {
            isChildHeightChanged = stickyHeight != stickyView.getMeasuredHeight();
            stickyHeight = stickyView.getMeasuredHeight();

        }
        if (0 == minHeight && 0 != child.getHeight() || isChildHeightChanged)
        {
            minHeight = getChildrenHeight(child);
            maxHeight = (int) (minHeight * 1.4f);
        }

        return result;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[627] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{coordinatorLayout, child,
                target, dx, dy, consumed, type}, this, 5021).isSupported)
            return;
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        if (type == ViewCompat.TYPE_TOUCH)
        {
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            int bottom = child.getBottom() - dy;

            if (bottom < minHeight || bottom > maxHeight)
                return;

            // 设置 ViewGroup 高度
            layoutParams.height = bottom - stickyHeight;
            header.setLayoutParams(layoutParams);
            child.setBottom(bottom);

            // 缩放计算
            float scale = clampScale((float) (bottom - stickyHeight) / (minHeight - stickyHeight));
            image.setScaleY(scale);
            image.setScaleX(scale);

            target.setScrollY(0);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[624] >> 3 & 1) > 0)
        {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, child, directTargetChild, target,
                    nestedScrollAxes, type}, this, 4996);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }
        super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);

        if (header == null)
        {
            header = parent.findViewWithTag(OVERSHOOT_TAG);

            for (int i = 0; i < header.getChildCount(); i++)
            {
                View view = header.getChildAt(i);
                if (view instanceof ImageView)
                {
                    image = view;
                    break;
                }
            }
        }

        cancelAnimator();

        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[625] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{coordinatorLayout, child, target, type}, this, 5006).isSupported)
            return;
        super.onStopNestedScroll(coordinatorLayout, child, target, type);

        if (animator == null)
        {
            animator = new ValueAnimator();
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    byte[] listenerSwitches = SwordSwitches.switches1;
                    if (listenerSwitches != null && (listenerSwitches[619] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(animation, this, 4955).isSupported)
                        return;

                    if (header == null || image == null)
                        return;

                    ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                    // 设置 ViewGroup 高度
                    layoutParams.height = (int) animation.getAnimatedValue() - stickyHeight;
                    header.setLayoutParams(layoutParams);
                    child.setBottom((int) animation.getAnimatedValue());
                    // 缩放计算
                    if (image == null)
                        return;
                    float scale = clampScale((float) layoutParams.height / (minHeight - stickyHeight));
                    image.setScaleY(scale);
                    image.setScaleX(scale);
                }
            });
        }
        if (child.getBottom() > minHeight)
        {
            animator.setIntValues(child.getBottom(), minHeight);
            animator.start();
        }
    }
}
