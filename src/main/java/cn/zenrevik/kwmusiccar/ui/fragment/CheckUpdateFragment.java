/*
 * Shows the app's about and version page. onViewCreated skins the background, back icon and
 * check-update button, fills the version, channel and build fields, and wires the tap handlers; it
 * also hides the main play bar, which onDestroyView brings back once navigation has left this
 * page. The privacy, service, user-agreement and filing links all go through openUrl, which either
 * passes the address to an info dialog or opens it in WebPayActivity. Eight taps on the version
 * text open feedback, and when the feedback-log flag is on, a log button leads through a prompt to
 * a FeedbackDialog whose auto-upload follows the user's choice. Most methods and every click
 * handler first test a bit in SwordSwitches.switches1 and return early when SwordProxy reports the
 * call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import app.toast.ToastHelper;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.WebPayActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.widget.FeedbackDialog;
import cn.zenrevik.kwmusiccar.ui.widget.SimplePromptDialog;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import util.StringDecoder;

public class CheckUpdateFragment extends BaseFragment {
	static {
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
	}

	private TextView titleView;
	/**
	 * Taps on the version text since the last feedback jump; it runs from 0 to 7 and is reset to 0
	 * by the tap that opens feedback.
	 */
	private int clickCount = 0;

	/**
	 * Layouts are chosen here, before any view exists: portrait screens get fragment_check_update
	 * and all others get the _h variant.
	 */
	public CheckUpdateFragment() {
		setTopLayoutRes(R.layout.fragment_title_noaction);
		if(DeviceUtil.isVerticalScreen()) {
			setContentLayoutRes(R.layout.fragment_check_update);
		} else {
			setContentLayoutRes(R.layout.fragment_check_update_h);
		}
	}

	@Override
	public void onPlayingChanged(boolean isDeep) {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		byte[] switches1 = SwordSwitches.switches1;
		// The bit test shifts switches1[290] right by 2 and masks the low bit, so a byte value of
		// 4 (binary 100) gives 1. Only then is SwordProxy asked, and a supported result skips
		// super.onCreate entirely.
		if (switches1 != null && (switches1[290] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2323).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[299] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2398).isSupported) {
			return;
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[298] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2388).isSupported) {
			return;
		}
		super.onDestroyView();
		MainActivity activity = MainActivity.getInstance();
		// Play bar and skin-matched status bar text are restored only when the current destination
		// is no longer this page, so if this page is still current when its view is destroyed, the
		// bar stays hidden.
		if(activity != null && activity.getCurrentDestinationId() != R.id.CheckUpdateFragment) {
			activity.setPlayBarVisible(true);
			activity.updateStatusBarTextColor(SkinManager.getInstance().isDeepMode());
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[291] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2330).isSupported) {
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		// 设置跟背景
		ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable((DeviceUtil.isVerticalScreen() ? R.drawable.start_diagram_icon_deep_ver : R.drawable.start_diagram_icon_deep)), getRootView());
		// 设置顶部图标
		TextView tvIconBack = (TextView) view.findViewById(R.id.tv_icon_back);
		ViewUtils.setTextColors(SkinManager.getInstance().getColor((R.color.icon_top_color_deep)), tvIconBack);

		// The back handler is attached only when the layout has a back icon; a tap pops the
		// navigation stack by one level.
		if (tvIconBack != null) {
			tvIconBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inside this anonymous listener, this is the listener object, so SwordProxy
					// receives the listener rather than the fragment; the same holds in the other
					// click handlers below.
					byte[] switches1 = SwordSwitches.switches1;
					if (switches1 != null && (switches1[282] >> 3 & 1) > 0
							&& SwordProxy.proxyOneArg(v, this, 2260).isSupported) {
						return;
					}
					Navigation.findNavController(v).navigateUp();
				}
			});
		}
		// 设置检查版本按钮
		TextView checkUpdate = (TextView) view.findViewById(R.id.check_update);
		// Button background and text color come from SkinManager, so they follow the active skin.
		checkUpdate.setBackground(SkinManager.getInstance().getDrawable((R.drawable.btn_batch_operation_add_selector)));
		checkUpdate.setTextColor(SkinManager.getInstance().getColor(R.color.version_text_color));
		// 设置更新详情内容
		((TextView) view.findViewById(R.id.tv_content)).setText("");
		// 设置版本信息
		TextView versionView = (TextView) view.findViewById(R.id.version);
		versionView.setText("");
		// 设置渠道号
		((TextView) view.findViewById(R.id.channel)).setText("");
		// 设置内部版本号
		TextView internalVersion = (TextView) view.findViewById(R.id.internal_version);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// -1 marks a failed parse: if sdf.parse throws, the catch block leaves timestamp at -1 and
		// the fallback text is shown instead of a millisecond value.
		long timestamp = -1;
		try {
			timestamp = sdf.parse("").getTime();
		} catch (Exception e) {
		}
		internalVersion.setText(timestamp == -1 ? ("" + "") : String.valueOf(timestamp));

		versionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[283] >> 2 & 1) > 0
						&& SwordProxy.proxyOneArg(v, this, 2267).isSupported) {
					return;
				}
				// Because the check is >= 7, the first seven taps raise the counter from 0 to 7
				// and the eighth opens feedback and resets it; taps nine to sixteen repeat the
				// cycle.
				if(clickCount >= 7) {
					JumpUtils.jumpToFeedback();
					clickCount = 0;
				} else {
					clickCount++;
				}
			}
		});

		// 设置隐私政策相关跳转
		TextView tvPrivacyPolicy = (TextView) view.findViewById(R.id.tv_privacy_policy);
		TextView tvPrivacyPolicyMore = (TextView) view.findViewById(R.id.tv_privacy_policy_more);
		// One listener serves both the label and its "more" view, so tapping either opens the same
		// address.
		View.OnClickListener privacyClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[283] >> 3 & 1) > 0
						&& SwordProxy.proxyOneArg(v, this, 2268).isSupported) {
					return;
				}
				// Passing true sends the address to the info-dialog branch of openUrl rather than
				// to WebPayActivity.
				openUrl(PrivacyPolicyDialog.getSecretUrl(), true);
			}
		};
		ViewUtils.setOnClickListeners(privacyClick, tvPrivacyPolicy, tvPrivacyPolicyMore);

		// 设置服务条款相关跳转
		TextView tvServicePolicy = view.findViewById(R.id.tv_service_policy);
		TextView tvServicePolicyMore = view.findViewById(R.id.tv_service_policy_more);
		View.OnClickListener serviceClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[284] >> 4 & 1) > 0
						&& SwordProxy.proxyOneArg(v, this, 2277).isSupported) {
					return;
				}
				openUrl(PrivacyPolicyDialog.serverUrl, true);
			}
		};
		ViewUtils.setOnClickListeners(serviceClick, tvServicePolicy, tvServicePolicyMore);

		// 设置用户协议相关跳转
		TextView tvUserPolicy = view.findViewById(R.id.tv_user_policy);
		TextView tvUserPolicyMore = view.findViewById(R.id.tv_user_policy_more);
		View.OnClickListener ucClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[284] >> 6 & 1) > 0
						&& SwordProxy.proxyOneArg(v, this, 2279).isSupported) {
					return;
				}
				openUrl("https://h5app.music.example/apps/vipforcarplayv2/protocolMember.html", true);
			}
		};
		ViewUtils.setOnClickListeners(ucClick, tvUserPolicy, tvUserPolicyMore);

		// 设置工信部备案号码相关跳转
		TextView tvRecordNumber = view.findViewById(R.id.tv_record_number);
		TextView tvRecordNumberMore = view.findViewById(R.id.tv_record_number_more);
		View.OnClickListener rnClickLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[284] >> 5 & 1) > 0
						&& SwordProxy.proxyOneArg(v, this, 2278).isSupported) {
					return;
				}
				// Passing false makes openUrl start WebPayActivity with this address.
				openUrl("https://beian.miit.gov.cn", false);
			}
		};
		ViewUtils.setOnClickListeners(rnClickLis, tvRecordNumber, tvRecordNumberMore);

		// 设置title
		titleView = (TextView) view.findViewById(R.id.text_title);
		titleView.setText("");
		// The log-upload button is made visible and wired only when the feature flag is on;
		// otherwise it keeps the visibility set in the layout.
		if (SwordFeatureConfig.isFeedbackLogEnabled()) {
			TextView feedBackLog = view.findViewById(R.id.feed_back_log);
			feedBackLog.setVisibility(View.VISIBLE);
			feedBackLog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					byte[] switches1 = SwordSwitches.switches1;
					if (switches1 != null && (switches1[286] >> 7 & 1) > 0
							&& SwordProxy.proxyOneArg(v, this, 2296).isSupported) {
						return;
					}
					// 上传日志
					FragmentActivity activity = getActivity();
					// A detached fragment has no activity to host the dialog, so the tap does
					// nothing.
					if (activity == null) {
						return;
					}

					showLogUploadDialog(activity);
				}
			});
		}
		// 隐藏底部播放条
		MainActivity activity = MainActivity.getInstance();
		// The play bar is hidden only while MainActivity's instance exists. The status bar is
		// given true, the same value onDestroyView passes when the skin is in deep mode, which
		// matches the deep background set above.
		if (activity != null) {
			activity.setPlayBarVisible(false);

			// 重新设置状态栏字体颜色
			activity.updateStatusBarTextColor(true);
		}
	}

	/**
	 * Shared by all four legal links: isJumpToBrowser picks between the info dialog and the in-app
	 * WebPayActivity.
	 */
	private void openUrl(String url, boolean isJumpToBrowser) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[296] >> 4 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{url, isJumpToBrowser}, this, 2373).isSupported) {
			return;
		}
		final Activity aty = getActivity();
		// This returns after logging an error when the fragment is detached or its activity is
		// finishing, so nothing is started from a host that is going away.
		if(aty == null || aty.isFinishing()) {
			KwLogManager.error("CheckUpdateFragment", "jump to url but activity is null or is finishing");
			return;
		}

		if(isJumpToBrowser) {
			// The address goes to DialogUtils.showInfoDialog with a null second argument, and the
			// method returns without starting any activity.
			DialogUtils.showInfoDialog(aty, null, url);
			return;
		} else {
			// WebPayActivity gets the address under key_url, key_show_title set to true and a
			// key_title text.
			Intent intent = new Intent(aty, WebPayActivity.class);
			intent.putExtra("key_url", url);
			intent.putExtra("key_show_title", true);
			intent.putExtra("key_title", "");
			aty.startActivity(intent);
		}
	}

	@Override
	public void onPageShown() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[297] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2382).isSupported) {
			return;
		}
		super.onPageShown();
	}

	/**
	 * Both prompt buttons lead to showCheckUpdateDialog; only the auto-upload flag differs, true
	 * for the positive button and false for the negative one.
	 */
	private void showLogUploadDialog(Context context) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[295] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(context, this, 2361).isSupported) {
			return;
		}
		if (context == null) {
			return;
		}

		final SimplePromptDialog dialog = new SimplePromptDialog(context);
		dialog.setMessage("为了帮助您更好地解决问题，我们需要您上传APP日志。");
		dialog.setListener(new SimplePromptDialog.OnPromptActionListener() {
			@Override
			public void onPositiveClick(Dialog dialog) {
				// Here dialog is the callback's parameter, which hides the outer
				// SimplePromptDialog variable of the same name.
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[285] >> 7 & 1) > 0
						&& SwordProxy.proxyOneArg(dialog, this, 2288).isSupported) {
					return;
				}
				// 上传日志
				showCheckUpdateDialog(context, true);
			}

			@Override
			public void onNegativeClick(Dialog dialog) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[286] >> 4 & 1) > 0
						&& SwordProxy.proxyOneArg(dialog, this, 2293).isSupported) {
					return;
				}
				showCheckUpdateDialog(context, false);
			}
		});
		dialog.show();
	}

	/**
	 * When NetworkStateUtil reports a connection, this opens FeedbackDialog with auto-upload set
	 * from isNeedUpload; otherwise it shows only a toast, and no dialog opens.
	 */
	private void showCheckUpdateDialog(Context context, boolean isNeedUpload) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[296] >> 0 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{context, isNeedUpload}, this, 2369).isSupported) {
			return;
		}
		if (context == null) {
			return;
		}

		if (NetworkStateUtil.isNetworkAvailable()) {
			FeedbackDialog dialog1 = new FeedbackDialog(context);
			dialog1.setAutoUpload(isNeedUpload);
			dialog1.show();
		} else {
			ToastHelper.showText("");
		}
	}
}
