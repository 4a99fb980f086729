package app.kuwo.fetch;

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
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.base.ArtistTypeV2;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.CollectStatusType;
import cn.zenrevik.open.base.FetchSongListType;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.open.base.SortArtistAlbumType;

import feedback.FeedbackQrCode;

import pay2.AlbumPayInfo;
import pay2.AlbumInfo2;
import pay2.PaySwitchInfo;
import pay2.PaySwitchPayBarInfo;
import pay2.PayTryInfo;
import pay2.PayWrapper;
import pay2.PersonalRecConfig;
import pay2.TryTypes;

import java.util.List;

public interface MusicApi {
       Cancelable fetchMoreAlbumInfoNew(long albumId, DataCallback<AlbumInfo> callback);

       Cancelable fetchBillbroadList(long[] billboardIds, DataCallback<List<BillboardInfo>> callback);

       Cancelable fetchDailyHotMusic(int randomNum, DataCallback<KwList<Music>> callback);

       Cancelable fetchDailyReviewMusic(int randomNum, DataCallback<KwList<Music>> callback);

       Cancelable fetchAlbumPayInfo(AlbumInfo album, DataCallback<AlbumPayInfo> callback);

       Cancelable fetchZoneMusicRadioMore(int startIndex, int count, DataCallback<List<RadioInfo>> callback);

       Cancelable fetchArtistMoreInfo(long artistId, DataCallback<ArtistInfo> callback);

       Cancelable fetchTryToken(String userToken, long userId, DataCallback<PayWrapper> callback);

       Cancelable searchByKey(String query, DataCallback<List<String>> callback);

       Cancelable fetchAllPayAlbum(DataCallback<List<AlbumInfo>> callback);

       Cancelable fetchHomeClassifyList(DataCallback<KwList<SongListInfo>> callback);

       Cancelable fetchZoneAudioRadioMore(int startIndex, int count, DataCallback<List<AlbumInfo>> callback);

       Cancelable fetchAlbumMusic(AlbumInfo album, int startIndex, int count, DataCallback<KwList<Music>> callback);

       Cancelable fetchPaySwitchTryInfo(DataCallback<PayTryInfo> callback);

       Cancelable fetchMusicById(long musicId, DataCallback<Music> callback);

       Cancelable searchArtistByKey(String keyword, int startIndex, int count, DataCallback<KwList<ArtistInfo>> callback);

       Cancelable fetchPaySwitchInfo(DataCallback<PaySwitchInfo> callback);

       Cancelable searchMusic(String keyword, String category, String subCategory, int startIndex, int count, DataCallback<KwList<Music>> callback);

       Cancelable fetchDailyDiscoveryMusic(int startIndex, DataCallback<KwList<Music>> callback);

       Cancelable fetchRecommendOrHotSongList(FetchSongListType type, int page, int pageSize, DataCallback<KwList<SongListInfo>> callBack);

       Cancelable fetchArtistByType(ArtistTypeV2 type,String category, int page, int pageSize, DataCallback<KwList<ArtistInfo>> callback);

       Cancelable subscribeArtist(ArtistInfo artistInfo,int followState,DataCallback<Boolean> callback);

       Cancelable fetchCollectStatus(CollectStatusType status,long timestamp, DataCallback<AlbumInfo2> callback);

       Cancelable fetchMusicCategories(DataCallback<List<KwList<CategoryListInfo>>> callback);

       Cancelable fetchSongListMoreInfo(long dgId, DataCallback<SongListInfo> callback);

       Cancelable fetchVipSongList(long vipKey, int startIndex, int count, DataCallback<KwList<VipSongListInfo>> callback);

       Cancelable fetchRecommendDigitalAlbum(DataCallback<List<AlbumInfo>> callback);

       Cancelable collectSongList(String userRid, int favoriteState, DataCallback<Boolean> callback);

       Cancelable fetchVoiceTipInfo(DataCallback<TryTypes> callback);

       Cancelable fetchTSRecDataList(DataCallback<List<AlbumInfo>> callback);

       Cancelable fetchBandListInfo(long tagId, int startIndex, int count, DataCallback<KwList<Music>> callback);

       Cancelable fetchAlbumIdByRid(long albumId, DataCallback<AlbumInfo> callback);

       Cancelable fetchAllBandList(int startIndex, int count, DataCallback<List<BillboardInfoV2>> callback);

       Cancelable fetchPersonalRecConfig(DataCallback<List<PersonalRecConfig>> callback);

       Cancelable fetchMusicBySongListId(long tagId, int startIndex, int count, FetchSongLitMusicType type, DataCallback<KwList<Music>> callback);

       Cancelable fetchHiResZone(DataCallback<List<HiResZone>> callback);

       Cancelable fetchSongListByTag(long userId, int startIndex, int count, DataCallback<KwList<SongListInfo>> callback);

       Cancelable fetchFeedbackQrCode(DataCallback<FeedbackQrCode> callBack);

       Cancelable fetchHotKeywords(int count, DataCallback<List<String>> callback);

       Cancelable fetchPaySwitchPayBarInfo(String key, DataCallback<List<PaySwitchPayBarInfo>> callback);

       Cancelable searchAlbumByKey(String keyword, int startIndex, int count, DataCallback<KwList<AlbumInfo>> callback);

       Cancelable fetchSongListByKey(String keyword, int startIndex, int count, DataCallback<KwList<SongListInfo>> callback);

       Cancelable fetchLikeRadioMusic(int page, int pageSize, DataCallback<List<Music>> callBack);

       Cancelable fetchClassifyArtistList(DataCallback<KwList<ArtistCategoryInfo>> callback);

       Cancelable fetchMusicQuality(long[] musicIds, DataCallback<List<Music>> callback);

       Cancelable collectAlbum(String userRid, int followState, DataCallback<Boolean> callBack);

       Cancelable fetchArtistMusic(ArtistInfo artist, SortArtistAlbumType sortType, int startIndex, int count, DataCallback<KwList<Music>> callback);

       Cancelable fetchBillbroadMusic(BillboardInfo billboard, int startIndex, int count, DataCallback<KwList<Music>> callback);

       Cancelable fetchSearchDirect(String keyword, DataCallback<List<SearchDirectInfo>> callback);
}
