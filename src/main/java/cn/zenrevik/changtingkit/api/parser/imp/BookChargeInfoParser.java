/*
 * Reduces a charging-policy response to a BookChargeInfo for one album. parse converts the bytes
 * to UTF-8 text and lets Gson fill a PolicyInfo. Only when its result equals "ok", ignoring case,
 * does parse call buildChargeInfo; any other result becomes code 20002 with that result as the
 * message. buildChargeInfo reads only the first album and walks its pay rules in order, so later
 * rules overwrite the payType and price set by earlier ones. Each of the two methods has its own
 * SwordSwitches bit that can hand the call to SwordProxy.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.PolicyInfo;
import cn.zenrevik.bean.online.BookChargeInfo;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class BookChargeInfoParser implements ResponseParser<BookChargeInfo> {

    private static final String TAG = "BookChargeInfoParser";

    @Override
    public ApiResponse<BookChargeInfo> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of byte 1246 gates the proxy for parse.
        if (switches1 != null && (switches1[1246] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9969);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        ApiResponse<BookChargeInfo> response = new ApiResponse<>();
        try {

            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + dataString);

            Gson gson2 = new Gson();
            // An empty body makes Gson return null, so getResult throws and the catch sets code
            // 20003.
            PolicyInfo policyInfo = gson2.fromJson(dataString, PolicyInfo.class);
            // Putting the literal first tolerates a null result and also accepts "OK". A null
            // result goes to the else branch and leaves a null message.
            if ("ok".equalsIgnoreCase(policyInfo.getResult())) {
                BookChargeInfo bookChargeInfo = buildChargeInfo(policyInfo);
                response.setCode(200);
                response.setMessage("成功");
                response.setData(bookChargeInfo);
            } else {
                response.setCode(20002);
                response.setMessage(policyInfo.getResult());
            }

        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }

        return response;
    }

    private static BookChargeInfo buildChargeInfo(PolicyInfo data){
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 2 of byte 1246 gates this static helper. No instance exists here, so the proxy gets
        // null in place of this.
        if (switches1 != null && (switches1[1246] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 9971);
            if (result.isSupported) {
                return (BookChargeInfo) result.result;
            }
        }
        BookChargeInfo bookChargeInfo = new BookChargeInfo();
        // With null data or no albums, the caller gets a fresh BookChargeInfo with only default
        // field values.
        if (data != null && data.getAlbums() != null && !data.getAlbums().isEmpty()) {
            // Only the album at index 0 is used; any further albums are ignored.
            final PolicyInfo.AlbumsBean albumsBean = data.getAlbums().get(0);
            bookChargeInfo.name = albumsBean.getName();
            bookChargeInfo.bookId = albumsBean.getAlbumid();
            List<PolicyInfo.AlbumsBean.AlbumPayRulesBean> albumPayRules = albumsBean.getAlbumPayRules();
            if(albumPayRules!=null){
                // Example: rules with policies [1 with price 5, 4] end as payType 2, price 5 and
                // isVIP true. Rules [2 with price 3, 0] end as payType 0 but keep price 3, because
                // the 0 case never resets price. Unlisted policies change nothing.
                for (PolicyInfo.AlbumsBean.AlbumPayRulesBean albumPayRulesBean : albumPayRules) {
                    // map each rule's policy onto the pay type; policy 4 only marks VIP
                    switch (albumPayRulesBean.getPolicy()) {
                        case 0:
                            bookChargeInfo.payType = 0;
                            break;
                        case 1:
                            bookChargeInfo.payType = 2;
                            bookChargeInfo.price = albumPayRulesBean.getPrice();
                            break;
                        case 2:
                            bookChargeInfo.payType = 1;
                            bookChargeInfo.price = albumPayRulesBean.getPrice();
                            break;
                        case 4:
                            bookChargeInfo.isVIP = true;
                            break;
                        case 8:
                            bookChargeInfo.payType = 0;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return bookChargeInfo;
    }
}
