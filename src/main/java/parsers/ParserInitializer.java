package parsers;

import cn.zenrevik.changtingkit.api.parser.imp.ArtistBookParser;
import cn.zenrevik.changtingkit.api.parser.imp.BookChargeInfoParser;
import cn.zenrevik.changtingkit.api.parser.imp.BookDetailParser;
import cn.zenrevik.changtingkit.api.parser.imp.BookInfoParser;
import cn.zenrevik.changtingkit.api.parser.imp.BoughtListParser;
import cn.zenrevik.changtingkit.api.parser.imp.CarRecommendParser;
import cn.zenrevik.changtingkit.api.parser.imp.ChapterChargeInfoParser;
import cn.zenrevik.changtingkit.api.parser.imp.ChapterListParser;
import cn.zenrevik.changtingkit.api.parser.imp.ClassifyDetailParser;
import cn.zenrevik.changtingkit.api.parser.imp.ClassifyFilterParser;
import cn.zenrevik.changtingkit.api.parser.imp.ClassifyParser;
import cn.zenrevik.changtingkit.api.parser.imp.IsSubscribeParser;
import cn.zenrevik.changtingkit.api.parser.imp.NearOfTheChapterParser;
import cn.zenrevik.changtingkit.api.parser.imp.NewsParser;
import cn.zenrevik.changtingkit.api.parser.imp.NullOrderParser;
import cn.zenrevik.changtingkit.api.parser.imp.RankContentParser;
import cn.zenrevik.changtingkit.api.parser.imp.RankParser;
import cn.zenrevik.changtingkit.api.parser.imp.SearchArtistParser;
import cn.zenrevik.changtingkit.api.parser.imp.SearchBookParser;
import cn.zenrevik.changtingkit.api.parser.imp.SubscribeInfoParser;
import cn.zenrevik.changtingkit.api.parser.imp.SubscribeListInfoParser;
import cn.zenrevik.changtingkit.api.parser.imp.TagBookListParser;
import cn.zenrevik.changtingkit.api.parser.imp.NestedBookListParser;
import cn.zenrevik.changtingkit.api.parser.imp.TagListParser;
import cn.zenrevik.changtingkit.api.parser.imp.VipInfoParser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Maps each request key to the parser used for its response.
 */
public class ParserInitializer {

    /**
     * Call once before any lookup by key; a key left unregistered has no parser. If the proxy
     * takes over, nothing here is registered.
     */
    public static void registerAll() {
        // Hot-patch hook: a proxy may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1243] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 9948).isSupported) {
            return;
        }
        // Each key must match the one the matching request uses; a typo is not caught here and
        // leaves that response without a parser.
        registry.ParserRegistry.register("KEY_RECOMMEND", new CarRecommendParser());
        registry.ParserRegistry.register("KEY_CHAPTER_LIST", new ChapterListParser());
        registry.ParserRegistry.register("KEY_RANK", new RankParser());
        registry.ParserRegistry.register("KEY_ARTIST_BOOK", new ArtistBookParser());
        registry.ParserRegistry.register("KEY_RANK_CONTENT", new RankContentParser());
        registry.ParserRegistry.register("KEY_CLASSIFY", new ClassifyParser());
        registry.ParserRegistry.register("KEY_CLASSIFY_FILTER", new ClassifyFilterParser());
        registry.ParserRegistry.register("KEY_CLASSIFY_CONTENT", new ClassifyDetailParser());
        registry.ParserRegistry.register("KEY_SEARCH_ARTIST", new SearchArtistParser());
        registry.ParserRegistry.register("KEY_SEARCH_BOOK", new SearchBookParser());
        registry.ParserRegistry.register("KEY_BOUGHT_LIST", new BoughtListParser());
        registry.ParserRegistry.register("KEY_VIP_INFO", new VipInfoParser());
        registry.ParserRegistry.register("KEY_BOOK_CHARGE_INFO", new BookChargeInfoParser());
        registry.ParserRegistry.register("KEY_CHAPTER_CHARGE_INFO", new ChapterChargeInfoParser());
        // The order list key gets a parser that fits no order data.
        registry.ParserRegistry.register("KEY_ORDER_LIST_INFO", new NullOrderParser());
        registry.ParserRegistry.register("KEY_NEAR_CHARGE_INFO", new NearOfTheChapterParser());
        registry.ParserRegistry.register("KEY_BOOK_INFO", new BookInfoParser());
        registry.ParserRegistry.register("KEY_NEWS", new NewsParser());
        registry.ParserRegistry.register("KEY_SUBSCRIBEINFO", new SubscribeInfoParser());
        registry.ParserRegistry.register("KEY_ISSUBSCRIBE", new IsSubscribeParser());
        registry.ParserRegistry.register("KEY_SUBSCRIBELISTINFO", new SubscribeListInfoParser());
        // The rank tag keys are paired: the tag list parser fills tags, and the tag book list
        // parser reads books for one tag.
        registry.ParserRegistry.register("KEY_RANKTAGLIST", new TagListParser());
        registry.ParserRegistry.register("KEY_RANKDATALISTBYTAG", new TagBookListParser());
        // Similar albums reuse a book list parser, since both results are lists of books.
        registry.ParserRegistry.register("KEY_SIMILARALBUM", new NestedBookListParser());
        registry.ParserRegistry.register("KEY_ALBUMDETAIL", new BookDetailParser());
    }
}
