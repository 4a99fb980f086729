package cn.zenrevik.kwmusiccar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;

import glide.GlideUtils;
import glide.RoundedCorners;
import pay2.PaySwitchPayBarInfo;
import util.StringDecoder;

public class PayVipCountBar {
    private static final String LOG_TAG = "PayVipCountUtils";
    private static final String COUNT_PLACEHOLDER = "N";
    private View payVipLayout;
    private final ImageView vipIcon;
    private final TextView backendText;
    private final TextView frontText;
    private PaySwitchPayBarInfo payBarInfo;
    private String payBarSource;
    private final KwRequestOptions imageOptions;

    static {
        // Decodes string constants; the results are not kept
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public PayVipCountBar(View view,String payBarSource) {
        int roundingRadius = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.x12);
        imageOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(KwApp.getInstance(), roundingRadius))
                .disableTransition();
        payVipLayout = view.findViewById(R.id.layout_pay_vip_count);
        vipIcon = view.findViewById(R.id.iv_svip_icon);
        backendText = view.findViewById(R.id.tv_backend_txt);
        frontText = view.findViewById(R.id.tv_front_txt);
        this.payBarSource = payBarSource;
        applyTheme(SkinManager.getInstance().isDeepMode());
    }

    public void hide() {
        ViewUtils.setVisibilities(View.GONE, payVipLayout);
    }

    public void updateCount(int count) {
        payBarInfo = PaySwitchUtil.getInstance().findPayItem(payBarSource);
        String frontText = KwApp.getInstance().getString(R.string.dialog_vip_music_count_front_tips);
        String iconUrl = "";
        String vipHint = "";
        String backendText = KwApp.getInstance().getString(R.string.dialog_vip_open_ok);
        if(payBarInfo != null){
            frontText = payBarInfo.getFrontText();
            backendText = payBarInfo.getBackendText();
            iconUrl = payBarInfo.getIcon();
            vipHint = payBarInfo.getHint();
        }else{
            KwLogManager.infoPlain(LOG_TAG," paySwitchPayBarInfo is null");
        }
        if (!StringUtils.isNotEmpty(frontText) || !frontText.contains(COUNT_PLACEHOLDER)) {
            KwLogManager.infoPlain(LOG_TAG," frontText is error  frontText:"+frontText);
            return;
        }

        ViewUtils.setVisibilities(View.VISIBLE, payVipLayout);
        if(vipIcon != null) {
            if(StringUtils.isNotEmpty(iconUrl)){
                GlideUtils.getRequestManager(KwApp.getInstance())
                        .load(iconUrl)
                        .apply(imageOptions)
                        .into(vipIcon);
            }else{
                GlideUtils.getRequestManager(KwApp.getInstance())
                        .load(R.drawable.try_pay_icon)
                        .apply(imageOptions)
                        .into(vipIcon);
            }
        }
        ViewUtils.setTexts(frontText.replace(COUNT_PLACEHOLDER,String.valueOf(count)),this.frontText);
        ViewUtils.setTexts(backendText,this.backendText);
        String finalVipHint = vipHint;
        ViewUtils.setOnClickListeners(v->{
            handleBarClick(finalVipHint,v);
        },payVipLayout);
    }

    // show and setDeep are the names the pages use for updateCount and applyTheme.
    public void show(int count) {
        updateCount(count);
    }

    public void setDeep(boolean isDeepMode) {
        applyTheme(isDeepMode);
    }

    public void applyTheme(boolean isDeepMode) {
        if (isDeepMode) {
            ViewUtils.setTextColors(payVipLayout.getResources().getColor(R.color.deep_text_vip), frontText, backendText);
            ViewUtils.setBackgroundDrawables(payVipLayout.getResources().getDrawable(R.drawable.pay_count_bg_dark), payVipLayout);
        } else {
            ViewUtils.setTextColors(payVipLayout.getResources().getColor(R.color.deep_text_vip_shallow), frontText, backendText);
            ViewUtils.setBackgroundDrawables(payVipLayout.getResources().getDrawable(R.drawable.pay_count_bg), payVipLayout);
        }
    }

    private static void handleBarClick(String url,View v) {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            if (StringUtils.isNotEmpty(url)) {
                JumpUtils.jumpToWebUrl(url);
            } else {
                JumpUtils.jumpToWebPay(activity, "vipcontent_vipsong_minibar", 0);
            }
        }
    }
}
