/*
 * Opens the 5.1 album page via RadioApp.open, using the main fragment's navigation action and the
 * zone's title. It checks the album list, the album's songs and, in portrait, that the single card
 * fits. The landscape test makes a round trip: album to songs, back through the page's own back
 * icon, then the same album again, which must give the same four songs.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveonemusic.FiveOneMusicsFragment;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 5.1 surround albums: the page shows the server's 5.1 albums, and an album tapped
 * opens its songs, and after back an album opens again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class FiveOneAlbumFragmentTest {

    @Test
    public void fiveOneAlbumsShowAndAnAlbumOpensItsSongs() {
        RadioApp app = new RadioApp().boot();
        FiveOneAlbumFragment page = app.open(R.id.action_mainFragment_to_fiveOneAlbumFragment,
                app.main.getString(R.string.home_surround_title), FiveOneAlbumFragment.class);
        app.shot("fiveone-albums");
        assertEquals(Arrays.asList("远方的路"), RadioApp.names(page.getView()));

        app.tapItem(page.getView(), "远方的路");
        FiveOneMusicsFragment songs = app.awaitTop(FiveOneMusicsFragment.class);
        app.shot("fiveone-songs");
        assertEquals(Arrays.asList("远方的路", "风起时", "草原", "出发"), RadioApp.names(songs.getView()));

        // back on the albums, an album opens again
        app.tap(songs.getView(), R.id.tv_icon_back);
        app.tapItem(app.awaitTop(FiveOneAlbumFragment.class).getView(), "远方的路");
        assertEquals(Arrays.asList("远方的路", "风起时", "草原", "出发"),
                RadioApp.names(app.awaitTop(FiveOneMusicsFragment.class).getView()));
    }

    /** In portrait the zone's header leaves the first screen to the albums: each card shows its cover and name whole. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitFiveOneAlbums")
    public void portraitAlbumsShowBelowTheHeader() {
        RadioApp app = new RadioApp().boot();
        FiveOneAlbumFragment page = app.open(R.id.action_mainFragment_to_fiveOneAlbumFragment,
                app.main.getString(R.string.home_surround_title), FiveOneAlbumFragment.class);
        app.shot("fiveone-albums-portrait");
        // assertCardsFit returns the count of fitting cards; 1 matches the one album listed in
        // landscape.
        assertEquals(1, app.assertCardsFit(page.getView()));
    }
}
