/*
 * Shows search suggestion strings in a RecyclerView and colours the first occurrence of the search
 * keyword in each one. setData stores both the suggestion list and the keyword, and every bind
 * reads both. onBindViewHolder sets the skin text colour, finds the keyword with indexOf and, if
 * it is found, applies a TextAppearanceSpan in the search_key colour over that range. As in the
 * sibling adapters, each method defers to SwordProxy when its switch bit is set and the call is
 * supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SearchAssociationAdapter extends BaseRecyclerAdapter {
    private List<String> items = new ArrayList<>();
    /**
     * Set only by setData together with the list. It must be non-null before any row is bound,
     * because binding calls indexOf and length on it.
     */
    private String keyword;
    private final static String TAG = "h0";

    public SearchAssociationAdapter(Fragment f) {
        super(f);
    }

    public static class AssociationViewHolder extends BaseViewHolder {
        private TextView text;

        public AssociationViewHolder(View itemView) {
            super(itemView);
            // The text view is found with the id from androidx.media's R class, so
            // item_search_association must use that id.
            text = itemView.findViewById(androidx.media.R.id.text);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // If the bit for this method is set and SwordProxy supports the call, the proxy performs
        // the bind instead.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[201] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1611).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        AssociationViewHolder viewHolder = (AssociationViewHolder) holder;
        String text = getItem(position);

        // The base colour is reapplied on every bind, so recycled rows follow the current skin.
        // The span later overrides only the keyword range.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.text);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.text);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // 高亮字符串（新建一个属性对象，设置前景色）
        ColorStateList redColorStateList = ColorStateList.valueOf(fragment.getResources().getColor(R.color.search_key));
        // Only the first match is highlighted. For example, with text "hello world" and keyword
        // "wor", start is 6 and the end is 9. An empty keyword matches at 0 and gives an empty
        // range.
        int startKey = text.indexOf(keyword);
        int endKey = text.indexOf(keyword) + keyword.length();
        // When the keyword is absent, the plain string is shown and no span is built.
        if(startKey < 0){
            viewHolder.text.setText(text);
            return;
        }
        TextAppearanceSpan redSpan ;

        // A null family, NORMAL style and size 0 leave the font unchanged, so only the colour
        // differs.
        redSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColorStateList, null);
        // The span covers characters 6 to 9 in the example above. EXCLUSIVE_INCLUSIVE means text
        // inserted at the span's end would also take the colour.
        builder.setSpan(redSpan, text.indexOf(keyword), text.indexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.text.setText(builder);
    }

    @Override
    public String getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[198] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(position, this, 1590);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the stored string directly, so an out-of-range position throws.
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[200] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1603);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.item_search_association, parent, false);
        return new AssociationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[199] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1595);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Unlike the other adapters, this one reports 0 when the list reference is null.
        return items == null ? 0 : items.size();
    }

    public void setData(List<String> texts, String keyword) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[203] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{texts, keyword}, this, 1627).isSupported) {
            return;
        }
        // The list and keyword are replaced together, so each bind highlights against the keyword
        // that came with these suggestions.
        this.items = texts;
        this.keyword = keyword;
        // texts must be non-null here, since its size is logged before the redraw.
        KwLogManager.infoPlain(TAG, "setData " + texts.size());
        notifyDataSetChanged();
    }
}
