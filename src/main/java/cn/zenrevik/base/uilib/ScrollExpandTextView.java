package cn.zenrevik.base.uilib;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import v2.StringDecoder;

public class ScrollExpandTextView extends LinearLayout {
    private TextView contentView;
    private TextView moreView;

    private String text;
    private boolean expanded = false;
    private View.OnClickListener clickListener;

    static {
        StringDecoder.decode("", "");
    }

    public ScrollExpandTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ScrollExpandTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[76] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(context, this, 611).isSupported) {
            return;
        }
        View view = inflate(context, R.layout.layout_textview_more, this);
        contentView = view.findViewById(R.id.tv_content);
        moreView = view.findViewById(R.id.tv_content_more);
        setOnClickListener(this::onContentClick);
    }

    private void onContentClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[85] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 687).isSupported) {
            return;
        }
        if(clickListener != null && expanded) {
            clickListener.onClick(v);
        }
    }

    private void checkEllipsis() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[81] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 656).isSupported) {
            return;
        }
        if (contentView == null) return;
        // 获取布局对象
        Layout layout = contentView.getLayout();
        if (layout != null) {
            // 获取第一行被省略的字符数
            int ellipsisCount = layout.getEllipsisCount(0);
            // 第一行有省略时显示“更多”
            if (ellipsisCount > 0) {
                expanded = true;
                moreView.setVisibility(VISIBLE);
            } else {
                expanded = false;
                moreView.setVisibility(GONE);
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setExpandClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setText(String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(text, this, 619).isSupported) {
            return;
        }
        if(TextUtils.isEmpty(text))return;

        this.text = text;
        String content = text.replaceAll("[\\n\\t\\r]", " ");
        contentView.setText(content);
        contentView.post(() -> {
            checkEllipsis();
        });
    }

    public void setContentText(String text) {
        setText(text);
    }

    public void setHighlighted(boolean highlighted) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[80] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(highlighted, this, 641).isSupported) {
            return;
        }
        if(highlighted) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), contentView, moreView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), contentView, moreView);
        }
    }
}
