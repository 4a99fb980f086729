package app.layout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 布局边界类
 * 用于定义矩形区域的边界信息
 */
public class Bounds {
    
    // 左边界
    public int left;
    // 右边界
    public int right;
    // 内容左右边界（标题文字所占的区域）
    public int pivot;
    public int extent;
    // 上边界
    public int top;
    // 底边界
    public int bottom;

    public int height() {
        // 计算高度：底边界减去上边界
        return bottom - top;
    }

    public int width() {
        // 计算宽度：右边界减去左边界
        return right - left;
    }

    public int centerX() {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[520] >> 2) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4163);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (int) result.result;
            }
        }
        // 计算中心点X坐标：左边界加宽度的一半
        return left + (width() / 2);
    }
}
