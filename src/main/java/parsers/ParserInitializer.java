/*
 * Fills ParserRegistry by binding one newly built parser to each of 25 string keys in a fixed
 * sequence. The keys are plain string literals, so a parser is found only under exactly the text
 * written here. When the proxy check at the top takes over the call, none of these bindings is
 * made.
 */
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

public class ParserInitializer {

    public static void registerAll() {
        // Hot-patch hook: a proxy may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy is asked only when the switch array exists and bit 3 of entry 1243 is set; the
        // && chain stops before indexing a null array, and a proxy result that is not supported
        // lets registration go ahead.
        if (switches1 != null && (switches1[1243] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 9948).isSupported) {
            return;
        }
        // Each line builds a fresh parser instance, so calling registerAll again registers new
        // instances under the same keys.
        app.registry.ParserRegistry.register("KEY_RECOMMEND", new CarRecommendParser());
        app.registry.ParserRegistry.register("KEY_CHAPTER_LIST", new ChapterListParser());
        app.registry.ParserRegistry.register("KEY_RANK", new RankParser());
        app.registry.ParserRegistry.register("KEY_ARTIST_BOOK", new ArtistBookParser());
        app.registry.ParserRegistry.register("KEY_RANK_CONTENT", new RankContentParser());
        app.registry.ParserRegistry.register("KEY_CLASSIFY", new ClassifyParser());
        app.registry.ParserRegistry.register("KEY_CLASSIFY_FILTER", new ClassifyFilterParser());
        // Key and class names differ here: the content key is bound to ClassifyDetailParser, so
        // searching for a parser by its key name alone can miss it.
        app.registry.ParserRegistry.register("KEY_CLASSIFY_CONTENT", new ClassifyDetailParser());
        app.registry.ParserRegistry.register("KEY_SEARCH_ARTIST", new SearchArtistParser());
        app.registry.ParserRegistry.register("KEY_SEARCH_BOOK", new SearchBookParser());
        app.registry.ParserRegistry.register("KEY_BOUGHT_LIST", new BoughtListParser());
        app.registry.ParserRegistry.register("KEY_VIP_INFO", new VipInfoParser());
        app.registry.ParserRegistry.register("KEY_BOOK_CHARGE_INFO", new BookChargeInfoParser());
        app.registry.ParserRegistry.register("KEY_CHAPTER_CHARGE_INFO", new ChapterChargeInfoParser());
        app.registry.ParserRegistry.register("KEY_ORDER_LIST_INFO", new NullOrderParser());
        app.registry.ParserRegistry.register("KEY_NEAR_CHARGE_INFO", new NearOfTheChapterParser());
        app.registry.ParserRegistry.register("KEY_BOOK_INFO", new BookInfoParser());
        app.registry.ParserRegistry.register("KEY_NEWS", new NewsParser());
        app.registry.ParserRegistry.register("KEY_SUBSCRIBEINFO", new SubscribeInfoParser());
        app.registry.ParserRegistry.register("KEY_ISSUBSCRIBE", new IsSubscribeParser());
        app.registry.ParserRegistry.register("KEY_SUBSCRIBELISTINFO", new SubscribeListInfoParser());
        // The rank tag keys and the similar-album and album-detail keys below map to
        // TagListParser, TagBookListParser, NestedBookListParser and BookDetailParser, whose names
        // do not follow their keys.
        app.registry.ParserRegistry.register("KEY_RANKTAGLIST", new TagListParser());
        app.registry.ParserRegistry.register("KEY_RANKDATALISTBYTAG", new TagBookListParser());
        app.registry.ParserRegistry.register("KEY_SIMILARALBUM", new NestedBookListParser());
        app.registry.ParserRegistry.register("KEY_ALBUMDETAIL", new BookDetailParser());
    }
}
