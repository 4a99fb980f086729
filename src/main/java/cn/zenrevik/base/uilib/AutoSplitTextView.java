package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatTextView;

import com.kuwo.kwmusiccar.alhs.R;

public class AutoSplitTextView extends AppCompatTextView {
    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.NoPaddingTVStyle), attrs, 0);
    }
}
