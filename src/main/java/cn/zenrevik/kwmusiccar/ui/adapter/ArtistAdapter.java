/*
 * Binds a list of artists into a RecyclerView, showing each name in a skin-dependent text color
 * and a circle-cropped cover loaded through Glide only while covers are enabled. setArtists
 * replaces the backing list, and showCovers and hideCovers toggle one shared flag; each of them
 * then refreshes the whole list, so onBindViewHolder reads the flag and calls getItem for every
 * visible row. Each public method first checks a hotfix switch bit. When that bit is set and the
 * proxy reports the call supported, the proxy's result is used instead of the method's own body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import glide.CircleTransform;
import glide.GlideUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter
    extends BaseRecyclerAdapter {

  private static final String TAG = "a";
  /**
   * Built once in the constructor and reused for every cover load: a circle crop, with the artist
   * loading drawable shown on fallback and on error.
   */
  private KwRequestOptions imageOptions;
  private List<ArtistInfo> artists = new ArrayList<>();
  /**
   * Starts false, so no cover loads until showCovers is called.
   */
  private boolean showCovers = false;
  /**
   * Only counts created holders for the log line in onCreateViewHolder.
   */
  private int createCount = 0;

  public ArtistAdapter(Fragment fragment) {
    super(fragment);
    imageOptions = GlideUtils.getDefaultOptions()
        .setFallbackRes(R.drawable.aritst_loading)
        .setErrorRes(R.drawable.aritst_loading)
        .setTransform(new CircleTransform(fragment.getContext()));
  }

  private boolean isShowCovers() {
    return showCovers;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // hotfix hook: a patch may take over this method
    byte[] switches1 = SwordSwitches.switches1;
    // The normal bind is skipped only when this switch bit is set and the proxy also reports the
    // call as supported.
    if (switches1 != null && (switches1[173] >> 1 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 1386).isSupported) {
      return;
    }
    KwLogManager.infoPlain(TAG, position + " viewHolder: " + holder.hashCode());
    super.onBindViewHolder(holder, position);

    ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
    BaseQukuItem item = getItem(position);
    ImageView cover = viewHolder.cover;

    viewHolder.nameView.setText(item.getName());
    // Deep and shallow skin modes each pick their own first-level text color, so the name follows
    // the active skin on every bind.
    if (SkinManager.getInstance()
        .isDeepMode()) {
      ViewUtils.setTextColors(SkinManager.getInstance()
          .getColor(R.color.deep_text_c1), viewHolder.nameView);
    } else {
      ViewUtils.setTextColors(SkinManager.getInstance()
          .getColor(R.color.shallow_text_c1), viewHolder.nameView);
    }

    String url = item.getCover();
    if (isShowCovers()) {
      GlideUtils.getRequestManager(fragment)
          .loadUrl(url)
          .apply(imageOptions)
          .into(cover);
    } else {
      // Clearing the image matters for recycled holders, which would otherwise keep the previous
      // artist's cover while covers are hidden.
      cover.setImageBitmap(null);
    }
  }

  @Override
  public ArtistInfo getItem(int position) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[172] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1383);
      if (result.isSupported) {
        return (ArtistInfo) result.result;
      }
    }
    // Indexes the current list directly, so a position outside 0..size-1 throws
    // IndexOutOfBoundsException.
    return artists.get(position);
  }

  @Override
  public int getItemCount() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[172] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1384);
      if (result.isSupported) {
        return ((Integer) result.result).intValue();
      }
    }
    return artists.size();
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[173] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 1385);
      if (result.isSupported) {
        return (BaseViewHolder) result.result;
      }
    }
    KwLogManager.infoPlain(TAG + "onCreateViewHolder", "i: " + createCount++);
    KwApp application = KwApp.getInstance();
    // Inflates with the application context and attachToRoot false: the parent supplies the layout
    // params, and RecyclerView attaches the view itself.
    return new ArtistViewHolder(
        LayoutInflater.from(application).inflate(R.layout.item_artist, parent, false)
    );
  }

  public void hideCovers() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[172] >> 4 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 1381).isSupported) {
      return;
    }
    showCovers = false;
    // Rebinding every row makes the flag change visible at once, loading or clearing each visible
    // cover.
    notifyDataSetChanged();
  }

  public void showCovers() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[172] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 1382).isSupported) {
      return;
    }
    showCovers = true;
    notifyDataSetChanged();
  }

  public void setArtists(List<ArtistInfo> artists) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[173] >> 5 & 1) > 0
        && SwordProxy.proxyOneArg(artists, this, 1390).isSupported) {
      return;
    }
    // The caller's list is kept by reference, so later changes to it show at the next bind; it
    // must be non-null, because its size is logged right after.
    this.artists = artists;
    KwLogManager.infoPlain(TAG, "setData " + artists.size());
    notifyDataSetChanged();
  }

  /**
   * Finds the cover and name views once per inflated row; the outer adapter reads these private
   * fields directly.
   */
  public static class ArtistViewHolder
      extends BaseRecyclerAdapter.BaseViewHolder {

    private ImageView cover;
    private TextView nameView;

    public ArtistViewHolder(View v) {
      super(v);
      cover = (ImageView) v.findViewById(R.id.iv_item_cover);
      nameView = (TextView) v.findViewById(R.id.tv_artist);
    }
  }

}
