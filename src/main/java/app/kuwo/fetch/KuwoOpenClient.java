package app.kuwo.fetch;

import android.os.Handler;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.SearchConvertLog;
import cn.zenrevik.base.log.SearchMode;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.base.ArtistTypeV2;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.CollectStatusType;
import cn.zenrevik.open.base.FetchSongListType;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.open.base.SortArtistAlbumType;
import cn.zenrevik.open.inner.runnable.HttpRequestWorker;
import cn.zenrevik.open.inner.runnable.QrCodeWorker;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.AlbumRequest;
import app.cgi.AlbumSearchRequest;
import app.cgi.AlbumTrackCountRequest;
import app.cgi.ArtistListCgi;
import app.cgi.ArtistListRequest;
import app.cgi.ArtistRequest;
import app.cgi.ArtistSearchRequest;
import app.cgi.BaseCgiRequest;
import app.cgi.BillboardListCgi;
import app.cgi.BillboardMusicListCgi;
import app.cgi.BillboardRequest;
import cgi.CategoryListRequest;
import app.cgi.CountTimestampHolder;
import app.cgi.DailyDiscoveryCgiProperties;
import app.cgi.DailyHotCgiProperties;
import app.cgi.DailyReviewCgiProperties;
import app.cgi.EmptyRequest;
import app.cgi.HiresZoneRequest;
import app.cgi.HomeClassifyCgi;
import cgi.HotKeywordRequest;
import app.cgi.IdListHolder2;
import app.cgi.LowerActionCgi;
import app.cgi.NameActionCgi;
import app.cgi.OffsetRequest;
import app.cgi.PagingHolder;
import app.cgi.PagingRequest;
import app.cgi.PayBarSwitchCgiProperties;
import app.cgi.PayQualitySwitchCgiProperties;
import app.cgi.PlainCgiRequest;
import app.cgi.PaySwitchCgiProperties;
import app.cgi.RadioMusicListCgi;
import cgi.RankListRequest;
import app.cgi.SearchAllDetailCgi;
import app.cgi.SearchDirectCgi;
import app.cgi.SearchPlaylistCgi;
import app.cgi.SongIdRequest;
import app.cgi.SongListRequest;
import app.cgi.SongListTypeRequest;
import app.cgi.StartTimeRequest;
import app.cgi.TagSongListCgi;
import app.cgi.TextHolder;
import app.cgi.TextValueHolder;
import app.cgi.TimestampHolder;
import app.cgi.TryTokenCgiProperties;
import app.cgi.UpperActionCgi;
import app.cgi.ValueHolder;
import app.cgi.VipSongListCgiProperties;
import app.cgi.VoiceTipCgiProperties;
import app.cgi.ZoneAudioRadioRequest;
import app.cgi.ZoneMusicRadioRequest;

import pay2.AlbumInfo2;
import pay2.AlbumPayInfo;
import pay2.PaySwitchInfo;
import pay2.PaySwitchPayBarInfo;
import pay2.PayTryInfo;
import pay2.PayWrapper;
import pay2.PersonalRecConfig;
import pay2.TryTypes;

import feedback.FeedbackQrCode;
import util.StringDecoder;

import java.util.List;

public class KuwoOpenClient implements MusicApi {
	private Handler handler = new Handler();

	static {
		StringDecoder.decode("", "");
	}

