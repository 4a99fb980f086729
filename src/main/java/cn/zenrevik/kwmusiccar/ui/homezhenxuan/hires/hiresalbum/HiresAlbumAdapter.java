/*
 * Grid adapter that shows hi-res modules as cover cards, each with a text line and a play button.
 * setData copies the caller's list into allModules and then into displayedModules, which is the
 * list that getItemCount, getItem and binding read. The constructor registers a listener on the
 * PlayerStateManager singleton, and each player state change rebinds every row so the play and
 * pause icons follow the player; release must be called to unregister it. Most methods first check
 * a SwordSwitches bit and, when SwordProxy reports the call as supported, return early or return
 * the proxy's result instead.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the hi-res album grid. It keeps the modules last passed to setData and shows a copy
 * of that list.
 */
class HiresAlbumAdapter extends BaseRecyclerAdapter {
  /**
   * Used only as the tag for the setData log line.
   */
  private static final String TAG = "c";
  /**
   * Null until setPlayListener is called; onCreateViewHolder hands the current value to each new
   * holder, so later changes never reach holders that already exist.
   */
  private OnItemPlayListener playListener;
  /**
   * Built once in the constructor with the songlist_cover_radius corner radius and the loading
   * drawable as both the fallback image (null source) and the error image.
   */
  private final KwRequestOptions requestOptions;
  /**
   * Kept in a field so that release removes the same instance the constructor added.
   */
  private final PlayerStateManager.PlayerStateListener playerStateListener;

  /**
   * Holds the last list given to setData; the grid never reads it directly.
   */
  private final List<HiResZone.HiResModule> allModules;
  /**
   * Backing list for getItemCount and getItem; setData rebuilds it every time.
   */
  private final List<HiResZone.HiResModule> displayedModules = new ArrayList<>();

  public HiresAlbumAdapter(Fragment fragment2) {
    super(fragment2);
    this.allModules = new ArrayList<>();
    int dimensionPixelOffset = fragment2.requireContext().getResources()
        .getDimensionPixelOffset(
            R.dimen.songlist_cover_radius);
    this.requestOptions = GlideUtils.getDefaultOptions()
        .setFallbackRes(R.drawable.lyric_cover_loading)
        .setErrorRes(R.drawable.lyric_cover_loading)
        .setTransform(new RoundedCorners(fragment2.requireContext(), dimensionPixelOffset));
    this.playerStateListener = state -> onPlayerStateChanged(state);
    // Each adapter instance registers its own listener, so each one needs a matching release call
    // or the singleton keeps calling it.
    PlayerStateManager.getInstance().addPlayerStateListener(this.playerStateListener);
  }

