package parser;

import app.book.model.BaseBean;
import app.book.model.BookDetail;
import app.registry.ApiResponse;
import app.registry.ParserRegistry;
import app.registry.ResponseParser;

import cn.zenrevik.base.util.ChangtingUrlBuilder;
import cn.zenrevik.changtingkit.api.parser.imp.BookDetailParser;
import cn.zenrevik.changtingkit.api.parser.imp.SearchBookParser;
import cn.zenrevik.changtingkit.api.runner.CachedRequestTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseParser<T> extends CachedRequestTask<T> {

    private BaseBean listener=null;
    private String key=null;

    @Override
    public String getUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1254] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10034);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ChangtingUrlBuilder.buildUrl(listener);
    }

    @Override
    public ApiResponse<T> parseResponse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1254] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 10037);
            if (result.isSupported) {
                return (ApiResponse<T>) result.result;
            }
        }
        ApiResponse<T> response=null;

        String corekey=getKey();
        ResponseParser parser= ParserRegistry.get(getKey());

        if(parser==null) {
            response=new ApiResponse<>();
            response.setCode(20004);
            response.setMessage("没有支持的解析器");
            response.setExtra("key: " + corekey);
        } else if(parser instanceof BookDetailParser) {
            response=(ApiResponse) ((BookDetailParser) parser).parseDetail(data,listener);
        }else {
            if(parser instanceof SearchBookParser && listener != null && listener instanceof BookDetail) {
                ((SearchBookParser) parser).setSearchParam((BookDetail) listener);
            }
            response=parser.parse(data);
        }

        return response;
    }

    public String  getKey(){
        return key;
    }

    public void setListener(BaseBean listener){
        this.listener=listener;
    }

    public void setKey(String key){
        this.key=key;
    }
}
