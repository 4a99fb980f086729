package cn.zenrevik.base.uilib;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwScrollView extends ScrollView {

    public KwScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[64] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(state, this, 520).isSupported) {
            return;
        }
        View.BaseSavedState ss;
        try {
            ss = (SavedState) state;
            Log.e("demoScro", "KwScrollView 强转");
        } catch (Exception e) {
            Log.e("demoScro", "KwScrollView 强转异常");
            ss = new SavedState(super.onSaveInstanceState());
        }
        Log.e("demoScro", "KwScrollView ss:" + (ss instanceof KwScrollView.SavedState));
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[67] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 537);
            if (result.isSupported) {
                return (Parcelable) result.result;
            }
        }
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState);
    }

    protected static class SavedState extends BaseSavedState {

        public int scrollPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            scrollPosition = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[60] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 488).isSupported) {
                return;
            }
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }

        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[61] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 492);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "ScrollView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " scrollPosition="
                    + scrollPosition + "}";
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[62] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 498);
                    if (result.isSupported) {
                        return (SavedState) result.result;
                    }
                }
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
