/*
 * Drives a floating ad pendant in the main activity: a single current icon that can expand into a
 * horizontal heap of every ad icon and collapse back. setAds stores the list and shows its first
 * entry through showCurrentAd. Taps go through handleAdClick, which either expands the heap via
 * expandIcons when several ads are held or opens the ad's landing page through openAdPage. The
 * shared flags multipleAds and iconsExpanded pick between those two paths, and toggleIconsHeap
 * clears iconsExpanded while shrinking the heap back to one icon. Views are bound by initViews
 * from the activity, and most methods first pass a switch-bit check that can hand the call to a
 * proxy.
 */
package cn.zenrevik.commercialization;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import admodel.AdLandingInfo;
import ad.AdInfo;
import app.ad.AdUrlUtils;
import cn.zenrevik.base.imageloader.glide.KwGlideUrl;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.RoundedCornersTransform;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ad.TencentAdManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import app.image.ImageHelper;
import glide.GlideUtils;
import app.base2.MessageDispatcher;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AdPendantCtrl {
    private static final String TAG = AdPendantCtrl.class.getSimpleName();
    /**
     * Lazily created by getInstance and reset to null by clearInstance, after which the next
     * getInstance rebinds views from whatever main activity exists at that moment.
     */
    private static AdPendantCtrl instance = null;

    /**
     * View references looked up in initViews; they stay null if initViews ran with no activity,
     * which is why the methods below check most of them before use.
     */
    private View layoutAd;
    private View currentIconLayout;
    private ImageView currentIconImage;
    private TextView currentLabel;
    private View iconsHeapLayout;
    private LinearLayout iconsHeapContainer;
    private View iconsHeapClose;

    /**
     * Shared Glide options built in initViews, with rounded corners plus a fallback and error
     * image, applied to both the current icon and each heap icon.
     */
    private KwRequestOptions imageOptions;

    private AdLandingInfo sourceCtrl;

    /**
     * The ad list from setAds; expandIcons builds one heap icon per entry in list order.
     */
    private List<AdInfo> ads;
    /**
     * True when more than one ad is held, computed in showCurrentAd and cleared by the close
     * button; together with iconsExpanded it decides whether a tap expands the heap or opens the
     * ad.
     */
    private boolean multipleAds;
    /**
     * Set only after expandIcons fills the container and cleared by toggleIconsHeap, so with
     * several ads the first tap expands and the next one opens.
     */
    private boolean iconsExpanded = false;

    /**
     * Inserts a heap icon for adInfo at index i and then removes the view at index i2, each step
     * skipped when its ad is null or its index negative. Removal runs after insertion, so i2
     * counts the new view: inserting at 0 and removing at 2 drops the view that sat at index 1
     * before. The ad is stored as the view's tag, so the click listener reads it back from the
     * tapped view.
     */
    private void addAdInfoToView(AdInfo adInfo, int i, AdInfo adInfo2, int i2) {
        byte[] bArr = SwordSwitches.switches1;
        // When this switch bit is set and the proxy reports the call supported, the proxy handles
        // it and the normal body is skipped; the same guard opens the other methods and listeners
        // below.
        if (bArr != null && ((bArr[129] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{adInfo, Integer.valueOf(i), adInfo2, Integer.valueOf(i2)}, this, 1037);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        LinearLayout linearLayout = this.iconsHeapContainer;
        if (linearLayout != null) {
            if (adInfo != null && i >= 0) {
                Context context = linearLayout.getContext();
                View iconView = View.inflate(context, R.layout.tencent_ad_icon_item, null);
                iconView.setTag(adInfo);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        byte[] bArr2 = SwordSwitches.switches1;
                        if (bArr2 != null && ((bArr2[104] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 840).isSupported) {
                            return;
                        }
                        AdInfo tappedAd = (AdInfo) view.getTag();
                        // Once the heap is showing, a tap opens the tapped ad;
                        // while collapsed, a tap with more than one ad expands the heap instead.
                        if (AdPendantCtrl.this.iconsHeapLayout.getVisibility() == View.VISIBLE) {
                            AdPendantCtrl.this.handleAdClick(tappedAd);
                        } else if (TencentAdManager.getInstance().getIconCount() > 1) {
                            AdPendantCtrl.this.expandIcons();
                        } else {
                            AdPendantCtrl.this.handleAdClick(tappedAd);
                        }
                    }
                });
                ImageView imageView = (ImageView) iconView.findViewById(R.id.ad_icons_iv);
                // The view is placed first and its image requested afterwards; an ad without a
                // picture leaves the item with no loaded image.
                this.iconsHeapContainer.addView(iconView, i);
                loadIconImage(adInfo, context, imageView);
            }
            if (adInfo2 == null || i2 < 0) {
                return;
            }
            this.iconsHeapContainer.removeViewAt(i2);
        }
    }

    /**
     * Routes a tap: with several ads and the heap collapsed it expands the heap, otherwise it
     * opens the ad page. Example: with three ads, the first tap on the current icon expands, and a
     * tap on a heap icon afterwards opens that ad because expandIcons set iconsExpanded. A null ad
     * does nothing.
     */
    private void handleAdClick(AdInfo adInfo) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[147] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(adInfo, this, 1181).isSupported) {
            return;
        }
        if (adInfo != null) {
            if (this.multipleAds && !this.iconsExpanded) {
                expandIcons();
            } else {
                openAdPage(adInfo);
            }
        }
    }

    /**
     * Builds an unstarted int animator running for 200 ms from width i to width i2;
     * toggleIconsHeap attaches the listeners that apply each value. From 480 to 80, for example,
     * it emits widths falling from 480 to 80, each passed to setHeapWidth.
     */
    private ValueAnimator createWidthAnimator(int i, int i2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[146] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, 1172);
            if (proxyMoreArgs.isSupported) {
                return (ValueAnimator) proxyMoreArgs.result;
            }
        }
        ValueAnimator animator = ValueAnimator.ofInt(i, i2);
        animator.setDuration(200L);
        return animator;
    }

    private void onExpandStateChanged() {
    }

    /**
     * Swaps the current icon for the heap and rebuilds the heap from the ads list, then queues a
     * MessageDispatcher task that collapses it through the animated path.
     */
    private void expandIcons() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[143] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1147).isSupported) {
            return;
        }
        ImageHelper.setViewGone(this.currentIconLayout);
        ImageHelper.setViewVisible(this.iconsHeapLayout);
        if (this.iconsHeapContainer != null) {
            // Clearing first keeps a repeated expand from duplicating icons.
            this.iconsHeapContainer.removeAllViews();
            // The container grows to fit every icon before they are added.
            setHeapWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < this.ads.size(); i++) {
                // Passing null and -1 skips the removal step, so each ad is appended at its own
                // list index.
                addIcon(this.ads.get(i), i, null, -1);
            }
            // Only reached with a container present; without one the heap is shown empty and the
            // flag stays false, yet the collapse is still queued.
            this.iconsExpanded = true;
            onExpandStateChanged();
        }
        // collapse the expanded icons again later
        MessageDispatcher.getInstance().sendMessage(15000, new MessageDispatcher.MessageTask() {
            @Override // app.base2.MessageDispatcher.MessageTask
            public void onMessage() {
                byte[] bArr2 = SwordSwitches.switches1;
                if (bArr2 != null && ((bArr2[106] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 850).isSupported) {
                    return;
                }
                AdPendantCtrl.this.toggleIconsHeap(true);
            }
        });
    }

    /**
     * Creates the controller on first use; the constructor binds views from the main activity's
     * current instance, so views bind only if that activity exists at that moment.
     */
    public static AdPendantCtrl getInstance() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[110] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 886);
            if (proxyOneArg.isSupported) {
                return (AdPendantCtrl) proxyOneArg.result;
            }
        }
        if (instance == null) {
            instance = new AdPendantCtrl();
        }
        return instance;
    }

    private AdPendantCtrl() {
        initViews(MainActivity.getInstance());
    }

    /**
     * Collapses the heap back to the single current icon. With z true the container width animates
     * from its current width down to one icon size and the views swap when the animation ends or
     * is cancelled; with z false width and views change at once. iconsExpanded is cleared right
     * after the animation starts, while the heap is still on screen, so a heap tap during the
     * animation reaches handleAdClick with the flag already false.
     */
    private void toggleIconsHeap(boolean z) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[144] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 1157).isSupported) {
            return;
        }
        if (this.iconsHeapContainer != null) {
            // The collapsed width is one icon's pixel size, used as the target in both branches.
            int iconSize = this.iconsHeapContainer.getResources().getDimensionPixelSize(R.dimen.tencent_ad_icon_size);
            if (z) {
                ValueAnimator widthAnimator = createWidthAnimator(this.iconsHeapContainer.getWidth(), iconSize);
                widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        byte[] bArr2 = SwordSwitches.switches1;
                        if (bArr2 != null && ((bArr2[105] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(valueAnimator, this, 848).isSupported) {
                            return;
                        }
                        int width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        AdPendantCtrl.this.setHeapWidth(width);
                    }
                });
                widthAnimator.addListener(new Animator.AnimatorListener() {
                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationCancel(Animator animator) {
                        byte[] bArr2 = SwordSwitches.switches1;
                        if (bArr2 != null && ((bArr2[106] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(animator, this, 856).isSupported) {
                            return;
                        }
                        // Cancel restores the same views as a normal end, so an interrupted
                        // collapse still shows the current icon again.
                        ImageHelper.setViewGone(AdPendantCtrl.this.iconsHeapLayout);
                        ImageHelper.setViewVisible(AdPendantCtrl.this.currentIconLayout);
                    }

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        byte[] bArr2 = SwordSwitches.switches1;
                        if (bArr2 != null && ((bArr2[106] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(animator, this, 851).isSupported) {
                            return;
                        }
                        ImageHelper.setViewGone(AdPendantCtrl.this.iconsHeapLayout);
                        ImageHelper.setViewVisible(AdPendantCtrl.this.currentIconLayout);
                    }
                });
                widthAnimator.start();
            } else {
                setHeapWidth(iconSize);
                ImageHelper.setViewGone(this.iconsHeapLayout);
                ImageHelper.setViewVisible(this.currentIconLayout);
            }
            this.iconsExpanded = false;
        }
    }

    /**
     * Opens the ad's landing page in AdOpenActivity with the skip URL as the url extra and reports
     * the open through AdLogReporter with type argument 1, where showCurrentAd reports with 0.
     * Static so callers can open an ad without the controller; it needs the main activity instance
     * and returns quietly when that or the ad is null.
     */
    public static void openAdPage(AdInfo adInfo) {
        byte[] bArr = SwordSwitches.switches1;
        if ((bArr != null && ((bArr[148] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(adInfo, null, 1190).isSupported) || adInfo == null) {
            return;
        }
        Activity currentActivity = MainActivity.getInstance();
        if (currentActivity == null) {
            KwLogManager.infoPlain(TAG, "activity is null");
            return;
        }
        // Only an ad with a non-empty skip URL is opened and reported; an empty one is just
        // logged.
        if (StringUtils.isNotEmpty(adInfo.skipUrl)) {
            Intent intent = new Intent(MainActivity.getInstance(), AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", adInfo.skipUrl);
            currentActivity.startActivity(intent);
            AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 1), "");
        } else {
            KwLogManager.infoPlain(TAG, " AdInfo skipUrl is null");
        }
        // Logged for each non-null ad once an activity exists, including when the URL is empty.
        KwLegacyLog.infoLegacy("kuwolog", "kuwolog openAdPage: " + adInfo.skipUrl);
    }

    /**
     * Requests a heap icon image through Glide with the shared options; an empty picture address
     * loads nothing.
     */
    private void loadIconImage(AdInfo adInfo, Context context, ImageView imageView) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[146] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adInfo, context, imageView}, this, 1169).isSupported) {
            return;
        }
        if (adInfo != null && StringUtils.isNotEmpty(adInfo.pic)) {
            GlideUtils.getRequestManager(context).load(adInfo.pic).apply(this.imageOptions).into(imageView);
        }
    }

    /**
     * Changes the container's existing layout params and sets them back so the new width takes
     * effect; accepts WRAP_CONTENT as well as pixel sizes.
     */
    private void setHeapWidth(int i) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[145] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(i), this, 1166).isSupported) {
            return;
        }
        if (this.iconsHeapContainer != null) {
            ViewGroup.LayoutParams layoutParams = this.iconsHeapContainer.getLayoutParams();
            layoutParams.width = i;
            this.iconsHeapContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Public entry for heap updates, with the same arguments and rules as addAdInfoToView.
     */
    public void addIcon(AdInfo adInfo, int i, AdInfo adInfo2, int i2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[124] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adInfo, Integer.valueOf(i), adInfo2, Integer.valueOf(i2)}, this, 995).isSupported) {
            return;
        }
        addAdInfoToView(adInfo, i, adInfo2, i2);
    }

    /**
     * Used when an ad has no picture: clears the layout's click handler and background (color 0 is
     * fully transparent), hides the label and moves the click to the image view. That click
     * expands the heap when the ad manager reports more than one icon and otherwise routes adInfo
     * through handleAdClick.
     */
    public void resetCurrentIcon(AdInfo adInfo) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[123] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(adInfo, this, 987).isSupported) {
            return;
        }
        View view = this.currentIconLayout;
        if (view != null) {
            view.setOnClickListener(null);
            this.currentIconLayout.setBackgroundColor(0);
        }
        ImageHelper.setViewGone(this.currentLabel);
        ImageView imageView = this.currentIconImage;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    byte[] bArr2 = SwordSwitches.switches1;
                    if (bArr2 != null && ((bArr2[103] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(view2, this, 832).isSupported) {
                        return;
                    }
                    if (TencentAdManager.getInstance().getIconCount() > 1) {
                        AdPendantCtrl.this.expandIcons();
                    } else {
                        AdPendantCtrl.this.handleAdClick(adInfo);
                    }
                }
            });
        }
    }

    /**
     * The next getInstance builds a new controller and rebinds views; listeners already set on
     * views still refer to this one.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Stores the list and shows its first ad; an empty list is stored but leaves the pendant as it
     * was.
     */
    public void setAds(List<AdInfo> list) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[111] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(list, this, 895).isSupported) {
            return;
        }
        this.ads = list;
        if (list.size() > 0) {
            showCurrentAd(list.get(0));
        }
    }

    /**
     * Shows or hides the whole pendant container; the close button hides it through this path.
     */
    public void setAdVisible(boolean z) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[128] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 1031).isSupported) {
            return;
        }
        if (z) {
            ImageHelper.setViewVisible(this.layoutAd);
        } else {
            ImageHelper.setViewGone(this.layoutAd);
        }
    }

    /**
     * Shows adInfo as the single current icon, recomputes multipleAds from the stored list and
     * hides the heap. With a picture it loads the image, sets the panel background and tap
     * handler, and reports the impression with type argument 0; without one it falls back to
     * resetCurrentIcon and reports nothing.
     */
    public void showCurrentAd(final AdInfo adInfo) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[115] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(adInfo, this, 922).isSupported) {
            return;
        }
        this.multipleAds = this.ads != null && this.ads.size() > 1;
        setAdVisible(true);
        ImageHelper.setViewVisible(this.currentIconLayout);
        ImageHelper.setViewGone(this.iconsHeapLayout);
        if (adInfo != null) {
            if (this.currentIconImage != null && StringUtils.isNotEmpty(adInfo.pic)) {
                // The picture address is wrapped in a KwGlideUrl model here, while heap icons load
                // the raw string.
                KwGlideUrl glideUrl = ImageHelper.createGlideModel(adInfo.pic);
                GlideUtils.getRequestManager(KwApp.getInstance()).load(glideUrl).apply(this.imageOptions).into(this.currentIconImage);
            }
            if (!TextUtils.isEmpty(adInfo.pic)) {
                if (this.currentIconLayout != null) {
                    this.currentIconLayout.setBackgroundResource(R.drawable.ad_panel_bg);
                    this.currentIconLayout.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            byte[] bArr2 = SwordSwitches.switches1;
                            if (bArr2 != null && ((bArr2[103] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 826).isSupported) {
                                return;
                            }
                            AdPendantCtrl.this.handleAdClick(adInfo);
                        }
                    });
                }
                AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 0), "");
                // Returning here keeps resetCurrentIcon from undoing the background and listener
                // just set.
                return;
            }
            resetCurrentIcon(adInfo);
        }
    }

    /**
     * Binds every view from the activity and wires the two close buttons; a null activity returns
     * before any field is set, leaving the views null.
     */
    public void initViews(Activity activity) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[128] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(activity, this, 1025).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The corner radius is the x6 dimension converted to pixels with this activity's
        // resources.
        this.imageOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.music_default_small).setErrorRes(R.drawable.music_default_small).setTransform(new RoundedCornersTransform(activity.getResources().getDimensionPixelOffset(R.dimen.x6)));
        this.layoutAd = activity.findViewById(R.id.layout_ad);
        this.currentIconLayout = activity.findViewById(R.id.ad_current_icon_layout);
        this.currentIconImage = (ImageView) activity.findViewById(R.id.ad_current_icon_iv);
        this.currentLabel = (TextView) activity.findViewById(R.id.ad_current_label_tv);
        this.iconsHeapLayout = activity.findViewById(R.id.ad_icons_heap_layout);
        this.iconsHeapContainer = (LinearLayout) activity.findViewById(R.id.ad_icons_heap_container);
        this.iconsHeapClose = activity.findViewById(R.id.ad_icons_heap_close);
        // The heap's close button collapses with the width animation, the same path as the queued
        // collapse.
        this.iconsHeapClose.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                byte[] bArr2 = SwordSwitches.switches1;
                if (bArr2 != null && ((bArr2[104] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 833).isSupported) {
                    return;
                }
                AdPendantCtrl.this.toggleIconsHeap(true);
            }
        });
        activity.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                byte[] bArr2 = SwordSwitches.switches1;
                if (bArr2 != null && ((bArr2[105] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 841).isSupported) {
                    return;
                }
                // With multipleAds cleared, a later tap on the current icon opens the ad directly
                // until showCurrentAd recomputes the flag.
                AdPendantCtrl.this.multipleAds = false;
                AdPendantCtrl.this.setAdVisible(false);
                // Besides hiding this pendant, the ad manager is asked to close all its icons.
                TencentAdManager.getInstance().closeAllIcons();
            }
        });
        if (this.sourceCtrl != null) {
            ImageHelper.setViewVisible(this.layoutAd);
        }
    }
}
