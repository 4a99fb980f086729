/*
 * Builds and shows the spectrum visualizer styles a user can pick, each row with a cover, a name
 * and an optional free or VIP badge. The constructor prepares two Glide option sets and calls
 * loadItems. loadItems fills the list either from fixed title, id, icon and effect-key tables, or,
 * when AdManager.adList has entries, from a default first row followed by those entries. While
 * building rows, it compares each row with SpectrumController's current spectrum id and marks the
 * match selected if the user's membership state allows it; otherwise it resets the controller to
 * the default spectrum. onBindViewHolder then renders each row from the SongInfo fields set there.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.ListUtils;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.ui.spectrum.SpectrumController;
import glide.GlideUtils;
import glide.RoundCornerTransform;
import playerdata.SongInfo;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSpectrumAdapter
    extends BaseRecyclerAdapter {

  private static final String TAG = "SelectSpectrumAdapter";

  /**
   * Parallel tables: entry i of TITLES, IDS, EFFECT_KEYS and ICONS all describe the same style,
   * and the static loop runs over TITLES.length, so all four arrays must keep the same length
   * (nine entries each).
   */
  private static final String[] TITLES = {"默认", "动感音阶", "爆裂电子", "清新民谣", "黑胶唱片",
      "极致混响", "天穹流星", "玩转节奏", "灵动纯音"};

  private static final String[] IDS = {"pdfmdx0", "pdfmdx14", "pdfmdx13", "pdfmdx16", "pdfmdx18",
      "pdfmdx15", "pdfmdx17", "pdfmdx11", "pdfmdx12"};

  private static final String[] EFFECT_KEYS = new String[]{"", "playereffect_pdfmdx14_use",
      "playereffect_pdfmdx13_use", "playereffect_pdfmdx16_use", "", "playereffect_pdfmdx15_use",
      "playereffect_pdfmdx17_use", "playereffect_pdfmdx11_use", "playereffect_pdfmdx12_use"};

  private static final int[] ICONS = new int[]{R.drawable.select_spectrum_00,
      R.drawable.select_spectrum_01, R.drawable.select_spectrum_02, R.drawable.select_spectrum_03,
      R.drawable.select_spectrum_04, R.drawable.select_spectrum_05, R.drawable.select_spectrum_06,
      R.drawable.select_spectrum_07, R.drawable.select_spectrum_08};

  /**
   * coverOptions rounds the cover's corners by the x12 dimension and shows the lyric loading
   * drawable on fallback and error; defaultOptions only disables the transition and is used for
   * the badge icons.
   */
  private final KwRequestOptions coverOptions, defaultOptions;
  private List<SongInfo> items = new ArrayList<>();
  /**
   * Filled lazily by loadItems; maps a title to a two-element list of spectrum id and cover
   * drawable id, the id stored as a decimal string.
   */
  private Map<String, List<String>> itemExtras = null;

  public SelectSpectrumAdapter(Fragment fragment) {
    super(fragment);
    int dimen = fragment.getResources()
        .getDimensionPixelOffset(R.dimen.x12);

    coverOptions = GlideUtils.getDefaultOptions()
        .setFallbackRes(R.drawable.lyric_cover_loading)
        .setErrorRes(R.drawable.lyric_cover_loading)
        .disableTransition()
        .setTransform(new RoundCornerTransform(fragment.getContext(), dimen));


    defaultOptions = GlideUtils.getDefaultOptions()
        .disableTransition();

    // Rows exist as soon as the adapter is constructed, so the first layout pass has data without
    // a separate call.
    loadItems();
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // hotfix hook: a patch may take over this method
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[214] >> 6 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1719).isSupported) {
      return;
    }
    super.onBindViewHolder(holder, position);

    SpectrumViewHolder viewHolder = (SpectrumViewHolder) holder;
    SongInfo item = getItem(position);
    // A null item leaves the holder exactly as it was last bound.
    if (item == null) {
      return;
    }

    KwLogManager.infoPlain(TAG, StringUtils.format(
        "item index:%s item.getTopImageDrawable():%s item.getFreeImageDrawable():%s",
        position, item.getTopImageDrawable(), item.getFreeImageDrawable()));
    ImageView cover = viewHolder.coverView;

    viewHolder.nameView.setText(item.getName());
    int drawableId = item.getCoverDrawable();
    GlideUtils.getRequestManager(fragment)
        .loadResource(drawableId)
        .apply(coverOptions)
        .into(cover);

    // A badge drawable id of zero or less means no badge; hiding the view in that case also clears
    // a badge left on a recycled holder.
    if (item.getTopImageDrawable() > 0) {
      viewHolder.vipIcon.setVisibility(View.VISIBLE);
      GlideUtils.getRequestManager(fragment)
          .loadResource(item.getTopImageDrawable())
          .apply(defaultOptions)
          .into(viewHolder.vipIcon);
    } else {
      viewHolder.vipIcon.setVisibility(View.GONE);
    }

    if (item.getFreeImageDrawable() > 0) {
      viewHolder.freeIcon.setVisibility(View.VISIBLE);
      GlideUtils.getRequestManager(fragment)
          .loadResource(item.getFreeImageDrawable())
          .apply(defaultOptions)
          .into(viewHolder.freeIcon);
    } else {
      viewHolder.freeIcon.setVisibility(View.GONE);
    }

    // Only the selected row shows its highlight container.
    if (item.isSelected()) {
      viewHolder.container.setVisibility(View.VISIBLE);
    } else {
      viewHolder.container.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[213] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1708);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return items.size();
  }

  @Override
  public SongInfo getItem(int position) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[212] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1703);
      if (result.isSupported) {
        return (SongInfo) result.result;
      }
    }
    return items.get(position);
  }

  public void loadItems() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[207] >> 6 & 1) > 0
        && SwordProxy.proxyOneArg(null, this, 1663).isSupported) {
      return;
    }
    // title -> [spectrum id, cover drawable id]
    if (itemExtras == null) {
      // Built only once per adapter; later calls to loadItems reuse the same map.
      itemExtras = new HashMap<String, List<String>>() {
        {
          put(TITLES[0], new ArrayList<String>() {
            {
              add(IDS[0]);
              // Stored as text because the list holds strings; the ad branch turns it back into an
              // id with Integer.parseInt.
              add(ICONS[0] + "");
            }
          });
          put(TITLES[1], new ArrayList<String>() {
            {
              add(IDS[1]);
              add(ICONS[1] + "");
            }
          });
          put(TITLES[2], new ArrayList<String>() {
            {
              add(IDS[2]);
              add(ICONS[2] + "");
            }
          });
          put(TITLES[3], new ArrayList<String>() {
            {
              add(IDS[3]);
              add(ICONS[3] + "");
            }
          });
          put(TITLES[4], new ArrayList<String>() {
            {
              add(IDS[4]);
              add(ICONS[4] + "");
            }
          });
          put(TITLES[5], new ArrayList<String>() {
            {
              add(IDS[5]);
              add(ICONS[5] + "");
            }
          });
          put(TITLES[6], new ArrayList<String>() {
            {
              add(IDS[6]);
              add(ICONS[6] + "");
            }
          });
          put(TITLES[7], new ArrayList<String>() {
            {
              add(IDS[7]);
              add(ICONS[7] + "");
            }
          });
          put(TITLES[8], new ArrayList<String>() {
            {
              add(IDS[8]);
              add(ICONS[8] + "");
            }
          });
        }
      };
    }

    List<SongInfo> formatItems = new ArrayList<>();
    List<SongInfo> adList = AdManager.adList;
    // With no ad entries, all nine rows come from the local tables.
    if (ListUtils.isEmpty(adList)) {
      for (int i = 0; i < TITLES.length; i++) {
        SongInfo inoutItem = new SongInfo();
        inoutItem.setIndex(i);
        inoutItem.setName(TITLES[i]);
        inoutItem.setCoverDrawable(ICONS[i]);
        inoutItem.setSpectrumId(IDS[i]);
        inoutItem.setEffectKey(EFFECT_KEYS[i]);
        // Tiers by index: 0 is free with no badge; 1 and 4 are free with the free badge; 2 is
        // vipType 2 with the super-VIP badge; 3, 5, 6, 7 and 8 are vipType 1 with the car-VIP
        // badge.
        if (i == 0) {
          inoutItem.setVipType(0);
        } else {
          if (i == 1 || i == 4) {
            inoutItem.setVipType(0);
            inoutItem.setFreeImageDrawable(R.drawable.select_spectrum_free);
          } else {
            if (i == 2) {
              inoutItem.setVipType(2);
              inoutItem.setTopImageDrawable(R.drawable.select_spectrum_super_vip);
            } else {
              inoutItem.setVipType(1);
              inoutItem.setTopImageDrawable(R.drawable.select_spectrum_car_vip);
            }
          }
        }

        // 当前正在使用的
        if (IDS[i].equals(SpectrumController.getSpectrumId())) {
          // Because && binds tighter than ||, the row is selectable when it is vipType 0, vipType
          // 1 with the user online or a valid cache, or vipType 2 with a valid cache.
          if (inoutItem.getVipType() == 1 && (UserInfoManager.isOnline() || UserInfoManager.isCacheValid())
              || inoutItem.getVipType() == 2 && UserInfoManager.isCacheValid() || inoutItem.getVipType() == 0) {
            inoutItem.setSelected(true);
            // The style is the index minus one except at 0, so indexes 0 and 1 both map to style
            // 0, and index 3 maps to style 2.
            SpectrumController.setSpectrumStyle(i == 0 ? 0 : i - 1);
          } else {
            // The current spectrum is not allowed for this user's state, so the controller falls
            // back to the first id and style 0.
            SpectrumController.setSpectrumId(IDS[0]);
            SpectrumController.setSpectrumStyle(0);
            inoutItem.setSelected(false);
          }
        } else {
          inoutItem.setSelected(false);
        }

        formatItems.add(inoutItem);
      }
    } else {
      // One extra pass covers the default row at index 0; each index i above zero takes adList
      // entry i-1, so two ads give three rows.
      for (int i = 0; i < adList.size() + 1; i++) {
        SongInfo inoutItem = new SongInfo();
        if (i == 0) {
          inoutItem.setIndex(i);
          inoutItem.setName(TITLES[i]);
          inoutItem.setCoverDrawable(ICONS[i]);
          inoutItem.setSpectrumId(IDS[i]);
          inoutItem.setEffectKey(EFFECT_KEYS[i]);
          inoutItem.setVipType(0);
        } else {
          // The ad's own SongInfo object is reused and modified in place (index, name, spectrum
          // id, cover, tier) rather than copied.
          inoutItem = adList.get(i - 1);
          // Ads are matched to local ids and covers by source name against TITLES; without a
          // match, the spectrum id and cover stay as the ad object already had them.
          List<String> extras = itemExtras.get(inoutItem.getSourceName());
          inoutItem.setIndex(i);
          inoutItem.setName(inoutItem.getSourceName());

          if (extras != null) {
            inoutItem.setSpectrumId(extras.get(0));
            inoutItem.setCoverDrawable(Integer.parseInt(extras.get(1)));
          }

          // The platform type picks the tier: GENERAL is free with the free badge, VEHICLE is car
          // VIP, MOBILE is super VIP; any other value sets neither a tier nor a badge here.
          if ("GENERAL".equals(inoutItem.getPlatformType())) {
            inoutItem.setVipType(0);
            inoutItem.setFreeImageDrawable(R.drawable.select_spectrum_free);
          } else if ("VEHICLE".equals(inoutItem.getPlatformType())) {
            inoutItem.setVipType(1);
            inoutItem.setTopImageDrawable(R.drawable.select_spectrum_car_vip);
          } else if ("MOBILE".equals(inoutItem.getPlatformType())) {
            inoutItem.setVipType(2);
            inoutItem.setTopImageDrawable(R.drawable.select_spectrum_super_vip);
          }
        }

        // 当前正在使用的
        if (inoutItem.getSpectrumId().equals(SpectrumController.getSpectrumId())) {
          if (inoutItem.getVipType() == 1 && (UserInfoManager.isOnline() || UserInfoManager.isCacheValid())
              || inoutItem.getVipType() == 2 && UserInfoManager.isCacheValid() || inoutItem.getVipType() == 0) {
            inoutItem.setSelected(true);
            // Same style mapping as the static path, here by row position: the first ad row gets
            // style 0, the same as the default row.
            SpectrumController.setSpectrumStyle(i == 0 ? 0 : i - 1);
          } else {
            SpectrumController.setSpectrumId(IDS[0]);
            SpectrumController.setSpectrumStyle(0);
            inoutItem.setSelected(false);
          }
        } else {
          inoutItem.setSelected(false);
        }

        formatItems.add(inoutItem);
      }
    }

    // setItems only swaps the list; no change notification is sent from here.
    setItems(formatItems);
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[214] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{viewGroup, viewType}, this, 1713);
      if (result.isSupported) {
        return (BaseViewHolder) result.result;
      }
    }
    KwApp application = KwApp.getInstance();
    // Inflates with the application context and attachToRoot false, leaving RecyclerView to attach
    // the row view.
    return new SpectrumViewHolder(
        LayoutInflater.from(application).inflate(R.layout.item_select_spectrum, viewGroup, false)
    );
  }

  public void setItems(List<SongInfo> items) {
    this.items = items;
  }

  /**
   * Finds the row's views once per inflated layout; the adapter reads these private fields
   * directly when binding.
   */
  public static class SpectrumViewHolder
      extends BaseRecyclerAdapter.BaseViewHolder {

    private View container;
    private ImageView coverView;
    private ImageView vipIcon;
    private ImageView freeIcon;
    private TextView nameView;

    public SpectrumViewHolder(View v) {
      super(v);
      // The selection container is cast to ViewGroup but kept as a plain View, since only its
      // visibility is changed.
      container = (ViewGroup) v.findViewById(R.id.rl_selected_spectrum);
      coverView = (ImageView) v.findViewById(R.id.iv_bg_cover);
      vipIcon = (ImageView) v.findViewById(R.id.iv_top_vip_icon);
      freeIcon = (ImageView) v.findViewById(R.id.iv_free_tip_icon);
      nameView = (TextView) v.findViewById(R.id.tv_item_name);
    }
  }

}
