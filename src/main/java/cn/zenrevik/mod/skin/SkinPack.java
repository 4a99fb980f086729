/*
 * Serializable description of one skin: display names, image URL, key, file path, type and
 * version. getName chooses between name and alternateName depending on DeviceUtil.isAlternateMode.
 * equals decides identity by type, comparing a different field for each type. Several accessors
 * are aliases for the same fields, so setting through one changes what the other returns.
 */
package cn.zenrevik.mod.skin;

import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.KwApp;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SkinPack implements Serializable {
    private String alternateName;
    private String imageUrl;
    private String key;
    private String name;
    private String path;
    /**
     * Selects the rule in equals: types 1, 2 and 3 are handled, and any other value makes equals
     * return false.
     */
    private int type;
    private int version;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[768] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6147);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns alternateName whenever the device is in alternate mode, even if alternateName
        // was never set and is null.
        return !DeviceUtil.isAlternateMode(true, KwApp.getInstance()) ? this.name : this.alternateName;
    }

    public int getType() {
        return this.type;
    }

    public int getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[768] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 6149);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The rule follows this.type. Type 1 equals any SkinPack of type 1; type 2 equals any
        // SkinPack with an equal non-null key, whatever its type; type 3 needs an equal non-null
        // path. Any other type returns false, even for the same instance. So a type-2 pack with
        // key k equals a type-3 pack with key k, while the reverse call compares paths instead.
        if (!(obj instanceof SkinPack)) {
            return false;
        }
        SkinPack skinPack = (SkinPack) obj;
        int i = this.type;
        if (i == 1) {
            return skinPack.getType() == 1;
        } else if (i != 2) {
            return i == 3 && this.path != null && this.path.equals(skinPack.path);
        } else if (this.key != null && this.key.equals(skinPack.key)) {
            return true;
        } else {
            return false;
        }
    }

    public void setDescription(String description) {
    }

    public void setTimestamp(long timestamp) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * skinFile and thumbnailPath are kept apart from path; only setSkinFile and setThumbnailPath
     * write them.
     */
    private String skinFile;
    private String thumbnailPath;

    /**
     * Alias of path: setPath and setSkinPath write the same field that equals compares for type 3.
     */
    public String getSkinPath() {
        return this.path;
    }

    public void setSkinPath(String skinPath) {
        this.path = skinPath;
    }

    /**
     * Alias of version, shared with getVersion and setVersion.
     */
    public int getVersionCode() {
        return this.version;
    }

    public void setVersionCode(int versionCode) {
        this.version = versionCode;
    }

    /**
     * Writes imageUrl, so getImageUrl returns whichever of the cover or the image URL was set
     * last.
     */
    public void setCover(String cover) {
        this.imageUrl = cover;
    }

    public String getSkinFile() {
        return this.skinFile;
    }

    public void setSkinFile(String skinFile) {
        this.skinFile = skinFile;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setThumbnailVerticalPath(String thumbnailVerticalPath) {
    }

    public void setId(long id) {
    }

    public void setNeedPay(boolean needPay) {
    }

    public void setSkinUrl(String skinUrl) {
    }
}
