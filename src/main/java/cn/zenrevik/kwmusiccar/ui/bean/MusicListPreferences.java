/*
 * Carries display options for a song list, such as which columns to show, the left margin and the
 * sort order, and passes them between components as a Parcelable. The setters return this so
 * options can be chained. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order. Creating any instance reads the default margin from the application's resources,
 * so the app instance must already exist.
 */
package cn.zenrevik.kwmusiccar.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.kwmusiccar.KwApp;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 控制哪些列需要展示哪些不需要
 */

public class MusicListPreferences implements Parcelable {
    private boolean showTitle = false;
    private boolean showDuration = false;
    private boolean showIndex = false;
    /**
     * Resolved through KwApp resources at every construction, including from a Parcel, where the
     * value read from the Parcel then overwrites it.
     */
    private int marginLeft = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.songlist_margin_left);
    private boolean showFavorite = true;
    private boolean showMenu = true;
    private boolean showCheckbox = false;
    private boolean showPlayCount = false;
    private boolean showSize = false;
    private boolean enableSort = true;
    private boolean showArtist = false;
    private boolean showAlbum = false;
    private boolean showLyric = false;
    /**
     * Stored and parcelled as a plain int; this class gives its values no meaning.
     */
    private int sortOrder = 0;
    private boolean showYear = false;

    public MusicListPreferences() {
    }

    public MusicListPreferences(Parcel in) {
        // Reads in writeToParcel's order, which differs from the field declaration order because
        // showYear comes before showLyric. Any field that is added or moved must change both
        // methods identically, or every later value shifts.
        showTitle = in.readByte() != 0;
        showDuration = in.readByte() != 0;
        showIndex = in.readByte() != 0;
        // An int sits among the byte-sized booleans here, so the reads must line up exactly with
        // the writes.
        marginLeft = in.readInt();
        showFavorite = in.readByte() != 0;
        showMenu = in.readByte() != 0;
        showCheckbox = in.readByte() != 0;
        showPlayCount = in.readByte() != 0;
        showSize = in.readByte() != 0;
        enableSort = in.readByte() != 0;
        showArtist = in.readByte() != 0;
        showAlbum = in.readByte() != 0;
        showYear = in.readByte() != 0;
        showLyric = in.readByte() != 0;
        sortOrder = in.readInt();
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[236] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 1893).isSupported) {
            return;
        }
        // Booleans are written as single bytes, 1 for true and 0 for false, and the constructor
        // treats any non-zero byte as true.
        dest.writeByte((byte) (showTitle ? 1 : 0));
        dest.writeByte((byte) (showDuration ? 1 : 0));
        dest.writeByte((byte) (showIndex ? 1 : 0));
        dest.writeInt(marginLeft);
        dest.writeByte((byte) (showFavorite ? 1 : 0));
        dest.writeByte((byte) (showMenu ? 1 : 0));
        dest.writeByte((byte) (showCheckbox ? 1 : 0));
        dest.writeByte((byte) (showPlayCount ? 1 : 0));
        dest.writeByte((byte) (showSize ? 1 : 0));
        dest.writeByte((byte) (enableSort ? 1 : 0));
        dest.writeByte((byte) (showArtist ? 1 : 0));
        dest.writeByte((byte) (showAlbum ? 1 : 0));
        dest.writeByte((byte) (showYear ? 1 : 0));
        dest.writeByte((byte) (showLyric ? 1 : 0));
        // Written last: 13 boolean bytes and 2 ints in total, in exactly the constructor's
        // sequence.
        dest.writeInt(sortOrder);
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }

    public boolean isShowLyric() {
        return showLyric;
    }

    public boolean isShowArtist() {
        return showArtist;
    }

    public boolean isShowIndex() {
        return showIndex;
    }

    public boolean isShowYear() {
        return showYear;
    }
    public boolean isShowDuration() {
        return showDuration;
    }
    public boolean isShowSize() {
        return showSize;
    }
    public boolean isShowPlayCount() {
        return showPlayCount;
    }
    public boolean isShowMenu() {
        return showMenu;
    }
    public boolean isShowFavorite() {
        return showFavorite;
    }
    public boolean isEnableSort() {
        return enableSort;
    }


    /**
     * Each setter returns this; for example, new
     * MusicListPreferences().setShowTitle(true).setShowIndex(true) sets both flags and leaves the
     * others at their defaults.
     */
    public MusicListPreferences setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public MusicListPreferences setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
        return this;
    }

    public MusicListPreferences setShowLyric(boolean showLyric) {
        this.showLyric = showLyric;
        return this;
    }

    public MusicListPreferences setShowArtist(boolean showArtist) {
        this.showArtist = showArtist;
        return this;
    }

    public MusicListPreferences setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        return this;
    }

    public MusicListPreferences setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public MusicListPreferences setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
        return this;
    }

    public MusicListPreferences setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
        return this;
    }

    public MusicListPreferences setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
        return this;
    }

    /**
     * Rebuilds instances during Parcelable unmarshalling; createFromParcel uses the Parcel
     * constructor unless the SwordProxy check supplies the instance.
     */
    public static final Creator<MusicListPreferences> CREATOR = new Creator<MusicListPreferences>() {
        @Override
        public MusicListPreferences createFromParcel(Parcel in) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[222] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 1779);
                if (result.isSupported) {
                    return (MusicListPreferences) result.result;
                }
            }
            return new MusicListPreferences(in);
        }

        @Override
        public MusicListPreferences[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            return new MusicListPreferences[size];
        }
    };

}