	private <T> Cancelable submitRequest(BaseCgiRequest request,
			DataCallback<T> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1516] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					request, callback }, this, 12130);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		HttpTaskRunnable runner = new HttpRequestWorker<T>(handler, request,
				callback);
		if (request instanceof TryTokenCgiProperties) {
			runner.setUsePost(true);
		}
		KwThreadPool.executeWithType(KwThreadPool.JobType.NET, runner);
		return runner;
	}

	private <T> Cancelable submitRequestWithFlags(boolean usePost,
			boolean skipCache, BaseCgiRequest request, DataCallback<T> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1516] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Boolean.valueOf(usePost), Boolean.valueOf(skipCache),
					request, callback }, this, 12131);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		HttpTaskRunnable runner = new HttpRequestWorker<T>(handler, request,
				callback);
		runner.setUsePost(usePost);
		runner.setSkipCache(skipCache);
		KwThreadPool.executeWithType(KwThreadPool.JobType.NET, runner);
		return runner;
	}

	@Override
	public Cancelable fetchMoreAlbumInfoNew(long albumId, DataCallback<AlbumInfo> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1520] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(albumId), callback }, this, 12165);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		TimestampHolder request = new TimestampHolder();
		request.setTimestamp(albumId);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchBillbroadList(long[] billboardIds,
			DataCallback<List<BillboardInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1505] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					billboardIds, callback }, this, 12047);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BillboardListCgi request = new BillboardListCgi();
		request.setIds(billboardIds);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchDailyHotMusic(int randomNum,
			DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1511] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Integer.valueOf(randomNum), callback }, this, 12095);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BaseCgiRequest request = new DailyHotCgiProperties();
		request.setPn(randomNum);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchDailyReviewMusic(int randomNum,
			DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1512] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Integer.valueOf(randomNum), callback }, this, 12098);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BaseCgiRequest request = new DailyReviewCgiProperties();
		request.setPn(randomNum);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchAlbumPayInfo(AlbumInfo album,
			DataCallback<AlbumPayInfo> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1519] >> 5) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					album, callback }, this, 12158);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		AlbumTrackCountRequest request = new AlbumTrackCountRequest();
		request.setAlbum(album);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchZoneMusicRadioMore(int startIndex, int count,
			DataCallback<List<RadioInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1506] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Integer.valueOf(startIndex), Integer.valueOf(count),
					callback }, this, 12053);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BaseCgiRequest request = new ZoneMusicRadioRequest();
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchArtistMoreInfo(long artistId,
			DataCallback<ArtistInfo> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1513] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(artistId), callback }, this, 12106);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		TextValueHolder request = new TextValueHolder();
		request.setText(String.valueOf(artistId));
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchTryToken(String userToken, long userId,
			DataCallback<PayWrapper> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1521] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					userToken, Long.valueOf(userId), callback }, this, 12173);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		TryTokenCgiProperties request = new TryTokenCgiProperties();
		request.setToken(userToken);
		request.setExpireTime(userId);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable searchByKey(String query,
			DataCallback<List<String>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1515] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					query, callback }, this, 12123);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		TextHolder request = new TextHolder();
		request.setText(query);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchAllPayAlbum(DataCallback<List<AlbumInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1519] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12159);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		return submitRequest(new EmptyRequest(), callback);
	}

	@Override
	public Cancelable fetchHomeClassifyList(
			DataCallback<KwList<SongListInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1517] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12139);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		HomeClassifyCgi request = new HomeClassifyCgi();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchZoneAudioRadioMore(int startIndex, int count,
			DataCallback<List<AlbumInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1507] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Integer.valueOf(startIndex), Integer.valueOf(count),
					callback }, this, 12059);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BaseCgiRequest request = new ZoneAudioRadioRequest();
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchAlbumMusic(AlbumInfo album, int startIndex,
			int count, DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1508] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					album, Integer.valueOf(startIndex), Integer.valueOf(count),
					callback }, this, 12067);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		AlbumRequest request = new AlbumRequest();
		request.setPn(startIndex);
		request.setRn(count);
		request.setAlbum(album);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchPaySwitchTryInfo(DataCallback<PayTryInfo> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1521] >> 0) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12169);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		PayQualitySwitchCgiProperties request = new PayQualitySwitchCgiProperties();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchMusicById(long musicId, DataCallback<Music> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1514] >> 3) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(musicId), callback }, this, 12116);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		StartTimeRequest request = new StartTimeRequest();
		request.setStartTime(musicId);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable searchArtistByKey(String keyword, int startIndex, int count,
			DataCallback<KwList<ArtistInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1509] >> 7) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					keyword, Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12080);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		ArtistSearchRequest request = new ArtistSearchRequest();
		request.setKeyword(keyword);
		request.setPn(startIndex);
		request.setRn(count);
		SearchMode mode = SearchMode.ARTIST;
		SearchConvertLog.sendSearchLog(keyword, mode);
		request.setSearchNo(SearchConvertLog.getInstance().getSearchNo());
		request.setSnum(SearchConvertLog.getInstance().getSnum());
		request.setSearchMode(mode.toString());
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchPaySwitchInfo(DataCallback<PaySwitchInfo> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1520] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12167);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		PaySwitchCgiProperties request = new PaySwitchCgiProperties();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable searchMusic(String keyword, String category,
			String subCategory, int startIndex, int count,
			DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1509] >> 0) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					keyword, category, subCategory, Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12073);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		SearchMode mode = SearchMode.ALL;
		SearchConvertLog.sendSearchLog(keyword, mode);
		SearchAllDetailCgi request = new SearchAllDetailCgi();
		request.setKeyword(subCategory);
		request.setName(keyword);
		request.setType(category);
		request.setPn(startIndex);
		request.setRn(count);
		request.setSearchNo(SearchConvertLog.getInstance().getSearchNo());
		request.setSnum(SearchConvertLog.getInstance().getSnum());
		request.setSearchMode(mode.toString());
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchDailyDiscoveryMusic(int startIndex,
			DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1511] >> 5) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Integer.valueOf(startIndex), callback }, this, 12094);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BaseCgiRequest request = new DailyDiscoveryCgiProperties();
		request.setPn(startIndex);
		return submitRequest(request, callback);
	}

    @Override
    public Cancelable fetchRecommendOrHotSongList(FetchSongListType type, int page, int pageSize, DataCallback<KwList<SongListInfo>> callBack) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1503] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, page, pageSize, callBack}, this, 12031);
            if (proxyResult.isSupported) {
                return (Cancelable) proxyResult.result;
            }
        }
        SongListTypeRequest request = new SongListTypeRequest();
        request.setPn(page);
        request.setRn(pageSize);
        request.setListType(type.getValue());
        return submitRequest(request, callBack);
    }

	@Override
	public Cancelable fetchArtistByType(ArtistTypeV2 type,String category, int page,
			int pageSize, DataCallback<KwList<ArtistInfo>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1504] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					type, category, Integer.valueOf(page),
					Integer.valueOf(pageSize), callback }, this, 12037);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		ArtistListRequest request = new ArtistListRequest();
		request.setKeyword(String.valueOf(type.getCode()));
		request.setCategory(category);
		request.setPn(page);
		request.setRn(pageSize);
		return submitRequest(request, callback);
	}

    @Override
    public Cancelable subscribeArtist(ArtistInfo artistInfo,int followState,DataCallback<Boolean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1517] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{artistInfo, Integer.valueOf(followState), callback}, this, 12143);
            if (proxyResult.isSupported) {
                return (Cancelable) proxyResult.result;
            }
        }
        UpperActionCgi upperActionCgi = new UpperActionCgi();
        upperActionCgi.setName(String.valueOf(artistInfo.getId()));
        upperActionCgi.setActionType(followState);
        return submitRequestWithFlags(false, true, upperActionCgi, callback);
    }

	@Override
	public Cancelable fetchCollectStatus(CollectStatusType status,long timestamp, DataCallback<AlbumInfo2> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1515] >> 5) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					status, Long.valueOf(timestamp), callback }, this, 12126);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		CountTimestampHolder request = new CountTimestampHolder();
		request.setCount(status.getCode());
		request.setTimestamp(timestamp);
		return submitRequestWithFlags(false, true, request, callback);
	}

	@Override
	public Cancelable fetchMusicCategories(
			DataCallback<List<KwList<CategoryListInfo>>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1504] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12034);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		CategoryListRequest request = new CategoryListRequest();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchSongListMoreInfo(long dgId,
			DataCallback<SongListInfo> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1512] >> 7) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(dgId), callback }, this, 12104);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		ValueHolder request = new ValueHolder();
		request.setValue(dgId);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchVipSongList(long vipKey, int startIndex,
			int count, DataCallback<KwList<VipSongListInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1512] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(vipKey), Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12101);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		VipSongListCgiProperties request = new VipSongListCgiProperties();
		request.setVipKey(String.valueOf(vipKey));
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchRecommendDigitalAlbum(
			DataCallback<List<AlbumInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1520] >> 0) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12161);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		PagingHolder request = new PagingHolder();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable collectSongList(String userRid, int favoriteState,
			DataCallback<Boolean> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1518] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					userRid, Integer.valueOf(favoriteState), callback }, this,
					12149);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		NameActionCgi request = new NameActionCgi();
		request.setName(userRid);
		request.setActionType(favoriteState);
		return submitRequestWithFlags(true, true, request, callback);
	}

	@Override
	public Cancelable fetchVoiceTipInfo(DataCallback<TryTypes> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1522] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12183);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		VoiceTipCgiProperties request = new VoiceTipCgiProperties();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchTSRecDataList(DataCallback<List<AlbumInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1520] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12163);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		PagingRequest request = new PagingRequest();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchBandListInfo(long tagId, int startIndex,
			int count, DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1515] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(tagId), Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12122);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		SongIdRequest request = new SongIdRequest();
		request.setSongId(tagId);
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchAlbumIdByRid(long albumId, DataCallback<AlbumInfo> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1514] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(albumId), callback }, this, 12117);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		OffsetRequest request = new OffsetRequest();
		request.setOffset(albumId);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchAllBandList(int startIndex, int count,
			DataCallback<List<BillboardInfoV2>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1514] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Integer.valueOf(startIndex), Integer.valueOf(count),
					callback }, this, 12119);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BaseCgiRequest request = new BillboardRequest();
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchPersonalRecConfig(
			DataCallback<List<PersonalRecConfig>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1523] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12186);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		RankListRequest request = new RankListRequest();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchMusicBySongListId(long tagId,
			int startIndex, int count, FetchSongLitMusicType type,
			DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1508] >> 7) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(tagId), Integer.valueOf(startIndex),
					Integer.valueOf(count), type, callback }, this, 12072);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		SongListRequest request = new SongListRequest();
		request.setPn(startIndex);
		request.setRn(count);
		request.setFilterType(type.getValue());
		request.setSongListId(tagId);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchHiResZone(
			DataCallback<List<HiResZone>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1521] >> 7) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12176);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		HiresZoneRequest request = new HiresZoneRequest();
		request.setKeyword("hiRes001");
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchSongListByTag(long userId, int startIndex,
			int count, DataCallback<KwList<SongListInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1515] >> 7) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Long.valueOf(userId), Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12128);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		TagSongListCgi request = new TagSongListCgi();
		request.setTagId(userId);
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchFeedbackQrCode(DataCallback<FeedbackQrCode> callBack) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1525] >> 2) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(callBack, this, 12203);
			if (proxyResult.isSupported) {
				return (Cancelable) proxyResult.result;
			}
		}
		HttpTaskRunnable<FeedbackQrCode> worker = new QrCodeWorker(this.handler, new PlainCgiRequest(), callBack);
		worker.setUsePost(false);
		KwThreadPool.executeWithType(KwThreadPool.JobType.NET, worker);
		return worker;
	}

	@Override
	public Cancelable fetchHotKeywords(int count,
			DataCallback<List<String>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1502] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					Integer.valueOf(count), callback }, this, 12021);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BaseCgiRequest request = new HotKeywordRequest();
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchPaySwitchPayBarInfo(String key,
			DataCallback<List<PaySwitchPayBarInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1521] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					key, callback }, this, 12171);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		PayBarSwitchCgiProperties request = new PayBarSwitchCgiProperties();
		request.setPayKey(key);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable searchAlbumByKey(String keyword, int startIndex, int count,
			DataCallback<KwList<AlbumInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1509] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					keyword, Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12077);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		AlbumSearchRequest request = new AlbumSearchRequest();
		request.setKeyword(keyword);
		request.setPn(startIndex);
		request.setRn(count);
		SearchMode mode = SearchMode.ALBUM;
		SearchConvertLog.sendSearchLog(keyword, mode);
		request.setSearchNo(SearchConvertLog.getInstance().getSearchNo());
		request.setSnum(SearchConvertLog.getInstance().getSnum());
		request.setSearchMode(mode.toString());
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchSongListByKey(String keyword,
			int startIndex, int count,
			DataCallback<KwList<SongListInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1508] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					keyword, Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12071);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		SearchPlaylistCgi request = new SearchPlaylistCgi();
		request.setName(keyword);
		request.setPn(startIndex);
		request.setRn(count);
		SearchMode mode = SearchMode.PLAYLIST;
		SearchConvertLog.sendSearchLog(keyword, mode);
		request.setSearchNo(SearchConvertLog.getInstance().getSearchNo());
		request.setSnum(SearchConvertLog.getInstance().getSnum());
		request.setSearchMode(mode.toString());
		return submitRequest(request, callback);
	}

    @Override
    public Cancelable fetchLikeRadioMusic(int page, int pageSize, DataCallback<List<Music>> callBack) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1525] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{page, pageSize, callBack}, this, 12202);
            if (proxyResult.isSupported) {
                return (Cancelable) proxyResult.result;
            }
        }
        BaseCgiRequest radioMusicListCgi = new RadioMusicListCgi();
        radioMusicListCgi.setPn(page);
        radioMusicListCgi.setRn(pageSize);
        return submitRequest(radioMusicListCgi, callBack);
    }

	@Override
	public Cancelable fetchClassifyArtistList(
			DataCallback<KwList<ArtistCategoryInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1517] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this,
					12141);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		ArtistListCgi request = new ArtistListCgi();
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchMusicQuality(long[] musicIds,
			DataCallback<List<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1513] >> 3) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					musicIds, callback }, this, 12108);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		IdListHolder2 request = new IdListHolder2();
		request.setIds(musicIds);
		return submitRequest(request, callback);
	}

    @Override
    public Cancelable collectAlbum(String userRid, int followState, DataCallback<Boolean> callBack) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1518] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{userRid, followState, callBack}, this, 12147);
            if (proxyResult.isSupported) {
                return (Cancelable) proxyResult.result;
            }
        }
        LowerActionCgi lowerActionCgi = new LowerActionCgi();
        lowerActionCgi.setName(userRid);
        lowerActionCgi.setActionType(followState);
        return submitRequestWithFlags(true, true, lowerActionCgi, callBack);
    }

	@Override
	public Cancelable fetchArtistMusic(ArtistInfo artist, SortArtistAlbumType sortType, int startIndex, int count, DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1508] >> 5) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					artist, sortType, Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12070);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		if (artist == null) {
			KwLogManager.error("TAG", "fetchArtistMusic artist 为null");
			return null;
		}
		ArtistRequest request = new ArtistRequest();
		request.setArtistName(artist.getName());
		request.setArtistId(artist.getId());
		request.setOrder(sortType.getCode());
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchBillbroadMusic(BillboardInfo billboard,
			int startIndex, int count, DataCallback<KwList<Music>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1505] >> 0) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					billboard, Integer.valueOf(startIndex),
					Integer.valueOf(count), callback }, this, 12041);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		BillboardMusicListCgi request = new BillboardMusicListCgi();
		request.setListId(billboard.getId());
		request.setPn(startIndex);
		request.setRn(count);
		return submitRequest(request, callback);
	}

	@Override
	public Cancelable fetchSearchDirect(String keyword,
			DataCallback<List<SearchDirectInfo>> callback) {

		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[1522] >> 3) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
					keyword, callback }, this, 12180);
			if (result.isSupported) {
				return (Cancelable) result.result;
			}
		}
		SearchDirectCgi request = new SearchDirectCgi();
		request.setKeyword(keyword);
		return submitRequest(request, callback);
	}
}
