package app.http.parser;

import request.AllLocationRequest;
import request.BaseRequest;
import request.CheckCollectRequest;
import request.FmByCategoryRequest;
import request.FmByLocationRequest;
import request.FmCategoryRequest;
import request.FmCollectListRequest;
import request.FmCollectRequest;
import request.FmInfoRequest;
import request.FmProgramRequest;
import request.FmSearchRequest;
import request.HttpRequestBuilder;
import request.MvSearchRequest;
import request.MvUrlRequest;
import request.VideoCategoryDetailRequest;
import request.VideoCategoryRequest;
import request.VideoListRequest;

import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ParserFactory {

    public static Parser create(BaseRequest request) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1642] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(request, null, 13141);
            if (proxyOneArg.isSupported) {
                return (Parser) proxyOneArg.result;
            }
        }
        if (request instanceof VideoCategoryDetailRequest) {
            return new VideoCategoryDetailParser();
        }else if (request instanceof MvSearchRequest) {
            return new SearchVideoParser((MvSearchRequest) request);
        }else if (request instanceof VideoCategoryRequest) {
            return new VideoCategoryParser();
        }else if (request instanceof VideoListRequest) {
            return new MyVideoParser();
        }else if (request instanceof HttpRequestBuilder) {
            HttpRequestBuilder httpRequestBuilder = (HttpRequestBuilder) request;
            if ("8".equals(httpRequestBuilder.getType())) {
                return new SpecialVideoParser(httpRequestBuilder);
            }
            return new CommonVideoParser(httpRequestBuilder);
        } else if (request instanceof MvUrlRequest) {
            return new MvUrlParser();
        } else if (request instanceof FmCategoryRequest) {
            return new FmCategoryParser();
        } else if (request instanceof FmByCategoryRequest) {
            return new FmByCategoryParser();
        } else if (request instanceof AllLocationRequest) {
            return new FmAllLocationParser();
        } else if(request instanceof FmByLocationRequest){
            return new FmByLocationParser();
        } else if(request instanceof FmSearchRequest) {
            return new FmSearchParser();
        }else if(request instanceof FmCollectRequest) {
            return new FmFavParser((FmCollectRequest) request);
        }else if(request instanceof CheckCollectRequest) {
            return new BooleanResultParser((CheckCollectRequest) request);
        } else if(request instanceof FmCollectListRequest) {
            return new FmContentListParser((FmCollectListRequest) request);
        } else if(request instanceof FmProgramRequest) {
            return new FmDetailParser((FmProgramRequest) request);
        } else if (request instanceof FmInfoRequest) {
            return new FmInfoParser((FmInfoRequest) request);
        }

        return null;
    }
}
