package parser2;

import cgi.AdConfigRequest;
import app.cgi.TimestampHolder;
import cgi.AlbumListRequest;
import app.cgi.AlbumRequest;
import app.cgi.AlbumTrackCountRequest;
import app.cgi.AlbumTrackCountRequest;
import cgi.ArtistAlbumListRequest;
import app.cgi.TextValueHolder;
import app.cgi.ArtistListRequest;
import app.cgi.ArtistSearchRequest;
import app.cgi.UpperActionCgi;
import cgi.AudioConfigRequest;
import cgi.BandMusicListRequest;
import app.cgi.BaseCgiRequest;
import app.cgi.IdListHolder2;
import app.cgi.BillboardMusicListCgi;
import app.cgi.BillboardRequest;
import app.cgi.LowerActionCgi;
import app.cgi.RecommendCgi;
import cgi.CategoryListRequest;
import app.cgi.CategoryRequest;
import cgi.ChildrenAlbumRequest;
import cgi.ChildrenCategoryRequest;
import cgi.ChildrenMusicRequest;
import cgi.ChildrenSongListRequest;
import app.cgi.NameActionCgi;
import app.cgi.CountTimestampHolder;
import app.cgi.DailyDiscoveryCgiProperties;
import cgi.DailyRecommendRequest;
import cgi.DomainConfigRequest;
import cgi.FeedbackRequest;
import cgi.FlagRequest;
import cgi.HiresMusicRequest;
import cgi.HolidaySongListRequest;
import app.cgi.HomeClassifyCgi;
import cgi.HomeRecommendRequest;
import cgi.HotKeyAssociationRequest;
import cgi.HotKeywordRequest;
import app.cgi.AlbumSearchRequest;
import app.cgi.ArtistListCgi;
import app.cgi.ArtistRequest;
import app.cgi.BillboardListCgi;
import app.cgi.DailyReviewCgiProperties;
import app.cgi.EmptyRequest;
import app.cgi.HiresZoneRequest;
import app.cgi.OffsetRequest;
import app.cgi.PagingHolder;
import app.cgi.PagingRequest;
import app.cgi.RadioMusicListCgi;
import app.cgi.TagSongListCgi;
import app.cgi.ValueHolder;
import app.cgi.VipSongListCgiProperties;
import app.cgi.DailyHotCgiProperties;
import cgi.LyricRequest;
import app.cgi.StartTimeRequest;
import cgi.MusicPlayInfoRequest;
import app.cgi.SearchAllDetailCgi;
import app.cgi.NewMusicRequest;
import app.cgi.PageInfoRequest;
import app.cgi.PayBarSwitchCgiProperties;
import app.cgi.PayQualitySwitchCgiProperties;
import app.cgi.PaySwitchCgiProperties;
import cgi.PayTipSwitchRequest;
import app.cgi.PurchasedRequest;
import cgi.QualityConfigRequest;
import cgi.RadioCategoryRequest;
import app.cgi.RadioListRequest;
import app.cgi.RadioMusicRequest;
import cgi.RankDataRequest;
import cgi.RankListRequest;
import cgi.RankMusicListRequest;
import app.cgi.SongListTypeRequest;
import cgi.RenameListRequest;
import cgi.ReportRequest;
import cgi.SceneSongListRequest;
import cgi.SearchAllRequest;
import app.cgi.SearchDirectCgi;
import app.cgi.TextHolder;
import app.cgi.SearchPlaylistCgi;
import cgi.ServerTimeRequest;
import app.cgi.SongIdRequest;
import cgi.SongListMusicRequest;
import app.cgi.SongListRequest;
import cgi.SoundEffectRequest;
import cgi.SoundSceneRequest;
import cgi.SplashConfigRequest;
import cgi.TagSongListRequest;
import cgi.TipListRequest;
import cgi.TryConfigRequest;
import app.cgi.TryTokenCgiProperties;
import cgi.UpgradeConfigRequest;
import cgi.UserAlbumRequest;
import cgi.VipInfoRequest;
import cgi.VipSongListRequest;
import app.cgi.VoiceTipCgiProperties;
import cgi.YoungModeListRequest;
import cgi.YoungModeSwitchRequest;
import app.cgi.ZoneAudioRadioRequest;
import app.cgi.FiveOneRequest;
import app.cgi.KeywordOffsetRequest;
import cgi.ZoneListRequest;
import app.cgi.ZoneMusicRadioRequest;

