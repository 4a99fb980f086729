package cn.zenrevik.unkeep.mod.userinfo.vip;

import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ToastHelper;
import app.observer.VipLoginListener;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.vip.charge.ChargeStateListener;
import cn.zenrevik.unkeep.vip.charge.VipBindTask;

/**
 * 临时支付账户信息
 */
public class TempPayAccount {

    private static boolean tempBinding = false;

    /**
     * 判断是否属于正在绑定临时账户状态
     */
    public static boolean isTempBinding() {
        return tempBinding;
    }

    public static void setTempBinding(boolean tempBinding) {
        TempPayAccount.tempBinding = tempBinding;
    }

    /**
     * 获取临时支付uid
     */
    public static int getTempUserId() {
        UserInfo tempUser = getTempUserInfo();
        if (tempUser==null) return -1;
        return tempUser.getBindType();
    }

    /**
     * 绑定临时账号到实际账号上
     */
    public static void bindTempAccount(){

        UserInfo userInfo = UserInfoManager.getUserInfo();
        UserInfo tmpUserInfo = getTempUserInfo();

        if(userInfo!=null && tmpUserInfo!=null){
            String uid = "" + userInfo.getBindType();
            String sid = "" + userInfo.getSid();
            String fakeUid = "" + tmpUserInfo.getBindType();
            String fakeSid = "" + tmpUserInfo.getSid();

            final ChargeStateListener listener = new ChargeStateListener() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onError() {
                    ToastHelper.showToast("绑定账号失败,请稍后重试");
                }

                @Override
                public void onFinish() {
                    ToastHelper.showToast("账号绑定成功");
                    ConfigManager2.putInt("", "temporary_pay_uid", 0, false);
                    ConfigManager2.putString("", "temporary_pay_sid", "",false);

                    UserInfoManager.release();

                    TempPayAccount.setTempBinding(false);

                    MessageDispatcher.getInstance().addDefaultListener(MessageType.vipLoginType, new MessageDispatcher.TypedListener<VipLoginListener>() {
                        @Override
                        public void call() {
                            observer.onTempAccountBound();
                        }
                    });


                }
            };

            VipBindTask task = new VipBindTask(uid, sid, fakeUid, fakeSid, listener);

            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, task);

        }

    }

    public static UserInfo getTempUserInfo(){

        UserInfo userInfo = null;

        int uid = ConfigManager2.getInt("", "temporary_pay_uid", -1);
        String sid = ConfigManager2.getString("", "temporary_pay_sid", "");
        if(uid>0 && !TextUtils.isEmpty(sid)){
            userInfo = new UserInfo();
            userInfo.setBindType(uid);
            userInfo.setSid(sid);
        }
        return userInfo;
    }


    public static int getBit(int value, int index) {
        int i = Integer.toBinaryString(value).length();
        if (index >= 0 && index < i) {
            return (value >> index) & 1;
        }
        return 0;
    }


}
