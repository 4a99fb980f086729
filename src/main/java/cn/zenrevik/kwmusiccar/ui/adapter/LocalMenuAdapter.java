/*
 * Recycler adapter for a menu list in which position 0 is a user header showing login and VIP
 * state, and every later position is a menu row whose icon and text come from a MenuItem's type.
 * onCreateViewHolder picks the header or row layout from getItemViewType, and onBindViewHolder
 * fills the header from UserInfoManager and SkinManager or fills a row from getItem. setItems
 * swaps the list and setHighlighted switches row text colours, each followed by a full rebind.
 * Most public methods first check a switch bit and let the proxy handle the call when it reports
 * support.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.statistics.SourceType;

import app.module.ModuleProvider;
import glide.CircleCrop;
import glide.GlideUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class LocalMenuAdapter extends BaseRecyclerAdapter {

    /**
     * Indexed by adapter position; the header adds no extra row, so the entry at index 0 sits
     * under the header and is never read for display.
     */
    private List<MenuItem> items = new ArrayList<>();
    /**
     * Options for menu-row icons; their error and fallback images are set to -1 on each bind.
     */
    private KwRequestOptions placeholderOptions = null;
    /**
     * Options for the header avatar, cropped to a circle by CircleCrop.
     */
    private KwRequestOptions headOptions = null;
    /**
     * Number of leading header positions; the constructor fixes it at 1, so only position 0 is a
     * header.
     */
    private int headerCount;
    /**
     * Side length in pixels applied to every menu-row icon on bind.
     */
    private int itemSize;
    /**
     * Chooses deep or shallow text colour for menu rows only; the header picks its colour from
     * deep mode instead.
     */
    private boolean highlighted;
    /**
     * Chooses the header layout, the header background set and the icon size dimension.
     */
    private boolean localHeader;

    public LocalMenuAdapter(Fragment fragment, Context context, boolean localHeader) {
        super(fragment);
        this.localHeader = localHeader;
        // Uses x113 when localHeader is true and x131 otherwise, read once as a pixel offset.
        this.itemSize = context.getResources().getDimensionPixelOffset(localHeader ? R.dimen.x113 : R.dimen.x131);
        placeholderOptions = GlideUtils.getDefaultOptions().setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888)
                .setCompressFormat(KwRequestOptions.CompressFormat.PNG);
        headOptions = GlideUtils.getDefaultOptions()
                .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888)
                .setCompressFormat(KwRequestOptions.CompressFormat.PNG)
                .setTransform(new CircleCrop(KwApp.getInstance()));
        // With one header row, getItemViewType and isHeaderPosition treat only position 0 as the
        // header.
        headerCount = 1;
    }

    /**
     * Row model: type picks the icon and text rule in onBindViewHolder, musicList is read only for
     * type 1, and name supplies the label for the other types.
     */
    public static class MenuItem {
        private int type;
        private MusicList musicList;
        private String name;

        /**
         * Builds an item with any type code and label; musicList stays null.
         */
        public static MenuItem createWithType(int type, String name) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[183] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, name}, null, 1468);
                if (result.isSupported) {
                    return (MenuItem) result.result;
                }
            }
            MenuItem menuItem = new MenuItem();
            menuItem.setType(type);
            menuItem.setName(name);
            return menuItem;
        }

        /**
         * Type 1 rows take their label and icon from the MusicList's own type, falling back to the
         * item name for recently-played and favourite lists.
         */
        public static MenuItem ofMusicList(MusicList musicList) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[183] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(musicList, null, 1471);
                if (result.isSupported) {
                    return (MenuItem) result.result;
                }
            }
            MenuItem menuItem = new MenuItem();
            menuItem.setMusicList(musicList);
            menuItem.setType(1);
            return menuItem;
        }

        /**
         * Type 16 rows show only the name and keep the default like icon, so ofName("X") binds as
         * label X with my_icon_like.
         */
        public static MenuItem ofName(String name) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[184] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(name, null, 1475);
                if (result.isSupported) {
                    return (MenuItem) result.result;
                }
            }
            MenuItem menuItem = new MenuItem();
            menuItem.setName(name);
            menuItem.setType(16);
            return menuItem;
        }

        public MusicList getMusicList() {
            return musicList;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setMusicList(MusicList musicList) {
            this.musicList = musicList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The same holder wraps both header and row layouts, so a field stays null when its id is
     * absent from the inflated layout.
     */
    public static class MenuViewHolder extends BaseViewHolder {
        private ImageView iconView;
        private ImageView vipStoreView;
        private ImageView vipLogoView;
        private TextView nameView;
        private TextView detailView;
        private View headerBgView;

        public MenuViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_item_icon);
            vipStoreView = (ImageView) view.findViewById(R.id.vip_store);
            vipLogoView = (ImageView) view.findViewById(R.id.vip_logo);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            detailView = (TextView) view.findViewById(R.id.tv_item_detail);
            headerBgView = view.findViewById(R.id.header_bg);
        }
    }

    @Override
    public MenuItem getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // Rows are read at the adapter position itself, without subtracting headerCount.
        if (switches1 != null && (switches1[194] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1554);
            if (result.isSupported) {
                return (MenuItem) result.result;
            }
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[195] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1562);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counts list entries only; headerCount is not added on top.
        return items.size();
    }

    // 0 is the user header, 1 a menu row
    @Override
    public int getItemViewType(int position) {
        // Same test as isHeaderPosition: with headerCount 1, position 0 gives 0 and position 3
        // gives 1.
        if (headerCount != 0 && position < headerCount) {
            return 0;
        }
        return 1;
    }

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[196] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1571).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        final MenuViewHolder viewHolder = (MenuViewHolder) holder;
        // Resets the store button image on every bind, vip_store in deep mode and vip_store_deep
        // otherwise; the header's non-VIP branch then replaces it with the buy drawable.
        ViewUtils.setImageDrawables(SkinManager.getInstance().getDrawable(SkinManager.getInstance().isDeepMode() ? R.drawable.vip_store : R.drawable.vip_store_deep),
                viewHolder.vipStoreView);
        if (isHeaderPosition(position)) {
            String pic;
            String name;
            // When isVip is true the avatar URL comes from getSignature and the display name from
            // getEmail, falling back to getUserName when that is empty.
            if (UserInfoManager.isVip()) {
                UserInfo userInfo = UserInfoManager.getUserInfo();
                name = userInfo.getEmail();
                pic = userInfo.getSignature();
                // The default head image stands in for both a failed and a missing avatar URL.
                GlideUtils.getRequestManager(fragment).loadUrl(pic).withOptions(headOptions.setErrorRes(R.drawable.login_default_head).setFallbackRes(R.drawable.login_default_head)).into(viewHolder.iconView);
                String detail;
                if (TextUtils.isEmpty(name)) {
                    name = userInfo.getUserName();
                }
                // Checked in order: isCacheValid shows the super-member SVIP label and icon, else
                // isOnline shows the in-car VIP label and icon, else the label reads that in-car
                // VIP is not activated, the logo is hidden and the store button gets its buy
                // drawable.
                if (UserInfoManager.isCacheValid()) {
                    detail = "超级会员SVIP";
                    ViewUtils.setVisibilities(View.VISIBLE, viewHolder.vipLogoView);
                    ViewUtils.setSkinImageDrawables(R.drawable.icon_supervip, viewHolder.vipLogoView);
                } else if (UserInfoManager.isOnline()) {
                    detail = "车载VIP";
                    ViewUtils.setVisibilities(View.VISIBLE, viewHolder.vipLogoView);
                    ViewUtils.setSkinImageDrawables(R.drawable.icon_carvip, viewHolder.vipLogoView);
                } else {
                    detail = "未开通车载VIP";
                    ViewUtils.setVisibilities(View.GONE, viewHolder.vipLogoView);
                    ViewUtils.setImageDrawables(SkinManager.getInstance().getDrawable(SkinManager.getInstance().isDeepMode() ? R.drawable.buy_vip_store : R.drawable.buy_vip_store_deep),
                            viewHolder.vipStoreView);
                }
                viewHolder.detailView.setVisibility(View.VISIBLE);
                ViewUtils.setTexts(detail, viewHolder.detailView);
            } else {
                // The label reads "tap to log in"; the detail line and VIP logo are hidden and the
                // default head is loaded as a local resource.
                name = "点击登录";
                GlideUtils.getRequestManager(fragment).loadResource(R.drawable.login_default_head).withOptions(headOptions).into(viewHolder.iconView);
                viewHolder.detailView.setVisibility(View.GONE);
                ViewUtils.setVisibilities(View.GONE, viewHolder.vipLogoView);
            }
            ViewUtils.setTexts(name, viewHolder.nameView);
            // A new listener is set on every header bind, replacing the previous one on that view.
            viewHolder.vipStoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[182] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 1459).isSupported) {
                        return;
                    }
                    // Does nothing when no MainActivity instance is available; otherwise opens the
                    // web pay page and logs an OPEN_PAGE event under the VIP center page name.
                    MainActivity context = MainActivity.getInstance();
                    if (context == null) {
                        return;
                    }
                    JumpUtils.jumpToWebPay(context, "vipcenter_open", 0);
                    String pageName = LocalMenuAdapter.this.fragment.getString(R.string.vip_center_page_name);
                    LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(null).appendChild(pageName).generatePath(), "OPEN_PAGE");
                }
            });
            // The background depends on both localHeader and the skin's deep mode, giving four
            // possible drawables.
            if (localHeader) {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(SkinManager.getInstance().isDeepMode() ? R.drawable.local_item_header_bg_deep : R.drawable.local_item_header_bg),
                        viewHolder.headerBgView);
            } else {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(SkinManager.getInstance().isDeepMode() ? R.drawable.header_bg_lan_deep : R.drawable.header_bg_lan),
                        viewHolder.headerBgView);
            }
            // Name and detail share one header colour chosen by deep mode, independent of
            // highlighted.
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(SkinManager.getInstance().isDeepMode() ?
                            R.color.mine_header_name_deep : R.color.mine_header_name),
                    viewHolder.nameView, viewHolder.detailView);
        } else {
            // The icon is forced square to itemSize on every bind, overriding the row layout's own
            // size.
            ViewGroup.LayoutParams params = viewHolder.iconView.getLayoutParams();
            params.width = params.height = itemSize;
            viewHolder.iconView.setLayoutParams(params);
            // Positions map straight into items, so position 1 reads items.get(1).
            MenuItem item = getItem(position);
            // Defaults kept when a case does not set them: the like icon and an empty detail, so
            // the detail line is cleared for every type except 11.
            int resId = R.drawable.my_icon_like;
            String name = null, detail = "";
            switch (item.getType()) {
                case 1:
                    MusicList musicList = item.getMusicList();
                    // A type 1 item without a list shows the recently-played icon and a null
                    // label.
                    if (musicList == null) {
                        resId = R.drawable.my_icon_recently_played;
                        break;
                    }
                    name = musicList.getDisplayName();
                    // Local-all lists use the list's display name and the local icon;
                    // recently-played and favourite lists use the item's name, favourite keeping
                    // the like icon; any other list type shows its display name with the
                    // recently-played icon.
                    switch (musicList.getType()) {
                        case LIST_LOCAL_ALL:
                            resId = R.drawable.my_local;
                            break;
                        case LIST_RECENTLY_PLAY:
                            resId = R.drawable.my_icon_recently_played;
                            name = item.getName();
                            break;
                        case LIST_MY_FAVORITE:
                            name = item.getName();
                            break;
                        default:
                            resId = R.drawable.my_icon_recently_played;
                            break;
                    }
                    break;
                case 2:
                    name = item.getName();
                    resId = R.drawable.my_icon_skin;
                    break;
                case 3:
                    name = item.getName();
                    resId = R.drawable.my_icon_sound_effect;
                    break;
                case 4:
                    name = item.getName();
                    resId = R.drawable.my_icon_listen_sound;
                    break;
                case 5:
                    name = item.getName();
                    resId = R.drawable.my_icon_login;
                    // For a VIP user the login row shows the account's email, or the user name
                    // when email is empty, instead of the stored name.
                    if (UserInfoManager.isVip()) {
                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        name = userInfo.getEmail();
                        if (TextUtils.isEmpty(name)) {
                            name = userInfo.getUserName();
                        }
                    }
                    break;
                case 6:
                    name = item.getName();
                    resId = R.drawable.my_icon_download_sound;
                    break;
                case 8:
                    name = item.getName();
                    resId = R.drawable.my_icon_empty_cache;
                    break;
                case 9:
                    name = item.getName();
                    resId = R.drawable.my_icon_about;
                    break;
                case 10:
                    name = item.getName();
                    resId = R.drawable.my_icon_exit;
                    break;
                case 11:
                    name = item.getName();
                    detail = "已打开";
                    resId = R.drawable.my_icon_biantingbiancun;
                    // Detail reads "on" by default and "off" when the setting manager reports
                    // listen-and-save disabled.
                    if (!ModuleProvider.getSettingManager().isListenAndSaveEnabled()) {
                        detail = "已关闭";
                    }
                    break;
                case 12:
                    name = item.getName();
                    resId = R.drawable.my_icon_download;
                    break;
                case 13:
                    name = item.getName();
                    resId = R.drawable.my_icon_song_list;
                    break;
                case 14:
                    name = item.getName();
                    resId = R.drawable.my_icon_music_bag;
                    break;
                // Types 15 and 18 share the local icon.
                case 15:
                case 18:
                    name = item.getName();
                    resId = R.drawable.my_local;
                    break;
                case 16:
                    name = item.getName();
                    break;
                // Any unlisted type, such as 7 or 17, shows its name with the recently-played
                // icon.
                default:
                    name = item.getName();
                    resId = R.drawable.my_icon_recently_played;
                    break;
            }
            ViewUtils.setTexts(detail, viewHolder.detailView);
            ViewUtils.setTexts(name, viewHolder.nameView);
            // Row text colour depends only on highlighted, not on deep mode.
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(highlighted ? R.color.deep_text_c1 : R.color.shallow_text_c1), viewHolder.nameView, viewHolder.detailView);
            // Clears background and padding so a recycled holder shows only the new icon.
            viewHolder.iconView.setBackground(null);
            viewHolder.iconView.setPadding(0, 0, 0, 0);
            // The skin drawable is resolved here and then loaded through Glide with
            // placeholderOptions.
            Drawable drawable = SkinManager.getInstance().getDrawable(resId);
            GlideUtils.getRequestManager(fragment)
                    .loadDrawable(drawable)
                    .withOptions(placeholderOptions.setErrorRes(-1).setFallbackRes(-1))
                    .into(viewHolder.iconView);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[199] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1593);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // The header is inflated against parent without attaching, so it gets the parent's layout
        // params; rows are inflated with no parent.
        if (viewType == 0) {
            View view = LayoutInflater.from(KwApp.getInstance()).inflate(localHeader ?
                    R.layout.item_kuwo_local_header : R.layout.item_kuwo_local_header_lan, parent, false);
            return new MenuViewHolder(view);
        } else if (viewType == 1) {
            View view = View.inflate(fragment.getContext(), R.layout.item_kuwo_local, null);
            return new MenuViewHolder(view);
        }
        // Any view type other than 0 or 1 yields null; getItemViewType only produces those two.
        return null;
    }

    public void setItems(List<MenuItem> menuItems) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[185] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(menuItems, this, 1483).isSupported) {
            return;
        }
        // Keeps the caller's list reference and rebinds every position.
        this.items = menuItems;
        notifyDataSetChanged();
    }

    public void setHighlighted(boolean highlighted) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[199] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(highlighted, this, 1597).isSupported) {
            return;
        }
        // Rebinds only when the flag actually changes, so repeated calls with the same value cost
        // nothing.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            notifyDataSetChanged();
        }
    }
}
