package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerificationCodeView extends AppCompatButton {

    private int countdownSeconds = 60;
    private CountDownTimer countDownTimer = new CountDownTimer(countdownSeconds * 1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[639] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(millisUntilFinished, this, 5114).isSupported) {
                return;
            }
            String time = String.valueOf((int)(millisUntilFinished/1000));
            setText(time+"s");
        }

        @Override
        public void onFinish() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[639] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5119).isSupported) {
                return;
            }
            setEnabled(true);
            setText("获取验证码");
        }
    };

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void cancelCountdown(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[640] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5123).isSupported) {
            return;
        }
        if( countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startCountdown(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[639] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5120).isSupported) {
            return;
        }
        setEnabled(false);
        countDownTimer.start();
    }
}
