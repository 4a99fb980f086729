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
import pay2.CollectStatusInfo;
import pay2.PaySwitchInfo;
import pay2.PaySwitchPayBarInfo;
import pay2.PayTryInfo;
import pay2.PayWrapper;
import pay2.PersonalRecConfig;
import pay2.TryTypes;

import java.util.List;

public interface MusicApi {
       Cancelable fetchAlbumInfo(long albumId, DataCallback<AlbumInfo> callback);

       Cancelable fetchBillboardInfos(long[] bids, DataCallback<List<BillboardInfo>> callback);

       Cancelable fetchNewSongs(int size, DataCallback<KwList<Music>> callback);

       Cancelable fetchHotSongs(int size, DataCallback<KwList<Music>> callback);

       Cancelable fetchAlbumPayInfo(AlbumInfo albumInfo, DataCallback<AlbumPayInfo> callback);

       Cancelable fetchRadios(int page, int size, DataCallback<List<RadioInfo>> callback);

       Cancelable fetchArtistInfo(long artistId, DataCallback<ArtistInfo> callback);

       Cancelable fetchPayWrapper(String songId, long sourceId, DataCallback<PayWrapper> callback);

       Cancelable fetchSearchTips(String key, DataCallback<List<String>> callback);

       Cancelable fetchAlbumList(DataCallback<List<AlbumInfo>> callback);

       Cancelable fetchRecommendSongLists(DataCallback<KwList<SongListInfo>> callback);

       Cancelable fetchAlbumPage(int page, int size, DataCallback<List<AlbumInfo>> callback);

       Cancelable fetchAlbumMusic(AlbumInfo albumInfo, int page, int size, DataCallback<KwList<Music>> callback);

       Cancelable fetchPayTryInfo(DataCallback<PayTryInfo> callback);

       Cancelable fetchSongInfo(long mid, DataCallback<Music> callback);

       Cancelable searchArtists(String key, int page, int size, DataCallback<KwList<ArtistInfo>> callback);

       Cancelable fetchPaySwitchInfo(DataCallback<PaySwitchInfo> callback);

       Cancelable searchMusic(String key, String category, String source, int page, int size, DataCallback<KwList<Music>> callback);

       Cancelable fetchChartSongs(int billboardSourceId, DataCallback<KwList<Music>> callback);

       Cancelable fetchSongLists(FetchSongListType type, int page, int size, DataCallback<KwList<SongListInfo>> callback);

       Cancelable fetchArtistsWithCategoryV2(ArtistTypeV2 artistType, String key, int page, int size, DataCallback<KwList<ArtistInfo>> callback);

       Cancelable followArtist(ArtistInfo artist, int action, DataCallback<Boolean> callback);

       Cancelable fetchCollectStatus(CollectStatusType collectStatusType, long id, DataCallback<CollectStatusInfo> callback);

       Cancelable fetchCategories(DataCallback<List<KwList<CategoryListInfo>>> callback);

       Cancelable fetchSongListInfo(long id, DataCallback<SongListInfo> callback);

       Cancelable fetchVipSongLists(long tagId, int page, int size, DataCallback<KwList<VipSongListInfo>> callback);

       Cancelable fetchNewAlbums(DataCallback<List<AlbumInfo>> callback);

       Cancelable isFavorite(String id, int type, DataCallback<Boolean> callback);

       Cancelable fetchTryTypes(DataCallback<TryTypes> callback);

       Cancelable fetchRecommendAlbums(DataCallback<List<AlbumInfo>> callback);

       Cancelable fetchSongListMusic(long id, int page, int size, DataCallback<KwList<Music>> callback);

       Cancelable fetchAlbumDetail(long albumId, DataCallback<AlbumInfo> callback);

       Cancelable fetchBillboards(int version, int type, DataCallback<List<BillboardInfoV2>> callback);

       Cancelable fetchPersonalRecConfigs(DataCallback<List<PersonalRecConfig>> callback);

       Cancelable fetchSongListMusicByType(long id, int pn, int rn, FetchSongLitMusicType type, DataCallback<KwList<Music>> callback);

       Cancelable fetchHiResZones(DataCallback<List<HiResZone>> callback);

       Cancelable fetchCategorySongLists(long id, int page, int size, DataCallback<KwList<SongListInfo>> callback);

       Cancelable fetchFeedbackQrCode(DataCallback<FeedbackQrCode> callback);

       Cancelable fetchSearchHints(int type, DataCallback<List<String>> callback);

       Cancelable fetchPayBarInfos(String key, DataCallback<List<PaySwitchPayBarInfo>> callback);

       Cancelable searchAlbums(String key, int page, int size, DataCallback<KwList<AlbumInfo>> callback);

       Cancelable searchSongLists(String key, int page, int size, DataCallback<KwList<SongListInfo>> callback);

       Cancelable fetchMusicList(int page, int size, DataCallback<List<Music>> callback);

       Cancelable fetchArtistCategories(DataCallback<KwList<ArtistCategoryInfo>> callback);

       Cancelable fetchMusicInfos(long[] ids, DataCallback<List<Music>> callback);

       Cancelable collectOnce(String pidlist, int action, DataCallback<Boolean> callback);

       Cancelable fetchArtistSongs(ArtistInfo artistInfo, SortArtistAlbumType type, int page, int size, DataCallback<KwList<Music>> callback);

       Cancelable fetchBillboardSongs(BillboardInfo billboardInfo, int page, int size, DataCallback<KwList<Music>> listener);

       Cancelable fetchSearchDirect(String key, DataCallback<List<SearchDirectInfo>> listener);
}