import app.parser.ad.AdConfigParser;
import app.parser.AlbumDetailParser;
import app.parser.AlbumListParser;
import app.parser.AlbumPayInfoParser;
import parser.AlbumTrackCountParser;
import app.parser.AlbumListParser3;
import app.parser.AlbumListParser4;
import app.parser.AlbumParser;
import app.parser.ArtistAlbumListParser;
import app.parser.ArtistDetailParser;
import app.parser.ArtistSearchParser;
import app.parser.ArtistCategoryParser;
import app.parser.BillboardParser2;
import app.parser.AudioConfigParser;
import app.parser.BandMusicListParser;
import app.parser.BillboardParser;
import app.parser.BooleanParser;
import app.parser.CarRecParser;
import app.parser.CategoryListParser3;
import app.parser.CategoryParser;
import parser.ChildrenAlbumParser;
import parser.ChildrenCategoryParser;
import parser.ChildrenSongListParser;
import app.parser.CollectStatusParser;
import app.parser.MusicListParser3;
import parser.DomainConfigParser;
import parser.FeedbackParser;
import app.parser.FlagParser;
import app.parser.HomeClassifyListParser;
import parser.HomeRecommendParser;
import app.parser.HotKeyAssociationParser;
import app.parser.LyricParser;
import app.parser.FetchMusicByIdParser;
import app.parser.HiResZoneParser;
import app.parser.MusicListParser;
import app.parser.MusicListParser2;
import app.parser.MusicPlayInfoParser;
import parser.PageInfoParser;
import app.parser.PayBarParser;
import app.parser.SongListDetailParser;
import app.parser.SongListParser2;
import app.parser.PaySwitchParser;
import parser.PayTipParser;
import app.parser.PlayTokenParser;
import app.parser.PurchasedAlbumParser;
import app.parser.PurchasedMusicListParser;
import parser.QualityConfigParser;
import parser.RadioCategoryParser;
import app.parser.RadioListParser;
import app.parser.ZoneMusicRadioMoreParser;
import app.parser.RankDataParser;
import app.parser.RankListParser;
import parser.ReportParser;
import app.parser.SearchMusicParser;
import app.parser.MusicSearchParser;
import app.parser.SearchDirectParser;
import app.parser.SearchKeywordParser;
import parser.ServerTimeParser;
import app.parser.SongListSearchParser;
import parser.SoundEffectParser;
import app.parser.SoundSceneParser;
import parser.SplashConfigParser;
import app.parser.SubscribeArtistParser;
import app.parser.TipListParser;
import app.parser.TryConfigParser;
import parser.UpgradeConfigParser;
import app.parser.VipInfoParser;
import app.parser.VipSongListParser;
import app.parser.YoungmodeListParser;
import parser.YoungModeSwitchParser;
import app.parser.ZoneAlbumParser;
import app.parser.ZoneListParser;
import app.parser.ZoneMusicRadioParser;

import app.parse.music.AddMusicListParser;
import app.parse.music.CheckMusicParser;
import app.parse.music.FavoriteStateParser;
import cloudparser.ListOperationParser;
import app.parse.music.SimpleParser;
import app.parse.music.UserMusicListParser;

import cloud.CloudListOperationRequest;
import cloud.CloudListQueryRequest;
import cloud.CloudRequest;
import cloud.CloudSongsOperationRequest;
import cloud.CloudSongsPageRequest;
import cloud.FavoriteStateRequest;

import cn.zenrevik.open.base.PurchasedType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Chooses the response parser for a request type.
 */
