/*
 * Turns the shield XML into a map from element name to its showAd value. The first element whose
 * local name is root, in any case, opens the scope. Each later start element inside it is treated
 * as an item: its showAd attribute is stored in adShowMap and, for four car-related names, also
 * written to ConfigManager2. Closing root resets the state. adShowMap stays null when no item
 * appears, which ShieldFetchTask treats as nothing to apply.
 */
package cn.zenrevik.mod.shield;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 蒙板信息解析类。
 */
public class ShieldXmlHandler extends DefaultHandler {
    private static final String ROOT_TAG;
    private static final String SHOW_AD_ATTR;
    /**
     * Package-private so ShieldFetchTask can read it after parsing; it is created only when the
     * first item is seen.
     */
    HashMap<String, Integer> adShowMap;
    private boolean inItem;
    /**
     * True until a root start tag is seen and again after its end tag; elements count as items
     * only while it is false.
     */
    private boolean outsideRoot;
    private boolean skipping;
    private final StringBuilder textBuffer = new StringBuilder();

    static {
        ROOT_TAG = "root";
        SHOW_AD_ATTR = "showAd";
    }

    ShieldXmlHandler() {
    }

    private boolean isInItem() {
        return this.inItem;
    }

    /**
     * Called at document start and at the end of root, returning the handler to its
     * waiting-for-root state.
     */
    private void resetState() {
        this.outsideRoot = true;
        this.skipping = false;
        this.inItem = false;
    }

    private void handleItem(String name, String qName, Attributes attributes) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[763] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{name, qName, attributes}, this, 6107).isSupported) {
            return;
        }
        if (isInItem()) {
            // An exception while reading one item is swallowed, so parsing continues with the next
            // element.
            try {
                // The map is created before the attribute is checked, so an item without showAd
                // still makes adShowMap non-null, though empty.
                if (this.adShowMap == null) {
                    this.adShowMap = new HashMap<>(16);
                }
                String value = attributes.getValue(SHOW_AD_ATTR);
                if (!TextUtils.isEmpty(value)) {
                    // The value goes through StringUtils.parseIntOrDefault with 1 as its default;
                    // a repeated element name replaces the earlier entry, as HashMap.put
                    // overwrites.
                    int showAd = StringUtils.parseIntOrDefault(value, 1);
                    this.adShowMap.put(name, Integer.valueOf(showAd));
                    // Names match case-insensitively but are written to the ad config under these
                    // fixed spellings, e.g. carAudioAd is stored as CarAudioAd, while the map
                    // keeps the name as it appeared.
                    if ("CarKaipingAd".equalsIgnoreCase(name)) {
                        ConfigManager2.putInt("ad", "CarKaipingAd", showAd, false);
                    } else if ("CarAudioAd".equalsIgnoreCase(name)) {
                        ConfigManager2.putInt("ad", "CarAudioAd", showAd, false);
                    } else if ("CarActionHTML".equalsIgnoreCase(name)) {
                        ConfigManager2.putInt("ad", "CarActionHTML", showAd, false);
                    } else if ("CarPlaylistNum".equalsIgnoreCase(name)) {
                        ConfigManager2.putInt("ad", "CarPlaylistNum", showAd, false);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[764] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{ch, Integer.valueOf(start), Integer.valueOf(length)}, this, 6118).isSupported) {
            return;
        }
        // Text is collected but cleared at every end tag; item values come only from attributes.
        this.textBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[766] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{uri, localName, qName}, this, 6130).isSupported) {
            return;
        }
        // Only the end of root changes state; the end of an item leaves inItem true.
        if (!this.outsideRoot && ROOT_TAG.equalsIgnoreCase(localName)) {
            resetState();
        }
        this.textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[765] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6121).isSupported) {
            return;
        }
        resetState();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[765] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{uri, localName, qName, attributes}, this, 6126).isSupported) {
            return;
        }
        // The root element itself is not stored; once inside it, every start element, nested ones
        // too, goes to handleItem under its local name.
        if (this.outsideRoot && ROOT_TAG.equalsIgnoreCase(localName)) {
            this.outsideRoot = false;
        } else if (!this.outsideRoot && !this.skipping) {
            this.inItem = true;
            handleItem(localName, qName, attributes);
        }
    }
}
