package cn.zenrevik.kwmusiccar.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.DataListAdapter;
import cn.zenrevik.kwmusiccar.ui.adapter.QualityAdapter;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectOption;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.tingshu.adapter.SpeedListAdapter;
import cn.zenrevik.tingshu.view.SkipTimeListener;
import cn.zenrevik.tingshu.view.SkipTimeSeekBar;
import cn.zenrevik.tingshu.view.SkipTimeSeekBarItem;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;
import cn.zenrevik.unkeep.vip.charge.QualityChecker;
import cn.zenrevik.unkeep.vip.web.WebPayActivity;

import app.ad.AdUrlUtils;
import ad.AdInfo;
import app.log2.AppLogger;
import glide.GlideUtils;
import glide.RoundedCorners;
import app.image.ImageHelper;
import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.prefs.SkipAdTimeStore;
import app.spacing.SpaceItemDecoration;

import com.bumptech.glide.load.resource.bitmap.i_2;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Holds only static methods and no fields, so every call builds a fresh dialog and no state is
 * kept here between calls.
 */
public class DialogUtils {
  /**
   * Shows a charge prompt chosen by the entrance; any entrance not named in the switch returns
   * without showing anything.
   */
  public static void showMusicChargeDialog(
      Context pContext,
      Music pMusic,
      MusicChargeConstant.MusicChargeEntrance pMusicChargeEntrance,
      String pStr) {
    // This bit test and proxy call open most methods here: when the bit is set and the proxy's
    // result isSupported, the method stops at once, and methods with a return value hand back the
    // proxy's result instead of building their own dialog.
    byte[] switches = SwordSwitches.switches1;
    if (switches != null
        && (((switches[268] >> 1) & 1) > 0)
        && SwordProxy.proxyMoreArgs(
                new Object[] {pContext, pMusic, pMusicChargeEntrance, pStr},
                null,
                2146)
            .isSupported) {
      return;
    }
    switch (pMusicChargeEntrance) {
      case SINGLE_INTERCUT:
      case SINGLE_LISTEN:
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.message =
            pContext.getString(R.string.dialog_vip_open_listen_quality_tips);
        commonDialog.positiveText = pContext.getString(R.string.dialog_vip_open_ok);
        // Only non-VIP users get negative text, and showDialogFromParams shows two buttons only
        // when both texts are non-empty, so VIP users see a single-button confirm instead.
        if (!UserInfoManager.isVip()) {
          commonDialog.negativeText = pContext.getString(R.string.opened_login);
        }
        // With no music passed in, the queue's current track is used; that lookup can itself yield
        // null, which is then handed on to the listener as is.
        if (pMusic == null) {
          pMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
        }
        commonDialog.clickListener = new CommonDialog.ConfirmClickListener(pContext, pStr, pMusic);
        // The return value is dropped, so the caller has no handle on the dialog shown here.
        showDialogFromParams(pContext, commonDialog);
        return;
      case SINGLE_ADD_LIST:
        CommonDialog commonDialog2 = new CommonDialog();
        // The add-to-list and favorite entrances show a single acknowledgement button and no click
        // listener, so showDialogFromParams falls back to CommonDialog.DEFAULT_LISTENER.
        commonDialog2.message = pContext.getString(R.string.pay_add);
        commonDialog2.positiveText = pContext.getString(R.string.i_know);
        showDialogFromParams(pContext, commonDialog2);
        return;
      case SINGLE_FAVORITE_MUSIC:
        CommonDialog commonDialog3 = new CommonDialog();
        commonDialog3.message = pContext.getString(R.string.pay_love);
        commonDialog3.positiveText = pContext.getString(R.string.i_know);
        showDialogFromParams(pContext, commonDialog3);
        return;
      default:
        return;
    }
  }

