/*
 * Lists recently played books in a RecyclerView, each row showing the cover, book and chapter
 * names, percent heard, playback position and a delete control. setData copies the given beans
 * into the adapter's own list and refreshes every row. Taps on a row or on its delete control
 * reach the registered OnPositionClickListener or OnDeleteListener through two shared click
 * listeners, which read the tag that binding put on the view. Colors and the divider follow the
 * skin's deep mode at bind time. Most methods first check a bit in SwordSwitches.switches1; when
 * it is set and SwordProxy reports the call as supported, they return the proxy's outcome instead
 * of running their own body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.RecentBean;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentBooksAdapter extends BaseRecyclerAdapter {
    /**
     * Owned by the adapter: setData clears and refills it, so the caller's list itself is never
     * held.
     */
    private List<RecentBean> recentBooks = new ArrayList<>();
    private OnPositionClickListener positionListener;
    private OnDeleteListener deleteListener;
    private Context context;
    private KwRequestOptions requestOptions;
    /**
     * Read once in the constructor, so a screen orientation change after creation does not switch
     * the row layout.
     */
    private boolean isVertical;
    /**
     * Created lazily by formatTime together with date and reused on every later call.
     */
    private SimpleDateFormat timeFormat;
    private Date date;

    /**
     * One instance serves every row's delete view. The bean to delete comes from the tag set in
     * onBindViewHolder, not from the adapter position.
     */
    protected View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[193] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(v, this, 1547).isSupported) {
                return;
            }
            RecentBean bean = null;
            try {
                bean = (RecentBean) v.getTag();
            } catch (NumberFormatException ignored) {
            }
            // Forwards only when a bean was tagged, the click came from the delete_book view and a
            // delete listener is registered; otherwise the click is dropped.
            if (bean != null) {
                if (v.getId() == R.id.delete_book) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(RecentBooksAdapter.this, bean);
                    }
                }
            }
        }
    };
    /**
     * Shared by all rows. Binding stores each row's position as its tag, and this listener
     * recovers it by parsing the tag's string form.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[193] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(v, this, 1552).isSupported) {
                return;
            }
            if (positionListener != null) {
                int position = -1;
                try {
                    position = Integer.parseInt(v.getTag() + "");
                } catch (NumberFormatException ignored) {
                }
                // A missing or unparsable tag leaves position at -1, so the click is ignored. The
                // listener gets -1 as aPosition and the row index as cPosition.
                if (position >= 0) {
                    positionListener.onItemClick(RecentBooksAdapter.this, -1, position);
                }
            }
        }
    };

    public RecentBooksAdapter(Fragment fragment, Context context) {
        super(fragment);
        this.context = context;
        // Covers get corners rounded by the x12 dimension in pixels, with the loading cover used
        // as both fallback and error image.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(context, context.getResources().getDimensionPixelOffset(R.dimen.x12)));
        this.isVertical = DeviceUtil.isVerticalScreen();
    }

    public void setPositionListener(OnPositionClickListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setData(List<RecentBean> beans) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[197] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(beans, this, 1584).isSupported) {
            return;
        }
        recentBooks.clear();
        // A null list leaves the adapter empty instead of failing.
        if (beans != null) {
            recentBooks.addAll(beans);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[202] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, Integer.valueOf(position)}, this, 1617).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        RecentBookViewHolder holder = (RecentBookViewHolder) viewHolder;
        RecentBean bean = getItem(position);
        // itemClickListener needs this position tag to report which row was tapped. It is
        // rewritten on each bind, so a recycled view always carries its current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
        holder.chapterView.setText(bean.chapterName);
        holder.nameView.setText(bean.bookName);
        // The delete view carries the bean itself, so OnDeleteListener receives the row's data
        // directly.
        holder.deleteView.setTag(bean);
        holder.deleteView.setOnClickListener(deleteClickListener);
        float percent = 0;
        // A zero duration would divide by zero, so percent stays 0 then. The float cast keeps the
        // fraction: progress 4500 and duration 18000 give 25.0, shown as 已收听25.00%.
        if (bean.duration != 0)
            percent = ((float) bean.progress / bean.duration) * 100;
        holder.percentView.setText("已收听" + StringUtils.format("%.2f", percent) + "%");
        // formatTime treats progress as a millisecond value for a Date.
        holder.readTimeView.setText("播放至" + formatTime(bean.progress));
        GlideUtils.getRequestManager(fragment)
                .load(bean.img)
                .apply(requestOptions)
                .into(holder.coverView);
        // Text colors are reapplied on every bind, so a skin switch shows up on the next refresh.
        holder.refreshSkinColors();
        // The last row hides its divider. Because setData rebinds all rows, the row that was last
        // before a change gets its divider back.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.dividerView.setBackgroundResource(SkinManager.getInstance().isDeepMode() ? R.color.kw_common_cl_white_alpha_10 : R.color.kw_common_cl_black_alpha_10);
        }
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[205] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1644);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return recentBooks.size();
    }

    @Override
    public RecentBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[204] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1640);
            if (result.isSupported) {
                return (RecentBean) result.result;
            }
        }
        return recentBooks.get(position);
    }

    /**
     * The formatter and Date are cached in fields and shared across calls, so each call overwrites
     * date before formatting. For example, 95000 ms formats as 01:35 under the mm:ss pattern.
     */
    public String formatTime(long time) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[203] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(time), this, 1632);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
            date = new Date();
        } else {
            timeFormat.applyPattern("mm:ss");
        }
        date.setTime(time);
        return timeFormat.format(date);
    }

    @Override
    public RecentBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[200] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 1604);
            if (result.isSupported) {
                return (RecentBookViewHolder) result.result;
            }
        }
        // Picks the row layout from the orientation captured in the constructor, inflating with
        // the adapter's context and leaving the attaching to RecyclerView.
        if (isVertical) {
            return new RecentBookViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.mine_book_ite_ver, parent, false));
        } else
            return new RecentBookViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.mine_book_item, parent, false));
    }

    /**
     * From this adapter's item listener, aPosition is always -1 and cPosition is the tapped row's
     * index.
     */
    public interface OnPositionClickListener {
        void onItemClick(RecentBooksAdapter adapter, int aPosition, int cPosition);
    }

    public interface OnDeleteListener {
        void onDeleteClick(RecentBooksAdapter adapter, RecentBean bean);
    }

    /**
     * Looks up every row view once at creation. An id missing from the inflated layout leaves the
     * matching field null.
     */
    public static class RecentBookViewHolder extends BaseViewHolder {
        protected ImageView coverView;
        protected TextView nameView;
        protected TextView chapterView;
        protected TextView percentView;
        protected IconFontTextView deleteView;
        protected TextView readTimeView;
        private View dividerView;

        public RecentBookViewHolder(View inflate) {
            super(inflate);
            coverView = inflate.findViewById(R.id.book_item_icon);
            nameView = inflate.findViewById(R.id.book_item_name);
            chapterView = inflate.findViewById(R.id.book_item_chapter);
            percentView = inflate.findViewById(R.id.book_item_read_percent);
            deleteView = inflate.findViewById(R.id.delete_book);
            readTimeView = inflate.findViewById(R.id.book_item_has_read_time);
            dividerView = inflate.findViewById(R.id.diver);
        }

        /**
         * Deep mode uses deep_text for the book name and deep_text_c2 for the other texts and the
         * delete icon; otherwise the shallow pair is used the same way.
         */
        public void refreshSkinColors() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[194] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 1556).isSupported) {
                return;
            }
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), nameView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), chapterView, percentView, readTimeView, deleteView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), nameView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), chapterView, percentView, readTimeView, deleteView);
            }
        }
    }

}
