package parser2;

import cgi.AdConfigRequest;
import cgi.AlbumDetailRequest;
import cgi.AlbumListRequest;
import cgi.AlbumMusicRequest;
import cgi.AlbumPayInfoRequest;
import app.cgi.AlbumTrackCountRequest;
import cgi.ArtistAlbumListRequest;
import cgi.ArtistDetailRequest;
import app.cgi.ArtistListRequest;
import app.cgi.ArtistSearchRequest;
import cgi.ArtistSubscribeRequest;
import cgi.AudioConfigRequest;
import cgi.BandMusicListRequest;
import app.cgi.BaseCgiRequest;
import cgi.BatchMusicRequest;
import cgi.BillboardMusicListRequest;
import app.cgi.BillboardRequest;
import cgi.CancelCollectRequest;
import cgi.CarRecommendRequest;
import cgi.CategoryListRequest;
import app.cgi.CategoryRequest;
import cgi.ChildrenAlbumRequest;
import cgi.ChildrenCategoryRequest;
import cgi.ChildrenMusicRequest;
import cgi.ChildrenSongListRequest;
import cgi.CollectActionRequest;
import cgi.CollectStatusRequest;
import cgi.DailyDiscoveryRequest;
import cgi.DailyRecommendRequest;
import cgi.DomainConfigRequest;
import cgi.FeedbackRequest;
import cgi.FlagRequest;
import cgi.HiresMusicRequest;
import cgi.HolidaySongListRequest;
import cgi.HomeClassifyRequest;
import cgi.HomeRecommendRequest;
import cgi.HotKeyAssociationRequest;
import cgi.HotKeywordRequest;
import cgi.HotMusicRequest;
import cgi.LyricRequest;
import cgi.MusicInfoRequest;
import cgi.MusicPlayInfoRequest;
import cgi.MusicSearchRequest;
import app.cgi.NewMusicRequest;
import app.cgi.PageInfoRequest;
import cgi.PayBarSwitchRequest;
import cgi.PayQualitySwitchRequest;
import cgi.PaySwitchRequest;
import cgi.PayTipSwitchRequest;
import app.cgi.PurchasedRequest;
import cgi.QualityConfigRequest;
import cgi.RadioCategoryRequest;
import app.cgi.RadioListRequest;
import app.cgi.RadioMusicRequest;
import cgi.RankDataRequest;
import cgi.RankListRequest;
import cgi.RankMusicListRequest;
import cgi.RecommendSongListRequest;
import cgi.RenameListRequest;
import cgi.ReportRequest;
import cgi.SceneSongListRequest;
import cgi.SearchAllRequest;
import cgi.SearchDirectRequest;
import cgi.SearchKeywordRequest;
import cgi.SearchPlaylistRequest;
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
import cgi.TryTokenRequest;
import cgi.UpgradeConfigRequest;
import cgi.UserAlbumRequest;
import cgi.VipInfoRequest;
import cgi.VipSongListRequest;
import cgi.VoiceTipRequest;
import cgi.YoungModeListRequest;
import cgi.YoungModeSwitchRequest;
import cgi.ZoneAlbumRequest;
import cgi.ZoneListRequest;
import app.cgi.ZoneMusicRadioRequest;