  /**
   * Edits the skip-intro and skip-outro times stored for one album: it loads the saved pair, lets
   * the seek bar change them and writes them back only on the positive button. duration is in
   * milliseconds, judging by its division by 1000 and 60000 below.
   */
  public static Dialog showSkipTimeDialog(Context context, final long albumId, int duration) {
    int width;
    int height;
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[252] >> 6) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs =
          SwordProxy.proxyMoreArgs(new Object[] {context, Long.valueOf(albumId), Integer.valueOf(duration)}, null, 2023);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    long skipStartTime = SkipAdTimeStore.getInstance().getSkipStartTime(albumId);
    long skipEndTime = SkipAdTimeStore.getInstance().getSkipEndTime(albumId);
    final Dialog dialog = new Dialog(context, R.style.KwDialog);
    View contentView = View.inflate(context, R.layout.dialog_with_skiptime, null);
    RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_playset);
    // Portrait sizes come from x dimensions and landscape sizes from y dimensions, so each
    // orientation has its own fixed window size rather than wrapping content.
    if (DeviceUtil.isPortrait()) {
      width = getDimenPixelSize(context, R.dimen.x600);
      height = getDimenPixelSize(context, R.dimen.x520);
    } else {
      width = getDimenPixelSize(context, R.dimen.y980);
      height = getDimenPixelSize(context, R.dimen.y448);
    }
    dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    final SkipTimeSeekBar skipTimeSeekBar = (SkipTimeSeekBar) contentView.findViewById(R.id.seekbar_play_progress);
    TextView endTimeView = (TextView) contentView.findViewById(R.id.tv_end_time);
    final TextView endView = (TextView) contentView.findViewById(R.id.tv_end);
    final TextView startView = (TextView) contentView.findViewById(R.id.tv_start);
    // Caps how far each marker can move; for a 700000 ms track the intro skip can reach 350000 and
    // the outro skip 100000. Integer division drops the remainder.
    skipTimeSeekBar.setMaxStartTime(duration / 2);
    skipTimeSeekBar.setMaxEndTime(duration / 7);
    skipTimeSeekBar.setSkipStartTime(skipStartTime);
    skipTimeSeekBar.setSkipEndTime(skipEndTime);
    // Only the two time-changed callbacks do anything, refreshing their label text as the markers
    // move; the selection and touch-tracking callbacks are empty.
    skipTimeSeekBar.setSkipTimeListener(new SkipTimeListener() {
      @Override
      public void onEndTimeChanged(SkipTimeSeekBar seekBar) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[237] >> 1) & 1) > 0)
            && SwordProxy.proxyOneArg(seekBar, this, 1898).isSupported) {
          return;
        }
        endView.setText("跳过片尾 " + seekBar.getSkipTimeText(false));
      }

      @Override
      public void onItemSelected(SkipTimeSeekBarItem skipTimeSeekBarItem) {
      }

      @Override
      public void onItemUnselected(SkipTimeSeekBarItem skipTimeSeekBarItem) {
      }

      @Override
      public void onStartTrackingTouch(SkipTimeSeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SkipTimeSeekBar seekBar) {
      }

      @Override
      public void onStartTimeChanged(SkipTimeSeekBar seekBar) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[236] >> 7) & 1) > 0)
            && SwordProxy.proxyOneArg(seekBar, this, 1896).isSupported) {
          return;
        }
        startView.setText("跳过片头 " + seekBar.getSkipTimeText(true));
      }
    });
    // Formats the total length as minutes and seconds; for duration 185000 the minutes are 185000
    // / 60000 = 3 and the seconds 185 % 60 = 5, giving "03:05". Minutes are not wrapped into
    // hours, so 3725000 gives "62:05".
    int seconds = duration / 1000;
    int secondsOfMinute = seconds % 60;
    endTimeView.setText(StringUtils.format("%02d:%02d", Integer.valueOf(duration / 60000), Integer.valueOf(secondsOfMinute)));
    // Labels are filled once here because the listener fires only on later changes; without these
    // lines both labels would start empty.
    startView.setText("跳过片头 " + skipTimeSeekBar.getSkipTimeText(true));
    endView.setText("跳过片尾 " + skipTimeSeekBar.getSkipTimeText(false));
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[236] >> 6) & 1) > 0)
            && SwordProxy.proxyOneArg(view, this, 1895).isSupported) {
          return;
        }
        // Cancel just closes, so any dragging done in the dialog is discarded; only the positive
        // button persists the values.
        int id = view.getId();
        if (id == R.id.btn_nagetive) {
          DialogUtils.dismissDialog(dialog);
        } else if (id == R.id.btn_positive) {
          // Reads both times from the seek bar at click time and stores them for albumId before
          // closing; the first argument passed to the store is always 0 here.
          SkipAdTimeStore.getInstance().saveSkipAdTime(0, albumId, skipTimeSeekBar.getSkipTime(true), skipTimeSeekBar.getSkipTime(false));
          DialogUtils.dismissDialog(dialog);
        }
      }
    };
    // The same listener serves both buttons and tells them apart by view id.
    TextView positiveButton = (TextView) contentView.findViewById(R.id.btn_positive);
    if (positiveButton != null) {
      positiveButton.setOnClickListener(onClickListener);
    }
    TextView negativeButton = (TextView) contentView.findViewById(R.id.btn_nagetive);
    if (negativeButton != null) {
      negativeButton.setOnClickListener(onClickListener);
    }
    // The button colors and backgrounds are fixed light-theme resources and do not follow
    // SkinManager's deep mode, unlike the generic builders below.
    negativeButton.setTextColor(context.getResources().getColor(R.color.deep_text_c3));
    negativeButton.setBackground(
        context.getResources().getDrawable(R.drawable.bg_simple_white_button_left));
    positiveButton.setBackground(
        context.getResources().getDrawable(R.drawable.bg_simple_white_button_right));
    positiveButton.setTextColor(context.getResources().getColor(R.color.shallow_text_c1));
    relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.shap_playset_dialog));
    dialog.show();
    return dialog;
  }

  /**
   * Shows an ad popup loaded from str and returns null, showing nothing, when str is empty or
   * context is null.
   */
  public static Dialog showTipDialog(Context context, String str) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[272] >> 5) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] {context, str}, null, 2182);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    if (TextUtils.isEmpty(str) || context == null) {
      return null;
    }
    AdPropagationDialog adPropagationDialog = new AdPropagationDialog(context, R.style.KwDialog);
    adPropagationDialog.loadAd(str);
    // Unlike showAdDialog, this popup can be dismissed by touching outside it.
    adPropagationDialog.setCanceledOnTouchOutside(true);
    adPropagationDialog.show();
    // Every successful show resets AdManager.adCount to 1.
    AdManager.adCount = 1;
    return adPropagationDialog;
  }

  /**
   * Mode 1 selects the free-mode wording; every other mode uses the standard bind text.
   */
  public static void showBindAccountDialog(final int mode) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[276] >> 6) & 1) > 0)) {
      if (SwordProxy.proxyOneArg(Integer.valueOf(mode), null, 2215).isSupported) {
        return;
      }
    }
    Activity mainActivity = MainActivity.getInstance();
    // Uses MainActivity only while its decor view is VISIBLE. Otherwise it falls back to the
    // pay web activity, and it returns silently when neither is usable or the chosen one is
    // finishing.
    Activity activity = mainActivity == null || mainActivity.getWindow().getDecorView().getVisibility() != View.VISIBLE
        ? WebPayActivity.getInstance() : mainActivity;
    // isFinishing is checked so no dialog is attached to an activity that is going away.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    String string = activity.getResources().getString(R.string.dialog_content_tips_to_bind);
    if (mode == 1) {
      string = activity.getResources().getString(R.string.dialog_content_tips_to_bind_free_mode);
    }
    // If the user has a name, it replaces only the first "XXXX" in the text;
    // Matcher.quoteReplacement makes a name like "a$1" appear literally instead of being read as a
    // group reference.
    String userName = UserInfoManager.getUserInfo().getUserName();
    if (!TextUtils.isEmpty(userName)) {
      string = string.replaceFirst("XXXX", Matcher.quoteReplacement(userName));
    }
    // The confirm button carries "确认绑定" and the decline button "否"; the empty title string is
    // passed straight through.
    showTwoButtonDialog(activity, "", string, "确认绑定", "否", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[234] >> 4) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, Integer.valueOf(which)}, this, 1877).isSupported) {
          return;
        }
        // Either button closes the dialog first; only -1, DialogInterface.BUTTON_POSITIVE, goes on
        // to bind the temporary account.
        dismissDialog(dialogInterface);
        if (which != -1) {
          return;
        }
        TempPayAccount.bindTempAccount();
      }
    });
  }

  /**
   * Needs a live MainActivity and returns null without one; it does not check isFinishing, unlike
   * showBindAccountDialog.
   */
  public static Dialog showLoginBindDialog(final int mode) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[276] >> 1) & 1) > 0)) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(mode), null, 2210);
      if (proxyOneArg.isSupported) {
        return (Dialog) proxyOneArg.result;
      }
    }
    final MainActivity mainActivity = MainActivity.getInstance();
    if (mainActivity == null) {
      return null;
    }
    String string = mainActivity.getResources().getString(R.string.dialog_content_tips_to_login_and_bind);
    if (mode == 1) {
      string = mainActivity.getResources().getString(R.string.dialog_content_tips_to_login_and_bind_free_mode);
    }
    // A single-button confirm, so only the positive code reaches this listener; it closes the
    // prompt and opens the login dialog through showNoticeDialog.
    return showConfirmDialog(mainActivity, "", string, "立即登录", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[239] >> 0) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, Integer.valueOf(which)}, this, 1913).isSupported) {
          return;
        }
        dismissDialog(dialogInterface);
        showNoticeDialog(mainActivity);
      }
    });
  }

  /**
   * Shows str as a login prompt whose only button closes it and opens the login dialog.
   */
  public static void showLoginDialog(final Activity activity, String str) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[270] >> 2) & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{activity, str}, null, 2163).isSupported) {
      return;
    }
    // A null or finishing activity is skipped silently, so callers get no feedback when nothing is
    // shown.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    showConfirmDialog(activity, "", str, "立即登录", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[233] >> 4) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, Integer.valueOf(which)}, this, 1869).isSupported) {
          return;
        }
        dismissDialog(dialogInterface);
        showNoticeDialog(activity);
      }
    });
  }

  /** Login prompt with the default text. */
  public static void showLoginDialog(Activity activity) {
    // activity must be non-null here, since the default text is read from it before the delegate's
    // own null check runs.
    showLoginDialog(activity, activity.getString(R.string.login_tip_dialog));
  }

  /** Opens the login dialog itself. */
  public static void showDialog(Context context) {
    // Delegates straight to showNoticeDialog with no switch check of its own.
    showNoticeDialog(context);
  }

  /** Two-button choice: the listener gets which button was pressed. */
  public static Dialog showChoiceDialog(Context context, String title, String message, String positiveText,
      String negativeText, DialogInterface.OnClickListener onClickListener) {
    // Same as showTwoButtonDialog; the listener receives -1 for the positive button and -2 for the
    // negative one.
    return showTwoButtonDialog(context, title, message, positiveText, negativeText, onClickListener);
  }

  /**
   * Confirms a finished payment and, for a user who is still not VIP after closing it, continues
   * to the login-and-bind prompt.
   */
  public static void showPayFinishedDialog(Activity activity, String str) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[275] >> 4) & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{activity, str}, null, 2205).isSupported) {
      return;
    }
    if (activity == null || activity.isFinishing()) {
      return;
    }
    String string = activity.getResources().getString(R.string.dialog_content_vip_pay_finished);
    // Only the exact, case-sensitive value "svip" selects the SVIP text; any other value,
    // including null, gets the VIP text.
    if ("svip".equals(str)) {
      string = activity.getResources().getString(R.string.dialog_content_svip_pay_finished);
    }
    showConfirmDialog(activity, "", string, "确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[233] >> 7) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, Integer.valueOf(which)}, this, 1872).isSupported) {
          return;
        }
        dismissDialog(dialogInterface);
        // VIP status is read when the button is pressed, not when the dialog opened, so a status
        // change in between decides which path is taken.
        if (UserInfoManager.isVip()) {
          return;
        }
        // Mode 0 gives the standard login-and-bind wording.
        showLoginBindDialog(0);
      }
    });
  }

  /**
   * Null-tolerant dismiss used by nearly every dialog here.
   */
  public static void dismissDialog(DialogInterface dialogInterface) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[277] >> 7) & 1) > 0)) {
      if (SwordProxy.proxyOneArg(dialogInterface, null, 2224).isSupported) {
        return;
      }
    }
    if (dialogInterface != null) {
      // IllegalArgumentException and IllegalStateException thrown by dismiss are swallowed, so a
      // late dismiss after the window is gone does not reach the caller.
      try {
        dialogInterface.dismiss();
      } catch (IllegalArgumentException | IllegalStateException ignored) {
      }
    }
  }

  /**
   * Width comes from simple_dialog_width; the height -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so
   * the dialog grows with its message and buttons.
   */
  private static Dialog createDefaultDialog(Context context) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[263] >> 2) & 1) > 0)) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 2107);
      if (proxyOneArg.isSupported) {
        return (Dialog) proxyOneArg.result;
      }
    }
    return createDialog(context, getDimenPixelSize(context, R.dimen.simple_dialog_width), -2);
  }

  /**
   * Inflates dialog_simple, whose views dlg_root, layout_dialog_buttons, tv_dialog_intro and
   * tv_dialog_message the builders below look up by id; changing those ids breaks every builder.
   */
  private static Dialog createDialog(Context context, int width, int height) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[263] >> 5) & 1) > 0)) {
      Object[] args = new Object[3];
      args[0] = context;
      args[1] = Integer.valueOf(width);
      args[2] = Integer.valueOf(height);
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(args, null, 2110);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    Dialog dialog = new Dialog(context, R.style.KwDialog);
    dialog.setContentView(View.inflate(context, R.layout.dialog_simple,
        null), new ViewGroup.LayoutParams(width, height));
    return dialog;
  }

  /**
   * Prompts to open the VIP page; str is passed on to MainActivity.jumpToVipPage as the entry
   * value.
   */
  public static void showUsePeldeFenDialog(final Activity activity, final String str) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[274] >> 4) & 1) > 0)) {
      if (SwordProxy.proxyMoreArgs(new Object[]{activity, str}, null, 2197).isSupported) {
        return;
      }
    }
    if (activity == null) {
      return;
    }
    showConfirmDialog(activity, activity.getString(R.string.dialog_title),
        activity.getString(R.string.dialog_content_tips_use_car_effect),
        activity.getString(R.string.dialog_vip_open_ok),
        new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[234] >> 5) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, Integer.valueOf(which)}, this, 1878).isSupported) {
          return;
        }
        // The VIP page opens only if MainActivity exists; either way the dialog is closed
        // afterwards, and the button code is not checked because the dialog has one button.
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
          mainActivity.jumpToVipPage(str, false);
        }
        dismissDialog(dialogInterface);
      }
    });
  }

  /**
   * Converts a dimension resource to whole pixels for the current display.
   */
  private static int getDimenPixelSize(Context context, int dimenRes) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[262] >> 6) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(dimenRes)}, null, 2103);
      if (proxyMoreArgs.isSupported) {
        return ((Integer) proxyMoreArgs.result).intValue();
      }
    }
    return context.getResources().getDimensionPixelSize(dimenRes);
  }

  /**
   * Shows an ad image that opens the ad's skipUrl when tapped and closes on its close icon or
   * after a timer.
   */
  public static Dialog showAdDialog(Context context, final AdInfo adInfo) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[280] >> 7) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, adInfo}, null, 2248);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    final Dialog dialog = new Dialog(context, R.style.KwDialog);
    View contentView = View.inflate(context, R.layout.dialog_ad, null);
    dialog.setContentView(contentView);
    ImageView coverView = (ImageView) contentView.findViewById(R.id.img_ad_cover);
    ImageView closeView = (ImageView) contentView.findViewById(R.id.img_ad_close);
    // The corner radius for the rounded image is the x20 dimension in pixels.
    int dimensionPixelOffset =
        context.getResources().getDimensionPixelOffset(R.dimen.x20);
    Log.e("kuwolog", "radious:" + dimensionPixelOffset);
    // Loads at an override size of 500 with a loading placeholder on fallback or error, and
    // downsamples with i_2 plus rounded corners of the radius above.
    KwRequestOptions options = GlideUtils
        .getDefaultOptions()
        .setOverrideSize(500)
        .setFallbackRes(R.drawable.lyric_cover_loading)
        .setErrorRes(R.drawable.lyric_cover_loading)
        .setDownsample(new i_2(), new RoundedCorners(context, dimensionPixelOffset));
    // adInfo.pic is read here, so adInfo must be non-null on entry even though the click handler
    // checks it again.
    GlideUtils.getRequestManager(KwApp.getInstance())
        .load(adInfo.pic)
        .apply(options)
        .into(coverView);
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      @SuppressLint({"NonConstantResourceId"})
      public void onClick(View view) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[235] >> 1) & 1) > 0)
            && SwordProxy.proxyOneArg(view, this, 1882).isSupported) {
          return;
        }
        // Clicks on the cover or positive id open the ad; the close icon only closes; any other id
        // is ignored.
        int id = view.getId();
        if (id != R.id.btn_positive && id != R.id.img_ad_cover) {
          if (id == R.id.img_ad_close) {
            DialogUtils.dismissDialog(dialog);
            return;
          }
          return;
        }
        MainActivity mainActivity = MainActivity.getInstance();
        AdInfo currentAdInfo = adInfo;
        // With no skipUrl or no MainActivity a warning is logged and nothing opens, but the dialog
        // is still closed below.
        if (currentAdInfo == null || !StringUtils.isNotEmpty(currentAdInfo.skipUrl) || mainActivity == null) {
          AppLogger.warn("DialogUtils", " showAdDialog AdInfo skipUrl is null");
        } else {
          Intent intent = new Intent(mainActivity, (Class<?>) AdOpenActivity.class)
              .addFlags(268435456);
          intent.putExtra("url", adInfo.skipUrl);
          mainActivity.startActivity(intent);
          // The ad log entry is written only after the ad activity has been started.
          AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 1), "");
        }
        DialogUtils.dismissDialog(dialog);
      }
    };
    // Only the close icon and the cover get the listener here.
    closeView.setOnClickListener(onClickListener);
    coverView.setOnClickListener(onClickListener);
    dialog.show();
    // Outside touches are ignored, so the dialog ends only by the close icon, the cover or the
    // timer below.
    dialog.setCanceledOnTouchOutside(false);
    // Dismiss the ad dialog automatically after a delay
    MessageDispatcher.getInstance().sendMessage(5000, new MessageDispatcher.MessageTask() {
      @Override
      public void call() {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[235] >> 5) & 1) > 0) && SwordProxy.proxyOneArg(null, this, 1886).isSupported) {
          return;
        }
        // The timed close goes through dismissDialog, so it stays quiet if the dialog was already
        // closed by a click.
        DialogUtils.dismissDialog(dialog);
      }
    });
    return dialog;
  }

  /**
   * Opens a playlist picker titled or keyed by str and returns it already shown.
   */
  public static Dialog showSelectDialog(Context context, String str,
      PlaylistPickDialog.OnPlaylistSelectedListener onPickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[275] >> 1) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] {context, str, onPickListener}, null, 2202);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    Dialog dialog = new PlaylistPickDialog(context, str, onPickListener);
    dialog.show();
    return dialog;
  }

  /**
   * Turns a CommonDialog's fields into a dialog and returns null when either argument is null.
   */
  private static Dialog showDialogFromParams(Context context, CommonDialog commonDialog) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[271] >> 1) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] {context, commonDialog}, null, 2170);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    if (commonDialog == null || context == null) {
      return null;
    }
    // A CommonDialog without a listener gets CommonDialog.DEFAULT_LISTENER, so the button code
    // always reaches some listener.
    DialogInterface.OnClickListener onClickListener =
        commonDialog.clickListener == null ? CommonDialog.DEFAULT_LISTENER : commonDialog.clickListener;
    String string = context.getString(R.string.dialog_title);
    // The title is always the generic dialog_title string. With positive "OK" and negative
    // "Cancel" two buttons are shown; if either text is empty, the confirm form is used and any
    // negative text is dropped.
    return (TextUtils.isEmpty(commonDialog.positiveText) || TextUtils.isEmpty(commonDialog.negativeText)) ?
        showConfirmDialog(context, string, commonDialog.message, commonDialog.positiveText, onClickListener) :
        showTwoButtonDialog(context, string, commonDialog.message, commonDialog.positiveText,
        commonDialog.negativeText, onClickListener);
  }

  /**
   * Shows the quality picker for music right away when its resources are already known, otherwise
   * after QualityChecker reports success.
   */
  public static Dialog showChooseQualityDialog(final Context context, final Music music,
      final BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[264] >> 3) & 1) > 0)) {
      Object[] args = new Object[3];
      args[0] = context;
      args[1] = music;
      args[2] = onItemClickListener;
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(args, null, 2116);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    if (music == null) {
      return null;
    }
    // More than one resource and a best resource with a non-zero bitrate count as known qualities,
    // so no check is needed.
    if (music.getResources() != null && music.getResources().size() > 1 &&
        music.getBestResource() != null &&
        music.getBestResource().bitrate != 0) {
      MusicQualityDialog musicQualityDialog = new MusicQualityDialog(context);
      musicQualityDialog.loadMusic(music, onItemClickListener);
      musicQualityDialog.show();
      return musicQualityDialog;
    }
    // When the resources are not yet known the dialog is built in onSuccess, and onFailed only
    // logs, so the user sees nothing on failure.
    QualityChecker.check(music, new QualityChecker.QualityCallback() {
      @Override
      public void onFailed() {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[237] >> 4) & 1) > 0)
            && SwordProxy.proxyOneArg(null, this, 1901).isSupported) {
          return;
        }
        KwLogManager.info("sunbaoleiDown", "onFailed");
      }

      @Override
      public void onSuccess() {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[237] >> 3) & 1) > 0)
            && SwordProxy.proxyOneArg(null, this, 1900).isSupported) {
          return;
        }
        MusicQualityDialog musicQualityDialog2 = new MusicQualityDialog(context);
        musicQualityDialog2.loadMusic(music, onItemClickListener);
        musicQualityDialog2.show();
      }
    });
    // null is returned on this path even though a dialog may still appear later, so callers cannot
    // use the return value to tell whether a picker was shown.
    return null;
  }

  /**
   * Shows a DownloadQualityDialog as the loading indicator and returns it for the caller to
   * dismiss.
   */
  public static Dialog showLoadingDialog(Context context) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[273] >> 6) & 1) > 0)) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 2191);
      if (proxyOneArg.isSupported) {
        return (Dialog) proxyOneArg.result;
      }
    }
    Dialog dialog = new DownloadQualityDialog(context);
    dialog.show();
    return dialog;
  }

  /**
   * Shows a BigMessageDialog and returns nothing, so the caller cannot close it.
   */
  public static void showInfoDialog(Context context, String title, String message) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[278] >> 1) & 1) > 0)) {
      if (SwordProxy.proxyMoreArgs(new Object[]{context, title, message}, null, 2226).isSupported) {
        return;
      }
    }
    new BigMessageDialog(context, title, message).show();
  }

  /**
   * Builds the privacy dialog on the simple layout with a wider width, a clickable message and a
   * two-button bar.
   */
  public static Dialog showPrivacyDialog(Context context, String title, CharSequence message,
      String positiveText, String negativeText, final DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[282] >> 1) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(
          new Object[]{context, title, message, positiveText, negativeText, onClickListener}, null, 2258);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    final Dialog createDialog = createDialog(context,
        getDimenPixelSize(context, R.dimen.init_privacy_dialog_width), -2);
    View root = createDialog.findViewById(R.id.dlg_root);
    ViewGroup viewGroup =
        (ViewGroup) root.findViewById(R.id.layout_dialog_buttons);
    TextView introView =
        (TextView) root.findViewById(R.id.tv_dialog_intro);
    // The title view is made visible only for a non-empty title; otherwise it keeps the layout's
    // own visibility.
    if (!TextUtils.isEmpty(title)) {
      ImageHelper.setViewVisible(introView);
      introView.setText(title);
    }
    TextView messageView =
        (TextView) root.findViewById(R.id.tv_dialog_message);
    messageView.setText(message);
    messageView.setGravity(3);
    messageView.setTextSize(0,
        DimenUtils.getDimensionSize(context, R.dimen.x19));
    // LinkMovementMethod lets clickable spans inside message respond to taps, which a plain
    // TextView would ignore.
    messageView.setMovementMethod(LinkMovementMethod.getInstance());
    // Deep mode is read once, and both the background and text colors and the button layout follow
    // it.
    boolean isDeepMode = SkinManager.getInstance().isDeepMode();
    if (isDeepMode) {
      root.setBackground(SkinManager
          .getInstance()
          .getDrawable(R.drawable.shap_black_dialog));
      introView.setTextColor(context.getResources().getColor(R.color.deep_text));
      messageView.setTextColor(
          context.getResources().getColor(R.color.deep_text_c1));
    } else {
      root.setBackground(SkinManager
          .getInstance()
          .getDrawable(R.drawable.shap_white_dialog));
      introView.setTextColor(context.getResources().getColor(R.color.shallow_text));
      messageView.setTextColor(
          context.getResources().getColor(R.color.shallow_text_c1));
    }
    // Always uses the two-button layout, so the neutral branch in the listener is reached only if
    // that layout contains a btn_netural view.
    View buttonsView = View.inflate(context, isDeepMode ?
        R.layout.layout_two_buttons_black :
        R.layout.layout_two_buttons_white,
        null);
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[236] >> 1) & 1) > 0)
            && SwordProxy.proxyOneArg(view, this, 1890).isSupported) {
          return;
        }
        // With no listener any button just closes the dialog. With a listener the button code is
        // passed on and the dialog stays open until the listener dismisses it.
        if (onClickListener == null) {
          dismissDialog(createDialog);
        } else {
          int id = view.getId();
          if (id != R.id.btn_nagetive) {
            if (id != R.id.btn_netural) {
              if (id == R.id.btn_positive) {
                onClickListener.onClick(createDialog, -1);
              }
            } else {
              onClickListener.onClick(createDialog, -3);
            }
          } else {
            onClickListener.onClick(createDialog, -2);
          }
        }
      }
    };
    if (buttonsView != null) {
      TextView positiveButton = (TextView) buttonsView.findViewById(R.id.btn_positive);
      if (positiveButton != null) {
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(buttonClickListener);
      }
      TextView negativeButton = (TextView) buttonsView.findViewById(R.id.btn_nagetive);
      if (negativeButton != null) {
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(buttonClickListener);
      }
      // The button area is hidden when no button layout could be inflated.
      viewGroup.setVisibility(View.VISIBLE);
      viewGroup.addView(buttonsView);
    } else {
      viewGroup.setVisibility(View.GONE);
    }
    createDialog.show();
    return createDialog;
  }

  /**
   * A light-themed one-button dialog; the same as showThemedOneButtonDialog with darkMode false.
   */
  public static Dialog showOneButtonDialog(Context context, String title, String message, String buttonText,
      DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[278] >> 4) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs =
          SwordProxy.proxyMoreArgs(new Object[] {context, title, message, buttonText, onClickListener}, null, 2229);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    return showThemedOneButtonDialog(context, false, title, message, buttonText, onClickListener);
  }

  /**
   * Builds a dialog with one positive button, dark when darkMode is set or the skin is in deep
   * mode.
   */
  public static Dialog showThemedOneButtonDialog(Context context, boolean darkMode, String title, String message,
      String buttonText, final DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[278] >> 6) & 1) > 0)) {
      Object[] args = new Object[6];
      args[0] = context;
      args[1] = Boolean.valueOf(darkMode);
      args[2] = title;
      args[3] = message;
      args[4] = buttonText;
      args[5] = onClickListener;
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(args, null, 2231);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    final Dialog createDefaultDialog = createDefaultDialog(context);
    View root = createDefaultDialog.findViewById(R.id.dlg_root);
    ViewGroup viewGroup =
        (ViewGroup) root.findViewById(R.id.layout_dialog_buttons);
    // Null title and message become empty strings, so the views are always given text and the
    // title view is always made visible.
    if (title == null) {
      title = "";
    }
    if (message == null) {
      message = "";
    }
    TextView introView =
        (TextView) root.findViewById(R.id.tv_dialog_intro);
    ImageHelper.setViewVisible(introView);
    introView.setText(title);
    TextView messageView =
        (TextView) root.findViewById(R.id.tv_dialog_message);
    messageView.setText(message);
    messageView.setGravity(3);
    messageView.setTextSize(0,
        DimenUtils.getDimensionSize(context, R.dimen.x19));
    // ScrollingMovementMethod lets a long message scroll inside the wrap-content window instead of
    // being cut off.
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    // The light one-button layout is always inflated; for the dark theme its colors and background
    // are overridden below.
    View buttonsView = View.inflate(context, R.layout.layout_one_buttons_white, null);
    if (buttonsView != null) {
      TextView positiveButton = (TextView) buttonsView.findViewById(R.id.btn_positive);
      if (positiveButton != null) {
        // Theming is applied only when the layout has a btn_positive view; without it the window
        // keeps the layout's default look.
        if (darkMode || SkinManager.getInstance().isDeepMode()) {
          root.setBackground(context.getResources().getDrawable(R.drawable.shap_black_dialog));
          introView.setTextColor(context.getResources().getColor(R.color.deep_text));
          messageView.setTextColor(context.getResources().getColor(R.color.deep_text_c1));
          positiveButton.setBackgroundResource(R.drawable.bg_simple_black_button_left);
          positiveButton.setTextColor(context.getResources().getColor(R.color.deep_text_c2));
        } else {
          root.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));
          introView.setTextColor(context.getResources().getColor(R.color.shallow_text));
          messageView.setTextColor(context.getResources().getColor(R.color.shallow_text_c1));
          positiveButton.setBackgroundResource(R.drawable.bg_simple_white_button_left);
          positiveButton.setTextColor(context.getResources().getColor(R.color.shallow_text_c2));
        }
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            byte[] switches2 = SwordSwitches.switches1;
            if (switches2 != null && (((switches2[234] >> 7) & 1) > 0)
                && SwordProxy.proxyOneArg(view, this, 1880).isSupported) {
              return;
            }
            // Without a listener the button just closes the dialog; with one, the listener gets -1
            // and must close it itself.
            if (onClickListener == null) {
              dismissDialog(createDefaultDialog);
            } else {
              onClickListener.onClick(createDefaultDialog, -1);
            }
          }
        };
        positiveButton.setText(buttonText);
        positiveButton.setOnClickListener(buttonClickListener);
      }
      viewGroup.setVisibility(View.VISIBLE);
      viewGroup.addView(buttonsView);
    } else {
      viewGroup.setVisibility(View.GONE);
    }
    createDefaultDialog.show();
    return createDefaultDialog;
  }

  /**
   * Shows a TrialQualityDialog and returns nothing.
   */
  public static void showPromptDialog(Context context) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[273] >> 4) & 1) > 0)) {
      if (SwordProxy.proxyOneArg(context, null, 2189).isSupported) {
        return;
      }
    }
    new TrialQualityDialog(context).show();
  }

  /**
   * Lists the current track's qualities; tapping one switches playback quality, or opens a login
   * or charge prompt when the quality is not allowed.
   */
  public static void showQualityListDialog(final Context context, View anchorView) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[265] >> 3) & 1) > 0)) {
      if (SwordProxy.proxyMoreArgs(new Object[]{context, anchorView}, null, 2124).isSupported) {
        return;
      }
    }
    // The track is read once when the dialog opens; the tap handler reads the queue again before
    // replaying.
    final Music currentMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
    final BaseQualityDialog dialog =
        new BaseQualityDialog(context, "", context.getResources().getDimensionPixelSize(R.dimen.x500), 0);
    final QualityAdapter adapter = new QualityAdapter(context);
    dialog.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      @SuppressLint({"NotifyDataSetChanged"})
      public void onItemClick(BaseRecyclerAdapter baseAdapter, int pos) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[237] >> 6) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{baseAdapter, Integer.valueOf(pos)}, this, 1903).isSupported) {
          return;
        }
        DataListAdapter dataListAdapter = (QualityAdapter) baseAdapter;
        QualityAdapter.QualityItem qualityItem =
            (QualityAdapter.QualityItem) dataListAdapter.getItem(pos);
        int id = qualityItem.getId();
        // Qualities above HIGHQUALITY need login when the appconfig flag key_open_login_quality is
        // on and the user is not VIP: the picker closes, the login dialog opens and a toast is
        // posted.
        if (id > MusicQuality.HIGHQUALITY.ordinal() && !UserInfoManager.isVip() &&
            ConfigManager2.getBoolean("appconfig", "key_open_login_quality", false)) {
          dismissDialog(dialog);
          DialogUtils.showNoticeDialog(context);
          ToastUtil.postToast("登录后就可以试听了~");
          return;
        }
        // Otherwise a quality above HIGHQUALITY needs UserInfoManager.isAvailable(); the source
        // string follows the quality, so an id at or above HIRES sends "tonequality_HRQ_use", one
        // at or above LOSSLESS sends "tonequality_SQ_use", and any other sends
        // "tonequality_HQ_use".
        if (id > MusicQuality.HIGHQUALITY.ordinal() && !UserInfoManager.isAvailable()) {
          String source = id >= MusicQuality.HIRES.ordinal() ? "tonequality_HRQ_use" :
              id >= MusicQuality.LOSSLESS.ordinal() ? "tonequality_SQ_use" :
              "tonequality_HQ_use";
          // Any Throwable from the charge prompt is logged and swallowed so the picker still
          // closes.
          try {
            showMusicChargeDialog(context, null,
                MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, source);
          } catch (Throwable throwable) {
            KwLogManager.errorWithCause("DlgUtils", "showListenVipDgl", throwable);
          }
          dismissDialog(dialog);
          return;
        }
        // Tapping the already selected row skips all of this and only closes the picker, so the
        // track is not restarted.
        if (!qualityItem.isSelected()) {
          // Clears every row first so exactly one row ends up selected.
          for (int index = 0; index < dataListAdapter.getItemCount(); index++) {
            if (dataListAdapter.getItem(index) != null) {
              ((QualityAdapter.QualityItem) dataListAdapter.getItem(index)).setSelected(false);
            }
          }
          qualityItem.setSelected(true);
          // The quality mode is set to 3 before the quality id, and the current track is replayed
          // with playSingle so the new quality takes effect at once.
          ModuleProvider.getSettingManager().setQualityMode(3);
          ModuleProvider.getSettingManager().setQuality(qualityItem.getId());
          Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
          if (music != null) {
            KwPlayController.getInstance().playSingle(music);
          }
        }
        baseAdapter.notifyDataSetChanged();
        dismissDialog(dialog);
      }
    });
    // A best resource with bitrate 0 means the quality list is not known yet, so authorization is
    // requested first and the dialog appears only when it succeeds.
    if (currentMusic != null && currentMusic.getBestResource() != null &&
        currentMusic.getBestResource().bitrate == 0) {
      new QualityChecker().requestAuth(currentMusic, new QualityChecker.QualityCallback() {
        @Override
        public void onFailed() {
          byte[] switches2 = SwordSwitches.switches1;
          if (switches2 != null && (((switches2[237] >> 7) & 1) > 0)
              && SwordProxy.proxyOneArg(null, this, 1904).isSupported) {
            return;
          }
          // On failure only a toast is posted and the dialog is never shown.
          ToastUtil.postToast("获取音质资源失败");
        }

        @Override
        public void onSuccess() {
          byte[] switches2 = SwordSwitches.switches1;
          if (switches2 != null && (((switches2[237] >> 5) & 1) > 0) && SwordProxy.proxyOneArg(null, this, 1902).isSupported) {
            return;
          }
          // The list is rebuilt from currentMusic after authorization, so it reflects the
          // resources the check filled in.
          List<SelectOption> qualityOptions = MusicQualityUtils.getQualityOptions(currentMusic);
          QualityAdapter qualityAdapter = adapter;
          qualityAdapter.setItems(qualityAdapter.buildItems(qualityOptions));
          dialog.show();
        }
      });
    } else {
      // Resources are already known, so the list is filled and shown at once.
      adapter.setItems(adapter.buildItems(MusicQualityUtils.getQualityOptions(currentMusic)));
      dialog.show();
    }
  }

  /**
   * Opens the login dialog through a MessageDispatcher task.
   */
  public static void showNoticeDialog(final Context context) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[267] >> 3) & 1) > 0)) {
      if (SwordProxy.proxyOneArg(context, null, 2140).isSupported) {
        return;
      }
    }
    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
      @Override
      public void call() {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[233] >> 1) & 1) > 0)
            && SwordProxy.proxyOneArg(null, this, 1866).isSupported) {
          return;
        }
        // When the task runs it does nothing while NoticeDialog.showing is set, so a second
        // request never stacks a second login dialog on top of an open one.
        if (NoticeDialog.showing) {
          return;
        }
        new NoticeDialog(context).show();
      }
    });
  }

  /**
   * Shows a ready-made quality list with selectedPosition highlighted and hands the tapped row to
   * the caller.
   */
  public static void showListSelectDialog(Context context, List<QualityAdapter.QualityItem> list,
      int selectedPosition, final BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[266] >> 4) & 1) > 0)) {
      Object[] args = new Object[4];
      args[0] = context;
      args[1] = list;
      args[2] = Integer.valueOf(selectedPosition);
      args[3] = onItemClickListener;
      if (SwordProxy.proxyMoreArgs(args, null, 2133).isSupported) {
        return;
      }
    }
    final BaseQualityDialog dialog = new BaseQualityDialog(context, "");
    final QualityAdapter adapter = new QualityAdapter(context);
    // Only the highlight is set here; the adapter does not change selection on tap, so the
    // caller's listener decides what a tap means.
    adapter.setSelectedPosition(selectedPosition);
    dialog.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseRecyclerAdapter baseAdapter, int pos) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[238] >> 0) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{baseAdapter, Integer.valueOf(pos)}, this, 1905).isSupported) {
          return;
        }
        // The caller's listener, if any, runs before the dialog closes, so it can still read the
        // adapter.
        BaseRecyclerAdapter.OnItemClickListener onItemClickListener2 = onItemClickListener;
        if (onItemClickListener2 != null) {
          onItemClickListener2.onItemClick(baseAdapter, pos);
        }
        // Dismissed directly rather than through dismissDialog, so exceptions from dismiss are not
        // swallowed here.
        dialog.dismiss();
      }
    });
    adapter.setItems(list);
    dialog.show();
  }

  /**
   * Builds a title-only dialog with positive, neutral and negative buttons and returns it without
   * calling show.
   */
  public static Dialog showNotPrivacyDialog(Context context, String title, String positiveText, String negativeText,
      String neutralText, final DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[285] >> 0) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(
          new Object[] {context, title, positiveText, negativeText, neutralText, onClickListener}, null, 2281);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    final Dialog createDefaultDialog = createDefaultDialog(context);
    View root = createDefaultDialog.findViewById(R.id.dlg_root);
    ViewGroup viewGroup =
        (ViewGroup) root.findViewById(R.id.layout_dialog_buttons);
    // The message view is hidden, so title is the only text shown.
    ImageHelper.setViewGone(
        root.findViewById(R.id.tv_dialog_message));
    TextView introView =
        (TextView) root.findViewById(R.id.tv_dialog_intro);
    ImageHelper.setViewVisible(introView);
    introView.setText(title);
    boolean isDeepMode = SkinManager.getInstance().isDeepMode();
    View buttonsView =
        View.inflate(context, R.layout.layout_not_privacy_buttons, null);
    // There is no null fallback here: onClickListener must be non-null, and it alone decides when
    // the dialog closes.
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[236] >> 5) & 1) > 0)
            && SwordProxy.proxyOneArg(view, this, 1894).isSupported) {
          return;
        }
        int id = view.getId();
        if (id != R.id.btn_nagetive) {
          if (id != R.id.btn_netural) {
            if (id == R.id.btn_positive) {
              onClickListener.onClick(createDefaultDialog, -1);
              return;
            }
            return;
          }
          onClickListener.onClick(createDefaultDialog, -3);
          return;
        }
        onClickListener.onClick(createDefaultDialog, -2);
      }
    };
    if (buttonsView != null) {
      TextView positiveButton = (TextView) buttonsView.findViewById(R.id.btn_positive);
      if (positiveButton != null) {
        // The positive button keeps a fixed light style and the bg_dialog_positive color in both
        // themes, while the neutral and negative buttons follow deep mode.
        positiveButton.setBackgroundResource(R.drawable.bg_simple_white_button_right);
        positiveButton.setTextColor(positiveButton.getResources().getColor(R.color.bg_dialog_positive));
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(buttonClickListener);
      }
      TextView neutralButton = (TextView) buttonsView.findViewById(R.id.btn_netural);
      if (neutralButton != null) {
        neutralButton.setBackgroundResource(isDeepMode ? R.drawable.bg_simple_black_button_left : R.drawable.bg_simple_white_button_left);
        neutralButton.setTextColor(neutralButton.getResources().getColor(isDeepMode ? R.color.deep_dialog_button_text : R.color.shallow_dialog_button_text));
        neutralButton.setText(neutralText);
        neutralButton.setOnClickListener(buttonClickListener);
      }
      TextView negativeButton = (TextView) buttonsView.findViewById(R.id.btn_nagetive);
      if (negativeButton != null) {
        negativeButton.setTextColor(negativeButton.getResources().getColor(isDeepMode ? R.color.deep_dialog_button_text : R.color.shallow_dialog_button_text));
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(buttonClickListener);
      }
      viewGroup.setVisibility(View.VISIBLE);
      viewGroup.addView(buttonsView);
    }
    // The theme is applied after the buttons whether or not the bar was inflated; if it was not,
    // the container keeps its layout visibility.
    if (isDeepMode) {
      root.setBackground(context.getResources().getDrawable(R.drawable.shap_black_dialog));
      introView.setTextColor(context.getResources().getColor(R.color.deep_text));
    } else {
      root.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));
      introView.setTextColor(context.getResources().getColor(R.color.shallow_text));
    }
    // The dialog is returned unshown; it appears only once the caller shows it.
    return createDefaultDialog;
  }

  /**
   * Shows the playback-speed picker; choosing a speed applies it immediately and the dialog stays
   * open until cancel.
   */
  public static Dialog showSpeedDialog(Context context, final DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[252] >> 0) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, onClickListener}, null, 2017);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    final Dialog dialog = new Dialog(context, R.style.KwDialog);
    View contentView = View.inflate(context, R.layout.dialog_with_beisu, null);
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_title_bar);
    int width;
    int height;
    // Portrait lays the speeds out in a three-column grid; landscape lays them out in a single
    // horizontal row with wider spacing.
    if (DeviceUtil.isPortrait()) {
      width = DialogUtils.getDimenPixelSize(context, R.dimen.x600);
      height = DialogUtils.getDimenPixelSize(context, R.dimen.y530);
      recyclerView.setLayoutManager(
          new KwGridLayoutManager(context, 3, 1, false));
      recyclerView.addItemDecoration(new SpaceItemDecoration(10, 20));
    } else {
      width = DialogUtils.getDimenPixelSize(context, R.dimen.y980);
      height = DialogUtils.getDimenPixelSize(context, R.dimen.y448);
      recyclerView.setLayoutManager(
          new KwLinearLayoutManager(context, 0, false));
      recyclerView.addItemDecoration(new SpaceItemDecoration(0, 50));
    }
    dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    // The five offered speeds; the adapter positions match these indexes.
    final Float[] speeds = {Float.valueOf(0.5f), Float.valueOf(1.0f), Float.valueOf(1.25f),
        Float.valueOf(1.5f), Float.valueOf(2.0f)};
    Float speed = TingShuPlayHelper.getInstance().getSpeed();
    final SpeedListAdapter speedListAdapter = new SpeedListAdapter(context, speeds);
    // Finds the current speed in the list to highlight it. A speed of 1.25 selects index 2; a
    // speed not in the list, such as 1.75, runs off the end and falls back to index 0, the 0.5x
    // entry.
    int index = 0;
    while (true) {
      if (index >= 5) {
        index = 0;
        break;
      } else if (speed.equals(speeds[index])) {
        break;
      } else {
        index++;
      }
    }
    speedListAdapter.setSelectedIndex(index);
    speedListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseRecyclerAdapter baseAdapter, int pos) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[232] >> 5) & 1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[]{baseAdapter, Integer.valueOf(pos)}, this, 1862).isSupported) {
          return;
        }
        // The tapped speed is applied to playback first; the caller's listener then gets a null
        // dialog and the tapped index, and the highlight moves last.
        TingShuPlayHelper.getInstance().setSpeed(speeds[pos]);
        if (onClickListener != null) {
          onClickListener.onClick(null, pos);
        }
        speedListAdapter.setSelectedIndex(pos);
      }
    });
    recyclerView.setAdapter(speedListAdapter);
    // Cancel is the only way this code closes the dialog; picking a speed does not close it.
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[236] >> 2) & 1) > 0)
            && SwordProxy.proxyOneArg(view, this, 1891).isSupported) {
          return;
        }
        dismissDialog(dialog);
      }
    };
    TextView cancelButton = (TextView) contentView.findViewById(R.id.cancel_btn);
    if (cancelButton != null) {
      cancelButton.setOnClickListener(cancelClickListener);
    }
    dialog.show();
    return dialog;
  }

  /**
   * Shows a string list whose confirm button reads "确定", with the selection reported through
   * onItemSelectedListener.
   */
  public static Dialog showStringListDialog(Context context, List<String> list,
      SelectListDialog.OnItemSelectedListener onItemSelectedListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[267] >> 6) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs =
          SwordProxy.proxyMoreArgs(new Object[] {context, list, onItemSelectedListener}, null, 2143);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    Dialog selectListDialog = new SelectListDialog(context, "确定", list, onItemSelectedListener);
    selectListDialog.show();
    return selectListDialog;
  }

  /**
   * A one-button dialog: the negative and neutral texts are null, so buildButtonDialog counts one
   * button for a non-empty positive text.
   */
  public static Dialog showConfirmDialog(Context context, String title, String message, String positiveText,
      DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[251] >> 4) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs =
          SwordProxy.proxyMoreArgs(new Object[] {context, title, message, positiveText, onClickListener}, null, 2013);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    // For positive text "OK" the count is 3 - 1 - 1 = 1 and the single-button layout is used; an
    // empty positive text leaves 0 and no buttons at all.
    return showThreeButtonDialog(context, title, message, positiveText, null, null, onClickListener);
  }

  /**
   * A two-button dialog; the listener gets -1 for the positive button and -2 for the negative one.
   */
  public static Dialog showTwoButtonDialog(Context context, String title, String message, String positiveText,
      String negativeText, DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[251] >> 6) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(
          new Object[] {context, title, message, positiveText, negativeText, onClickListener}, null, 2015);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    // With both texts non-empty the count is 3 - 1 = 2, so the two-button layout is used; an empty
    // negative text falls back to one button.
    return showThreeButtonDialog(context, title, message, positiveText, negativeText, null, onClickListener);
  }

  /**
   * Entry point with the theme taken from the skin only, as darkMode is passed as false.
   */
  public static Dialog showThreeButtonDialog(Context context, String title, String message,
      String positiveText, String negativeText, String neutralText, DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[251] >> 7) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(
          new Object[] {context, title, message, positiveText, negativeText, neutralText, onClickListener}, null, 2016);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    return buildButtonDialog(context, false, title, message, positiveText, negativeText, neutralText, onClickListener);
  }

  /**
   * Like showTwoButtonDialog, but darkMode can force the dark theme whatever the skin.
   */
  public static Dialog showThemedButtonDialog(Context context, boolean darkMode, String title, String message,
      String positiveText, String negativeText, DialogInterface.OnClickListener onClickListener) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (((switches[251] >> 5) & 1) > 0)) {
      Object[] args = new Object[7];
      args[0] = context;
      args[1] = Boolean.valueOf(darkMode);
      args[2] = title;
      args[3] = message;
      args[4] = positiveText;
      args[5] = negativeText;
      args[6] = onClickListener;
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(args, null, 2014);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    return buildButtonDialog(context, darkMode, title, message, positiveText, negativeText, null, onClickListener);
  }

  /**
   * Builds, themes and shows the simple message dialog, choosing a one-, two- or three-button bar
   * from which texts are non-empty.
   */
  public static Dialog buildButtonDialog(Context context, boolean darkMode, String title, String message,
      String positiveText, String negativeText, String neutralText, final DialogInterface.OnClickListener onClickListener) {
    int buttonCount;
    byte[] switches = SwordSwitches.switches1;
    View buttonsView = null;
    if (switches != null && (((switches[259] >> 5) & 1) > 0)) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(
          new Object[] {context, Boolean.valueOf(darkMode), title, message, positiveText, negativeText, neutralText, onClickListener},
          null,
          2078);
      if (proxyMoreArgs.isSupported) {
        return (Dialog) proxyMoreArgs.result;
      }
    }
    // A null context returns null before anything is inflated.
    if (context == null) {
      return null;
    }
    final Dialog createDefaultDialog = createDefaultDialog(context);
    View root = createDefaultDialog.findViewById(R.id.dlg_root);
    ViewGroup viewGroup =
        (ViewGroup) root.findViewById(R.id.layout_dialog_buttons);
    TextView messageView =
        (TextView) root.findViewById(R.id.tv_dialog_message);
    messageView.setText(message);
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    // Deep mode forces the dark theme even when darkMode is false, so the flag can only turn dark
    // on, never off.
    if (darkMode || SkinManager.getInstance().isDeepMode()) {
      darkMode = true;
    }
    if (darkMode) {
      root.setBackground(context.getResources().getDrawable(R.drawable.shap_black_dialog));
      messageView.setTextColor(context.getResources().getColor(R.color.deep_text));
    } else {
      root.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));
      messageView.setTextColor(context.getResources().getColor(R.color.shallow_text));
    }
    // One button per non-empty text; the positive button counts even when empty unless both others are empty
    if (TextUtils.isEmpty(positiveText)) {
      buttonCount = 2;
    } else {
      buttonCount = 3;
    }
    if (TextUtils.isEmpty(negativeText)) {
      buttonCount--;
    }
    if (TextUtils.isEmpty(neutralText)) {
      buttonCount--;
    }
    // Worked counts: "OK", "Cancel", "Later" gives 3; "OK", "Cancel", null gives 2; "", "Cancel",
    // "Later" gives 2; "", "Cancel", null gives 1; all empty gives 0, which matches no branch and
    // leaves no bar.
    if (buttonCount != 1) {
      if (buttonCount == 2) {
        buttonsView = View.inflate(context, darkMode ? R.layout.layout_two_buttons_black :
            R.layout.layout_two_buttons_white, null);
      } else if (buttonCount == 3) {
        buttonsView = View.inflate(context, darkMode ? R.layout.layout_three_buttons_black :
            R.layout.layout_three_buttons_white, null);
      }
    } else {
      // The single-button case always uses the light layout, even in the dark theme.
      buttonsView = View.inflate(context, R.layout.layout_one_buttons_white, null);
    }
    // Maps btn_positive, btn_nagetive and btn_netural to the DialogInterface codes -1, -2 and -3.
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        byte[] switches2 = SwordSwitches.switches1;
        if (switches2 != null && (((switches2[237] >> 2) & 1) > 0)
            && SwordProxy.proxyOneArg(view, this, 1899).isSupported) {
          return;
        }
        // Without a listener any button closes the dialog; with one, the dialog stays open until
        // the listener dismisses it, as the login and bind listeners above do.
        if (onClickListener == null) {
          dismissDialog(createDefaultDialog);
        } else {
          int id = view.getId();
          if (id != R.id.btn_nagetive) {
            if (id != R.id.btn_netural) {
              if (id == R.id.btn_positive) {
                onClickListener.onClick(createDefaultDialog, -1);
              }
            } else {
              onClickListener.onClick(createDefaultDialog, -3);
            }
          } else {
            onClickListener.onClick(createDefaultDialog, -2);
          }
        }
      }
    };
    // Each text goes only to a button the chosen layout actually has, so with one button left from
    // an empty positive text, the btn_positive view gets that empty text and the other texts are
    // kept only if the layout has their views.
    if (buttonsView != null) {
      TextView positiveButton = (TextView) buttonsView.findViewById(R.id.btn_positive);
      if (positiveButton != null) {
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(buttonClickListener);
      }
      TextView negativeButton = (TextView) buttonsView.findViewById(R.id.btn_nagetive);
      if (negativeButton != null) {
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(buttonClickListener);
      }
      TextView neutralButton = (TextView) buttonsView.findViewById(R.id.btn_netural);
      if (neutralButton != null) {
        neutralButton.setText(neutralText);
        neutralButton.setOnClickListener(buttonClickListener);
      }
      viewGroup.setVisibility(View.VISIBLE);
      viewGroup.addView(buttonsView);
    } else {
      // With zero buttons the empty bar is hidden, and the dialog can then be closed only by a
      // back press or an outside touch, if its style allows one.
      viewGroup.setVisibility(View.GONE);
    }
    createDefaultDialog.show();
    return createDefaultDialog;
  }
}
