package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

/**
 * Navigation actions from the search screen (and its result tabs) to the song list detail, album
 * and MV screens, carrying the arguments under the keys those screens read back.
 */
public class SearchFragmentDirections {

  @NonNull
  public static SongListDetailAction toSongListDetailFragment(@NonNull SongListInfo songlist,
      @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
    return new SongListDetailAction(songlist, keyPageName, keyPagePath);
  }

  @NonNull
  public static AlbumMusicAction toAlbumMusicFragment(@NonNull AlbumInfo album) {
    return new AlbumMusicAction(album);
  }

  @NonNull
  public static MvAction toMvFragment(@NonNull KwMusic kwmusic) {
    return new MvAction(kwmusic);
  }

  private static Object checkNotNull(Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException("Argument \"" + name + "\" is marked as non-null but was passed a null value.");
    }
    return value;
  }

  public static class SongListDetailAction implements NavDirections {
    private final SongListInfo songlist;
    private final String keyPageName;
    private final SourceType keyPagePath;

    private SongListDetailAction(SongListInfo songlist, String keyPageName, SourceType keyPagePath) {
      this.songlist = (SongListInfo) checkNotNull(songlist, "songlist");
      this.keyPageName = (String) checkNotNull(keyPageName, "keyPageName");
      this.keyPagePath = (SourceType) checkNotNull(keyPagePath, "keyPagePath");
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      result.putSerializable("songlist", songlist);
      result.putString("keyPageName", keyPageName);
      result.putSerializable("keyPagePath", keyPagePath);
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_searchFragment_to_songListDetailFragment;
    }

    @NonNull
    public SongListInfo getSonglist() {
      return songlist;
    }

    @NonNull
    public String getKeyPageName() {
      return keyPageName;
    }

    @NonNull
    public SourceType getKeyPagePath() {
      return keyPagePath;
    }
  }

  public static class AlbumMusicAction implements NavDirections {
    private final AlbumInfo album;

    private AlbumMusicAction(AlbumInfo album) {
      this.album = (AlbumInfo) checkNotNull(album, "album");
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      result.putSerializable("album", album);
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_searchFragment_to_albumMusicFragment;
    }

    @NonNull
    public AlbumInfo getAlbum() {
      return album;
    }
  }

  public static class MvAction implements NavDirections {
    private final KwMusic kwmusic;

    private MvAction(KwMusic kwmusic) {
      this.kwmusic = (KwMusic) checkNotNull(kwmusic, "kwmusic");
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      result.putSerializable("kwmusic", kwmusic);
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_searchFragment_to_mvFragment;
    }

    @NonNull
    public KwMusic getKwmusic() {
      return kwmusic;
    }
  }
}