import parser.AdConfigParser;
import app.parser.AlbumDetailParser;
import app.parser.AlbumListParser;
import app.parser.AlbumPayInfoParser;
import parser.AlbumTrackCountParser;
import app.parser.ArtistAlbumListParser;
import app.parser.ArtistDetailParser;
import parser.ArtistListParser;
import app.parser.AudioConfigParser;
import app.parser.BandMusicListParser;
import app.parser.BillboardParser;
import app.parser.BooleanParser;
import app.parser.CarRecParser;
import app.parser.CategoryListParser;
import app.parser.CategoryParser;
import parser.ChildrenAlbumParser;
import parser.ChildrenCategoryParser;
import parser.ChildrenSongListParser;
import app.parser.CollectStatusParser;
import parser.CommonMusicListParser;
import parser.DomainConfigParser;
import parser.FeedbackParser;
import app.parser.FlagParser;
import app.parser.HomeClassifyListParser;
import parser.HomeRecommendParser;
import app.parser.HotKeyAssociationParser;
import app.parser.HotWordListParser;
import app.parser.LyricParser;
import parser.MusicInfoParser;
import app.parser.MusicListParser;
import app.parser.MusicPlayInfoParser;
import parser.PageInfoParser;
import app.parser.PayBarParser;
import parser.PayQualityParser;
import app.parser.PaySwitchParser;
import parser.PayTipParser;
import app.parser.PlayTokenParser;
import parser.PlaylistMusicParser;
import app.parser.PurchasedAlbumParser;
import parser.PurchasedSongParser;
import parser.QualityConfigParser;
import parser.RadioCategoryParser;
import app.parser.RadioListParser;
import parser.RadioMusicParser;
import app.parser.RankDataParser;
import app.parser.RankListParser;
import parser.RankMusicListParser;
import parser.ReportParser;
import parser.SearchAllParser;
import app.parser.SearchDirectParser;
import app.parser.SearchKeywordParser;
import parser.ServerTimeParser;
import app.parser.SongListParser;
import app.parser.SongListSearchParser;
import parser.SoundEffectParser;
import app.parser.SoundSceneParser;
import parser.SplashConfigParser;
import app.parser.SubscribeArtistParser;
import app.parser.TipListParser;
import app.parser.TryConfigParser;
import parser.UpgradeConfigParser;
import app.parser.VipInfoParser;
import parser.VoiceTipParser;
import parser.YoungModeListParser;
import parser.YoungModeSwitchParser;
import app.parser.ZoneAlbumParser;
import app.parser.ZoneListParser;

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
        if (request instanceof HomeClassifyRequest) {
            return new HomeClassifyListParser((HomeClassifyRequest) request);
        } else if (request instanceof SongIdRequest) {
            return new MusicListParser(request);
        } else if (request instanceof SongListRequest) {
            return new SongListParser(request);
        } else if (request instanceof ArtistDetailRequest) {
            return new ArtistDetailParser((ArtistDetailRequest) request);
        } else if (request instanceof AlbumListRequest) {
            return new AlbumListParser((AlbumListRequest) request);
        } else if (request instanceof AlbumDetailRequest) {
            return new AlbumDetailParser((AlbumDetailRequest) request);
        } else if (request instanceof BillboardMusicListRequest || request instanceof RankMusicListRequest) {
            return new RankMusicListParser(request);
        } else if (request instanceof ArtistListRequest) {
            return new ArtistListParser((ArtistListRequest) request);
        } else if (request instanceof RadioMusicRequest || request instanceof ZoneMusicRadioRequest) {
            return new RadioMusicParser(request);
        } else if (request instanceof AlbumMusicRequest || request instanceof SongListMusicRequest) {
            return new PlaylistMusicParser(request);
        } else if (request instanceof DailyRecommendRequest || request instanceof NewMusicRequest
                || request instanceof TagSongListRequest || request instanceof SceneSongListRequest
                || request instanceof ChildrenMusicRequest || request instanceof HolidaySongListRequest
                || request instanceof VipSongListRequest || request instanceof HotMusicRequest
                || request instanceof HiresMusicRequest || request instanceof DailyDiscoveryRequest) {
            return new CommonMusicListParser(request);
        } else if (request instanceof RecommendSongListRequest) {
            return new SongListParser(request);
        } else if (request instanceof UserAlbumRequest) {
            return new AlbumListParser(request);
        } else if (request instanceof ArtistSearchRequest) {
            return new ArtistListParser(request);
        } else if (request instanceof LyricRequest) {
            return new LyricParser(request);
        } else if (request instanceof PageInfoRequest) {
            return new PageInfoParser((PageInfoRequest) request);
        } else if (request instanceof MusicSearchRequest) {
            return new MusicListParser(request);
        } else if (request instanceof ZoneListRequest) {
            return new ZoneListParser((ZoneListRequest) request);
        } else if (request instanceof ZoneAlbumRequest) {
            return new ZoneAlbumParser(request);
        } else if (request instanceof TipListRequest) {
            return new TipListParser((TipListRequest) request);
        } else if (request instanceof RadioListRequest) {
            return new RadioListParser((RadioListRequest) request);
        } else if (request instanceof RadioCategoryRequest) {
            return new RadioCategoryParser((RadioCategoryRequest) request);
        } else if (request instanceof BatchMusicRequest) {
            return new MusicListParser(request);
        } else if (request instanceof ArtistSubscribeRequest) {
            return new SubscribeArtistParser((ArtistSubscribeRequest) request);
        } else if (request instanceof SearchKeywordRequest) {
            return new SearchKeywordParser((SearchKeywordRequest) request);
        } else if (request instanceof HotKeywordRequest) {
            return new HotWordListParser(request);
        } else if (request instanceof HotKeyAssociationRequest) {
            return new HotKeyAssociationParser(request);
        } else if (request instanceof SearchDirectRequest) {
            return new SearchDirectParser((SearchDirectRequest) request);
        } else if (request instanceof SearchAllRequest) {
            return new SearchAllParser(request);
        } else if (request instanceof AlbumPayInfoRequest) {
            return new AlbumPayInfoParser((AlbumPayInfoRequest) request);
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
            if (request instanceof CloudSongsPageRequest) {
                return new UserMusicListParser(request);
            }
            if (request instanceof CloudListOperationRequest) {
                return new ListOperationParser();
            }
            if (request instanceof CloudListQueryRequest) {
                if (((CloudListQueryRequest) request).getType() == 4) {
                    return new AddMusicListParser();
                }
                return new SimpleParser();
            }
        } else if (request instanceof SearchPlaylistRequest) {
            return new SongListSearchParser(request);
        } else if (request instanceof CategoryRequest) {
            return new CategoryParser((CategoryRequest) request);
        } else if (request instanceof CategoryListRequest) {
            return new CategoryListParser((CategoryListRequest) request);
        } else if (request instanceof YoungModeListRequest) {
            return new YoungModeListParser((YoungModeListRequest) request);
        } else if (request instanceof ChildrenCategoryRequest) {
            return new ChildrenCategoryParser((ChildrenCategoryRequest) request);
        } else if (request instanceof ChildrenAlbumRequest) {
            return new ChildrenAlbumParser((ChildrenAlbumRequest) request);
        } else if (request instanceof ChildrenSongListRequest) {
            return new ChildrenSongListParser((ChildrenSongListRequest) request);
        } else if (request instanceof PurchasedRequest) {
            PurchasedRequest purchasedRequest = (PurchasedRequest) request;
            if (purchasedRequest.getPurchasedType() == PurchasedType.SONG) {
                return new PurchasedSongParser(request);
            }
            if (purchasedRequest.getPurchasedType() == PurchasedType.ALBUM) {
                return new PurchasedAlbumParser(request);
            }
        } else if (request instanceof MusicPlayInfoRequest) {
            return new MusicPlayInfoParser((MusicPlayInfoRequest) request);
        } else if (request instanceof MusicInfoRequest) {
            return new MusicInfoParser((MusicInfoRequest) request);
        } else if (request instanceof BillboardRequest) {
            return new BillboardParser((BillboardRequest) request);
        } else if (request instanceof CollectActionRequest || request instanceof CancelCollectRequest || request instanceof RenameListRequest) {
            return new BooleanParser();
        } else if (request instanceof CollectStatusRequest) {
            return new CollectStatusParser();
        } else if (request instanceof TryTokenRequest) {
            return new PlayTokenParser(request);
        } else if (request instanceof VoiceTipRequest) {
            return new VoiceTipParser(request);
        } else if (request instanceof HomeRecommendRequest) {
            return new HomeRecommendParser(request);
        } else if (request instanceof CarRecommendRequest) {
            return new CarRecParser((CarRecommendRequest) request);
        } else if (request instanceof BandMusicListRequest) {
            return new BandMusicListParser((BandMusicListRequest) request);
        } else if (request instanceof RankListRequest) {
            return new RankListParser((RankListRequest) request);
        } else if (request instanceof RankDataRequest) {
            return new RankDataParser((RankDataRequest) request);
        } else if (request instanceof ArtistAlbumListRequest) {
            return new ArtistAlbumListParser((ArtistAlbumListRequest) request);
        } else if (request instanceof SoundSceneRequest) {
            return new SoundSceneParser();
        } else if (request instanceof VipInfoRequest) {
            return new VipInfoParser(request);
        } else if (request instanceof AudioConfigRequest) {
            return new AudioConfigParser(request);
        } else if (request instanceof PaySwitchRequest) {
            return new PaySwitchParser();
        } else if (request instanceof PayBarSwitchRequest) {
            return new PayBarParser();
        } else if (request instanceof PayQualitySwitchRequest) {
            return new PayQualityParser();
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
            return new AdConfigParser();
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
        }
        return null;
    }
}
