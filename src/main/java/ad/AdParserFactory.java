/*
 * Maps each request param to the parser for its response, matching on the param's simple class
 * name rather than instanceof. A SwordProxy switch can supply the parser first.
 * AdHttpRunnable.parseResponse calls this per response and turns a null result into an error
 * response. The return type is a raw Parser, so the caller's type argument is not checked against
 * what the parser builds.
 */
package ad;

import app.cgi.BaseCgiRequest;
import app.parser.ad.AdBannerParser;
import app.parser.ad.AdConfigParser;
import app.parser.ad.AdDetailParser;
import app.parser.ad.AdInfoParser;
import app.parser.ad.AdItemListParser;
import app.parser.ad.AdListParser;
import app.parser.ad.AdSingleParser;
import app.parser.ad.CountdownParser;
import app.parser.ad.SpectrumConfigParser;
import app.parser.ad.StatusParser;
import app.parser.ad.TitleStatusParser;
import parser2.Parser;

import cn.zenrevik.commercialization.api.params.AdFocusPicParam;
import cn.zenrevik.commercialization.api.params.AdKaipingParam;
import cn.zenrevik.commercialization.api.params.AdPendantParam;
import cn.zenrevik.commercialization.api.params.AdPopupParam;
import cn.zenrevik.commercialization.api.params.AdSearchHistoryParam;
import cn.zenrevik.commercialization.api.params.AdSearchParam;
import cn.zenrevik.commercialization.api.params.FreeModeSettingParam;
import cn.zenrevik.commercialization.api.params.FreeModeSwitchParam;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AdParserFactory {

    /**
     * Picks the parser by the simple class name of the request param.
     */
    public static Parser createParser(BaseCgiRequest param) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[110] >> 0 & 1) > 0) {
            SwordProxyResult get = SwordProxy.proxyOneArg(param, null, 881);
            if (get.isSupported) {
                return (Parser) get.result;
            }
        }
        // param must be non-null, since getClass is called on it. Matching by simple name means a
        // subclass of, say, AdPopupParam with its own name falls to default and yields null. An
        // unrelated class with one of these names in another package matches, then fails the cast
        // with ClassCastException.
        String paramName = param.getClass().getSimpleName();
        switch (paramName) {
            case "AdKaipingParam": {
                return new AdSingleParser((AdKaipingParam) param);
            }
            case "AdFocusPicParam": {
                return new AdItemListParser((AdFocusPicParam) param);
            }
            case "AdPendantParam": {
                return new AdListParser((AdPendantParam) param);
            }
            case "AdPopupParam": {
                return new AdInfoParser((AdPopupParam) param);
            }
            case "AdSearchParam": {
                return new AdConfigParser((AdSearchParam) param);
            }
            case "AdSearchHistoryParam": {
                return new AdBannerParser((AdSearchHistoryParam) param);
            }

            // AdApi has no method that builds a FreeModeSettingParam.
            case "FreeModeSettingParam": {
                return new AdDetailParser((FreeModeSettingParam) param);
            }
            case "FreeModeSwitchParam": {
                return new TitleStatusParser((FreeModeSwitchParam) param);
            }
            // Fall-through: both free-mode count params share CountdownParser, which takes the
            // param as a plain BaseCgiRequest without a cast.
            case "FreeModeSurplusTimeParam":
            case "FreeModeLastCountParam": {
                return new CountdownParser(param);
            }
            case "FreeModeTokenStatusParam": {
                return new StatusParser(param);
            }
            case "SpectrumConfigParam": {
                // The spectrum parser is built without the param, so its parsing cannot depend on
                // any param field.
                return new SpectrumConfigParser();
            }
            default:
                // A null here becomes the 3002 error response in AdHttpRunnable.parseResponse.
                return null;
        }
    }

}
