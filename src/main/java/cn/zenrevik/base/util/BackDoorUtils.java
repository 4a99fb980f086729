/*
 * Interprets hidden text commands, all starting with "#", and runs debugging actions for them:
 * showing screen and build details, toggling logging or the watchdog, showing account state,
 * opening a URL in WebPayActivity, switching KwApp's debug mode, flipping the orientation setting,
 * or storing test host mappings. handleCommand picks the action by comparing the key against the
 * constants below. Most actions report back through a confirm dialog when an Activity is given,
 * and through a toast otherwise. Settings go to the "appconfig" store of ConfigManager2, and the
 * orientation and host changes only apply after a restart, as their messages say.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import app.log.LogUtils;
import app.module.ToastHelper;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.BaseActivity;
import cn.zenrevik.kwmusiccar.ui.WebPayActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.userinfo.UserInfoManager;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BackDoorUtils {

	/**
	 * Log tag shared by every KwLogManager call in this class.
	 */
	private static final String tag="SearchBackDoorUtils";

	/**
	 * All commands except testHttpCommand and hostCommand must equal the key exactly, so "###"
	 * does not also fire for "###l" or "###debug".
	 */
	private static final String logCommand = "###";
	private static final String logToggleCommand = "###l";
	private static final String watchDogCommand = "###w";
	private static final String vipCommand = "#vip";
	private static final String testHttpCommand = "#testhttp";
	private static final String debugCommand = "###debug";
	private static final String releaseCommand = "###release";
	private static final String screenSwitchCommand="###shuping";
	private static final String hostCommand="###host";


	/**
	 * Builds a multi-line report of the activity's display metrics, decor view size, root view
	 * size, resource dimensions and density, followed by fixed build values. It returns a short
	 * message instead when the activity is null.
	 */
	public static String getDeviceInfo(Activity hostActivity) {
		if (hostActivity == null) {
			return "activity is null";
		}
		StringBuilder sb = new StringBuilder();
		// This one DisplayMetrics object is filled twice, first with the default display's usable
		// metrics and later with the real metrics. The density values appended near the end
		// therefore come from the real-metrics call.
		DisplayMetrics dm0 = new DisplayMetrics();
		hostActivity.getWindowManager().getDefaultDisplay().getMetrics(dm0);

		KwLogManager.warn(tag,"分辨率 11 :"+dm0);
		sb.append("分辨率:").append(dm0.widthPixels).append("x").append(dm0.heightPixels);
		sb.append("\n真实分辨率:");
		// The decor view reports 0x0 until it has been laid out, and an exception here only leaves
		// the size missing after its label.
		try {
			Window window= hostActivity.getWindow();
			View dectorView=window.getDecorView();
			sb.append(dectorView.getWidth()).append("x").append(dectorView.getHeight());
		}catch (Exception e){

		}
		sb.append("\n物理分辨率:");
		hostActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm0);
		sb.append(dm0.widthPixels).append("x").append(dm0.heightPixels);
		KwLogManager.warn(tag,"分辨率 real :"+dm0);

		Resources resources = hostActivity.getResources();
		// The root view line is left out when no view with root_view is found in the current
		// layout.
		View view = hostActivity.findViewById(R.id.root_view);
		if (view != null) {
			sb.append("\nrootView:").append(view.getWidth()).append("x").append(view.getHeight());
		}
		sb.append("\nresources.displayMetrics:").append(resources.getDisplayMetrics().widthPixels).append("x").append(resources.getDisplayMetrics().heightPixels);

		// getDimension returns each dimension already converted to pixels as a float, so these
		// lines show how the dimen resources scale on this screen.
		sb.append("\nheight 1:").append(resources.getDimension(R.dimen.root_top_height)).append(" padding 1: ").
				append(resources.getDimension(R.dimen.root_padding_top));
		sb.append("\nx720:").append(resources.getDimension(R.dimen.x720)).append(" y1280:").append(resources.getDimension(R.dimen.y1280));
		sb.append("\ndDpi:").append(dm0.densityDpi).append(",sDensity:").append(dm0.scaledDensity)
				.append(",density:").append(dm0.density)
				.append(",xdpi:").append(dm0.xdpi).append(",ydpi:").append(dm0.ydpi).append(",状态栏:")
				.append(ScreenBarUtils.getStatusBarHeight(hostActivity)).append(",导航栏:")
				.append(ScreenBarUtils.getNavigationBarHeight(hostActivity));

		// No newline is appended before this part, so it runs on directly after the navigation bar
		// height.
		sb.append("打包时间:").append("2024-03-06").append(",版本:").append(62610);
		return sb.toString();
	}


	/**
	 * 执行后门指令
	 */
	public static boolean handleCommand(final Activity activity , String key) {
		// Returns true when the key matched a command and its action ran, and false when nothing
		// matched or a command that needs an Activity got null. Commands are tried in order, and
		// only the testhttp and host branches accept text after the command. The testhttp check
		// comes first, so a key containing both "#testhttp" and "###host" opens the web page.
		if (logCommand.equals(key)) {
			if (activity == null) {
				KwLogManager.warn(tag,"activity is null");
				return false;
			}
			DialogUtils.showConfirmDialog(activity,"KwCarInfo", getDeviceInfo(activity), "确定",null);
			return true;
		} else if (logToggleCommand.equals(key)) {
			// Any positive show type counts as logging being on, so the command flips between off
			// and on. The new state is also saved under key_debug_logcat.
			if (LogUtils.getShowType() > 0) {
				LogUtils.setShowType(0);
				LogUtils.setShowLog(false);
				if (activity != null) {
					DialogUtils.showConfirmDialog(activity,"KwCarInfo", "log已关闭", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}

							});
				}
				KwLogManager.infoPlain(tag,"log已关闭");
				ConfigManager2.putBoolean("appconfig", "key_debug_logcat", false, false);
			} else {
				LogUtils.setShowType(31);
				LogUtils.setShowLog(true);
				if (activity != null) {
					DialogUtils.showConfirmDialog(activity,"KwCarInfo", "log已打开", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}

							});
				}
				KwLogManager.infoPlain(tag,"log已打开");
				ConfigManager2.putBoolean("appconfig", "key_debug_logcat", true, false);
			}
			return true;
		} else if (watchDogCommand.equals(key)) {
			// Flips WatchDog between running and stopped according to its current state.
			if (WatchDog.isRunning()) {
				WatchDog.stop();
				if (activity != null) {
					DialogUtils.showConfirmDialog(activity,"KwCarInfo", "watchDog已关闭", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}

							});
				}

				KwLogManager.infoPlain(tag,"watchDog已关闭");
			} else {
				WatchDog.start();
				if (activity != null) {
					DialogUtils.showConfirmDialog(activity,"KwCarInfo", "watchDog已打开", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}

							});
				}

				KwLogManager.infoPlain(tag,"watchDog已打开");
			}
			return true;
		} else if (vipCommand.equals(key)){
			// Without user info every field keeps its default, so the dialog still appears with
			// blank uid and sid and every flag false.
			UserInfo userInfo = UserInfoManager.getUserInfo();
			boolean isvip=false;
			boolean isCarVip=false;
			boolean isSuperVip=false;
			String uid="";
			String sid="";
			if (userInfo != null){
				uid= String.valueOf(userInfo.getBindType());
				sid= userInfo.getSid();
				isCarVip=UserInfoManager.isOnline();
				isvip=UserInfoManager.isAvailable();
				isSuperVip=UserInfoManager.isCacheValid();
			}

			StringBuilder stringBuilder=new StringBuilder();
			stringBuilder.append("uid: ").append(uid).append("\r\n");
			stringBuilder.append("sid:").append(sid).append("\r\n");
			stringBuilder.append("isvip: ").append(isvip).append("\r\n");
			stringBuilder.append("isCarVip:").append(isCarVip);
			stringBuilder.append("isSuperVip:").append(isSuperVip);
			if (activity != null){
				DialogUtils.showConfirmDialog(activity, "KwCarInfo", stringBuilder.toString(), null, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}

						});
			}else {
				ToastHelper.showToast(stringBuilder.toString());
			}
			return true;
		}
		else if (!TextUtils.isEmpty(key) && key.contains(testHttpCommand)){
			if (activity ==null){
				KwLogManager.warn(tag,"activity IS NULL");
				return false;
			}
			String url=key.replaceFirst(testHttpCommand,"").trim();
			Intent intent = new Intent(activity, WebPayActivity.class);
			intent.putExtra("key_url", url);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			return  true;
		}else if (debugCommand.equals(key)){
			// The debug and release commands only set KwApp's debug mode; their messages call it
			// the test or production environment.
			KwApp.getInstance().setDebugMode(true);
			if (activity!=null){
				DialogUtils.showConfirmDialog(activity, "KwCarInfo", "已经设置为测试环境", null, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				});
			}else {
				ToastHelper.showToast("已经设置为测试环境");
			}
			return true;
		}else if(releaseCommand.equals(key)){
			KwApp.getInstance().setDebugMode(false);
			if (activity!=null){
				DialogUtils.showConfirmDialog(activity, "KwCarInfo", "已经设置为正式环境", null, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				});
			}else {
				ToastHelper.showToast("已经设置为正式环境");
			}
			return true;
		}else if(screenSwitchCommand.equals(key)) {
			// An unset value reads as true, so the first use of this command turns automatic
			// orientation switching off.
			boolean isScreenSwitch=ConfigManager2.getBoolean("appconfig","key_is_screen_switch",true);
			if (isScreenSwitch){
				ConfigManager2.putBoolean("appconfig","key_is_screen_switch",false,false);
				ToastUtil.postToast("已经关闭自动切换横竖屏,重启生效");
			}else {
				ConfigManager2.putBoolean("appconfig","key_is_screen_switch",true,false);
				ToastUtil.postToast("已经设置自动切换横竖屏,重启生效");
			}
			// applyOrientation is called only when the activity is a BaseActivity; other callers
			// just get the saved setting.
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).applyOrientation();
			}
			return true;
		}else if (!TextUtils.isEmpty(key) && key.startsWith(hostCommand)){
			setTestHost(activity, key);
			return true;
		}
		return false;
	}

	/**
	 * Parses the text after "###host" as host pairs and saves them as a JSON object under
	 * test_host. It clears test_host instead when nothing follows the command.
	 */
	private static void setTestHost(final Activity activity, String command) {
		// replace removes every occurrence of the command text, not only the leading one.
		String key=command.replace(hostCommand,"");
		try {
			String text="";
			if(StringUtils.isNotEmpty(key)){
				//设置host
				String[] hostsAll=key.split("[,;]");
				Map<String,String> hosts=new HashMap<>();
				for(int index = 0; index < hostsAll.length; index++){

					// An empty entry is skipped on its own, which shifts how the entries after it
					// pair up.
					if(!StringUtils.isNotEmpty(hostsAll[index])){
						continue;
					}
					// If the last key has no value, the index runs past the array. The exception
					// lands in the outer catch, so nothing is saved and no dialog or toast
					// appears.
					hosts.put(hostsAll[index],hostsAll[++index]);
				}
				JSONObject jsonObject=new JSONObject(hosts);
				ConfigManager2.putString("appconfig", "test_host",jsonObject.toString(),true);
				text="配置host成功,重启后生效";
			}else {
				ConfigManager2.putString("appconfig", "test_host","",true);
				text="清除host成功,重启后生效";
			}
			if (activity != null) {
				DialogUtils.showConfirmDialog(activity,"KwCarInfo", text, null,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}

						});
			}else {
				ToastHelper.showToast(text);
			}
		}catch (Exception e){

		}
	}
}