public class ParserFactory {
    public static Parser create(BaseCgiRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1513] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, null, 12107);
            if (result.isSupported) {
                return (Parser) result.result;
            }
        }
        if (request instanceof HomeClassifyCgi) {
            return new HomeClassifyListParser((HomeClassifyCgi) request);
        } else if (request instanceof SongIdRequest) {
            return new MusicListParser(request);
        } else if (request instanceof SongListRequest) {
            return new MusicListParser(request);
        } else if (request instanceof TextValueHolder) {
            return new ArtistDetailParser((TextValueHolder) request);
        } else if (request instanceof AlbumListRequest) {
            return new AlbumListParser((AlbumListRequest) request);
        } else if (request instanceof TimestampHolder) {
            return new AlbumDetailParser();
        } else if (request instanceof BillboardMusicListCgi || request instanceof RankMusicListRequest) {
            return new BandMusicListParser(request);
        } else if (request instanceof ArtistListRequest) {
            return new ArtistSearchParser(request);
        } else if (request instanceof ZoneMusicRadioRequest) {
            return new ZoneMusicRadioMoreParser((ZoneMusicRadioRequest) request);
        } else if (request instanceof RadioMusicRequest) {
            return new MusicListParser2(request);
        } else if (request instanceof AlbumRequest || request instanceof SongListMusicRequest) {
            return new MusicListParser(request);
        } else if (request instanceof DailyRecommendRequest || request instanceof NewMusicRequest
                || request instanceof TagSongListRequest || request instanceof SceneSongListRequest
                || request instanceof ChildrenMusicRequest || request instanceof HolidaySongListRequest
                || request instanceof VipSongListRequest || request instanceof DailyHotCgiProperties
                || request instanceof HiresMusicRequest || request instanceof DailyDiscoveryCgiProperties
                || request instanceof DailyReviewCgiProperties) {
            return new MusicListParser3(request);
        } else if (request instanceof SongListTypeRequest || request instanceof TagSongListCgi) {
            return new SongListParser2(request);
        } else if (request instanceof UserAlbumRequest) {
            return new AlbumListParser(request);
        } else if (request instanceof ArtistSearchRequest) {
            return new ArtistSearchParser(request);
        } else if (request instanceof LyricRequest) {
            return new LyricParser(request);
        } else if (request instanceof PageInfoRequest) {
            return new PageInfoParser((PageInfoRequest) request);
        } else if (request instanceof SearchAllDetailCgi) {
            return new MusicListParser(request);
        } else if (request instanceof ZoneListRequest) {
            return new ZoneListParser((ZoneListRequest) request);
        } else if (request instanceof ZoneAudioRadioRequest) {
            return new ZoneAlbumParser((ZoneAudioRadioRequest) request);
        } else if (request instanceof TipListRequest) {
            return new TipListParser();
        } else if (request instanceof RadioListRequest) {
            return new ZoneMusicRadioParser((RadioListRequest) request);
        } else if (request instanceof RadioCategoryRequest) {
            return new RadioCategoryParser((RadioCategoryRequest) request);
        } else if (request instanceof IdListHolder2) {
            return new MusicListParser2(request);
        } else if (request instanceof UpperActionCgi) {
            return new SubscribeArtistParser();
        } else if (request instanceof TextHolder) {
            return new SearchKeywordParser((TextHolder) request);
        } else if (request instanceof HotKeywordRequest) {
            return new HotKeyAssociationParser(request);
        } else if (request instanceof HotKeyAssociationRequest) {
            return new HotKeyAssociationParser(request);
        } else if (request instanceof SearchDirectCgi) {
            return new SearchDirectParser((SearchDirectCgi) request);
        } else if (request instanceof SearchAllRequest) {
            return new SearchMusicParser(request);
        } else if (request instanceof AlbumTrackCountRequest) {
            return new AlbumPayInfoParser((AlbumTrackCountRequest) request);
        } else if (request instanceof AlbumTrackCountRequest) {
            return new AlbumTrackCountParser((AlbumTrackCountRequest) request);
        } else if (request instanceof CloudRequest) {
            if (request instanceof CloudSongsOperationRequest) {
                // The comparison result is not used.
                "CHECK".equals(((CloudSongsOperationRequest) request).getAction());
                return new CheckMusicParser();
            }
            if (request instanceof FavoriteStateRequest) {
                return new FavoriteStateParser();
            }
            if (request instanceof CloudListQueryRequest) {
                return new UserMusicListParser();
            }
            if (request instanceof CloudListOperationRequest) {
                if (((CloudListOperationRequest) request).getOpType() == 4) {
                    return new AddMusicListParser();
                }
                return new ListOperationParser();
            }
            if (request instanceof CloudSongsPageRequest) {
                return new SimpleParser(request);
            }
        } else if (request instanceof SearchPlaylistCgi) {
            return new SongListSearchParser(request);
        } else if (request instanceof CategoryRequest) {
            return new CategoryParser();
        } else if (request instanceof CategoryListRequest) {
            return new CategoryListParser3((CategoryListRequest) request);
        } else if (request instanceof YoungModeListRequest) {
            return new YoungmodeListParser();
        } else if (request instanceof ChildrenCategoryRequest) {
            return new ChildrenCategoryParser((ChildrenCategoryRequest) request);
        } else if (request instanceof ChildrenAlbumRequest) {
            return new ChildrenAlbumParser((ChildrenAlbumRequest) request);
        } else if (request instanceof ChildrenSongListRequest) {
            return new ChildrenSongListParser((ChildrenSongListRequest) request);
        } else if (request instanceof PurchasedRequest) {
            PurchasedRequest purchasedRequest = (PurchasedRequest) request;
            if (purchasedRequest.getPurchasedType() == PurchasedType.SONG) {
                return new PurchasedMusicListParser(request);
            }
            if (purchasedRequest.getPurchasedType() == PurchasedType.ALBUM) {
                return new PurchasedAlbumParser(request);
            }
        } else if (request instanceof MusicPlayInfoRequest) {
            return new MusicPlayInfoParser((MusicPlayInfoRequest) request);
        } else if (request instanceof StartTimeRequest) {
            return new FetchMusicByIdParser(request);
        } else if (request instanceof BillboardRequest) {
            return new BillboardParser((BillboardRequest) request);
        } else if (request instanceof NameActionCgi || request instanceof LowerActionCgi || request instanceof RenameListRequest) {
            return new BooleanParser();
        } else if (request instanceof CountTimestampHolder) {
            return new CollectStatusParser((CountTimestampHolder) request);
        } else if (request instanceof TryTokenCgiProperties) {
            return new PlayTokenParser();
        } else if (request instanceof VoiceTipCgiProperties) {
            return new TipListParser();
        } else if (request instanceof HomeRecommendRequest) {
            return new HomeRecommendParser(request);
        } else if (request instanceof RecommendCgi) {
            return new CarRecParser((RecommendCgi) request);
        } else if (request instanceof BandMusicListRequest) {
            return new BandMusicListParser((BandMusicListRequest) request);
        } else if (request instanceof RankListRequest) {
            return new CategoryParser();
        } else if (request instanceof RankDataRequest) {
            return new RankDataParser();
        } else if (request instanceof ArtistAlbumListRequest) {
            return new ArtistAlbumListParser((ArtistAlbumListRequest) request);
        } else if (request instanceof SoundSceneRequest) {
            return new SoundSceneParser();
        } else if (request instanceof VipInfoRequest) {
            return new VipInfoParser();
        } else if (request instanceof AudioConfigRequest) {
            return new AudioConfigParser();
        } else if (request instanceof PaySwitchCgiProperties) {
            return new PaySwitchParser();
        } else if (request instanceof PayBarSwitchCgiProperties) {
            return new PayBarParser();
        } else if (request instanceof PayQualitySwitchCgiProperties) {
            return new TryConfigParser();
        } else if (request instanceof PayTipSwitchRequest) {
            return new PayTipParser();
        } else if (request instanceof TryConfigRequest) {
            return new TryConfigParser();
        } else if (request instanceof FlagRequest) {
            return new FlagParser();
        } else if (request instanceof SoundEffectRequest) {
            return new SoundEffectParser((SoundEffectRequest) request);
        } else if (request instanceof YoungModeSwitchRequest) {
            return new YoungModeSwitchParser();
        } else if (request instanceof QualityConfigRequest) {
            return new QualityConfigParser();
        } else if (request instanceof AdConfigRequest) {
            return new AdConfigParser(request);
        } else if (request instanceof SplashConfigRequest) {
            return new SplashConfigParser();
        } else if (request instanceof UpgradeConfigRequest) {
            return new UpgradeConfigParser();
        } else if (request instanceof DomainConfigRequest) {
            return new DomainConfigParser();
        } else if (request instanceof ServerTimeRequest) {
            return new ServerTimeParser();
        } else if (request instanceof FeedbackRequest) {
            return new FeedbackParser();
        } else if (request instanceof ReportRequest) {
            return new ReportParser();
        } else if (request instanceof ArtistRequest) {
            return new MusicListParser(request);
        } else if (request instanceof AlbumSearchRequest) {
            return new AlbumListParser4(request);
        } else if (request instanceof ValueHolder) {
            return new SongListDetailParser((ValueHolder) request);
        } else if (request instanceof OffsetRequest) {
            return new AlbumParser((OffsetRequest) request);
        } else if (request instanceof VipSongListCgiProperties) {
            return new VipSongListParser(request);
        } else if (request instanceof EmptyRequest || request instanceof PagingHolder || request instanceof PagingRequest) {
            return new AlbumListParser3();
        } else if (request instanceof HiresZoneRequest) {
            return new HiResZoneParser();
        } else if (request instanceof RadioMusicListCgi) {
            return new MusicListParser2(request);
        } else if (request instanceof ArtistListCgi) {
            return new ArtistCategoryParser(request);
        } else if (request instanceof BillboardListCgi) {
            return new BillboardParser2((BillboardListCgi) request);
        } else if (request instanceof FiveOneRequest) {
            return new AlbumListParser4(request);
        } else if (request instanceof KeywordOffsetRequest) {
            return new MusicSearchParser((KeywordOffsetRequest) request);
        }
        return null;
    }
}
