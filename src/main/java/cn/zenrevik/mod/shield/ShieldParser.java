/*
 * Parses shield XML bytes with a SAX parser into a ShieldXmlHandler, whose adShowMap callers read
 * afterwards. Null input or any Throwable during parsing yields null, so callers need only a null
 * check.
 */
package cn.zenrevik.mod.shield;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ThrowableUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ShieldParser {
    public static ShieldXmlHandler parse(byte[] content) {
        byte[] switches = SwordSwitches.switches1;
        // When this switch bit is set and SwordProxy reports support, the proxied handler is
        // returned instead of parsing.
        if (switches != null && ((switches[813] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, null, 6512);
            if (result.isSupported) {
                return (ShieldXmlHandler) result.result;
            }
        }
        if (content == null) {
            return null;
        }
        ShieldXmlHandler shieldXmlHandler = new ShieldXmlHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        ByteArrayInputStream inputStream = null;
        // A new factory and parser are made on each call, so parse keeps no state between calls.
        try {
            SAXParser parser = factory.newSAXParser();
            inputStream = new ByteArrayInputStream(content);
            parser.parse(inputStream, shieldXmlHandler);
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                KwLogManager.info("ShieldDownloadParser", "exp:" + ThrowableUtils.getErrorMessage(th));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }
        // On success the stream is closed here; inputStream is non-null because it was created
        // before parse ran.
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        return shieldXmlHandler;
    }
}
