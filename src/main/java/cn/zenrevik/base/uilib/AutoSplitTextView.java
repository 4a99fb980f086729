package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.kuwo.kwmusiccar.alhs.R;

public class AutoSplitTextView extends AppCompatTextView {
    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.NoPaddingTVStyle);
    }
}