  private void onPlayerStateChanged(PlayerState playerState) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[468] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(playerState, this,
        3749).isSupported) {
      return;
    }
    // Rebinds every row because the play state of any row may have changed.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[466] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(
        new Object[]{baseViewHolder, Integer.valueOf(i)}, this, 3731).isSupported) {
      return;
    }
    // -1 is RecyclerView.NO_POSITION; binding with it would make getItem throw.
    if (i == -1) {
      return;
    }
    // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder.
    super.onBindViewHolder(baseViewHolder, i);
    ((AlbumViewHolder) baseViewHolder).bindModule(getItem(i));
  }

  @Override
  public void release() {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[466] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this,
        3735).isSupported) {
      return;
    }
    // Without this the adapter stays registered with the singleton after its screen is gone.
    PlayerStateManager.getInstance().removePlayerStateListener(this.playerStateListener);
  }

  @Override
  public int getItemCount() {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[465] >> 3) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3724);
      if (proxyOneArg.isSupported) {
        return ((Integer) proxyOneArg.result).intValue();
      }
    }
    return this.displayedModules.size();
  }

  @Override
  public HiResZone.HiResModule getItem(int i) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[464] >> 7) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 3720);
      if (proxyOneArg.isSupported) {
        return (HiResZone.HiResModule) proxyOneArg.result;
      }
    }
    // Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() - 1.
    return this.displayedModules.get(i);
  }

  @Override
  @NonNull
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[465] >> 6) & 1) > 0) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(
          new Object[]{viewGroup, Integer.valueOf(i)}, this, 3727);
      if (proxyMoreArgs.isSupported) {
        return (BaseViewHolder) proxyMoreArgs.result;
      }
    }
    // Inflates with the application context; passing false leaves attaching the view to
    // RecyclerView.
    return new AlbumViewHolder(
        LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_radio_audio, viewGroup,
            false), this.requestOptions, this.playListener);
  }

  @SuppressLint({"NotifyDataSetChanged"})
  public void setData(List<HiResZone.HiResModule> list) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[467] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(list, this,
        3738).isSupported) {
      return;
    }
    // The list replaces the previous modules. displayedModules is then rebuilt as a full copy of
    // allModules.
    this.allModules.clear();
    this.allModules.addAll(list);
    this.displayedModules.clear();
    this.displayedModules.addAll(this.allModules);
    KwLogManager.infoPlain(TAG, "setData " + list.size());
    notifyDataSetChanged();
  }

  public void setPlayListener(OnItemPlayListener onItemPlayListener) {
    // Only holders created after this call get the new listener.
    this.playListener = onItemPlayListener;
  }

  public interface OnItemPlayListener {
    /**
     * Receives the adapter position of the clicked card, which is never -1.
     */
    void onItemPlay(int i);
  }

  /**
   * Holder for one card; the play button's click handler is set once, in the constructor.
   */
  public class AlbumViewHolder extends BaseViewHolder {
    private ImageView coverView;
    private TextView nameView;
    private ImageView playButton;
    private KwRequestOptions requestOptions;

    public AlbumViewHolder(View view, KwRequestOptions kwRequestOptions,
        OnItemPlayListener onItemPlayListener) {
      super(view);
      ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.layout_cover);
      this.coverView = (ImageView) view.findViewById(R.id.iv_item_cover);
      this.nameView = (TextView) view.findViewById(R.id.tv_item_name);
      this.playButton = (ImageView) view.findViewById(R.id.iv_play1);
      ImageView imageView = (ImageView) view.findViewById(R.id.iv_play2);
      ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_recom_songlist_lable);
      this.requestOptions = kwRequestOptions;
      // The lambda captures the listener passed in at construction, not the adapter's field.
      this.playButton.setOnClickListener(v -> onPlayClick(onItemPlayListener, v));
    }

    private void onPlayClick(OnItemPlayListener onItemPlayListener, View view) {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[489] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(
          new Object[]{onItemPlayListener, view}, this, 3914).isSupported) {
        return;
      }
      // The position is read at click time, so it stays correct after inserts or removals; -1
      // means the holder is no longer bound, and the click is dropped.
      int adapterPosition = getBindingAdapterPosition();
      if (adapterPosition != -1) {
        // The listener must be non-null here, so setPlayListener has to run before the grid
        // creates its first holders.
        onItemPlayListener.onItemPlay(adapterPosition);
      }
    }

    public void bindModule(HiResZone.HiResModule hiResModule) {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[465] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(hiResModule, this,
          3725).isSupported) {
        return;
      }
      ImageView imageView = this.coverView;
      this.nameView.setText(hiResModule.getUrl());
      // Loads with the item view's context, and the shared options give rounded corners and the
      // loading image on error.
      GlideUtils.getRequestManager(itemView.getContext()).load(hiResModule.getCover())
          .apply(this.requestOptions).into(imageView);
      // The colour is read from the current skin on every bind, so a skin change shows up on the
      // next rebind.
      ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
          this.nameView);
      // Both branches set an icon because recycled holders may still show the other one.
      if (PlayerStateManager.getInstance().isPlayingList(hiResModule.getSize())) {
        this.playButton.setImageResource(R.drawable.icon_pause);
      } else {
        this.playButton.setImageResource(R.drawable.icon_play);
      }
    }
  }
}
