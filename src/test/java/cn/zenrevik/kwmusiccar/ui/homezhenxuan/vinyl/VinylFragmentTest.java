/*
 * Drives the booted app through RadioApp to the vinyl page and checks what it shows: the album
 * names in order, an album tap that lands on VinylMusicFragment, the list's header images and row
 * bounds in landscape and portrait, and text contrast on the portrait album page in the day look,
 * including its error text once BackendServer is stopped. Each test boots its own RadioApp. The
 * portrait and list tests also name their own instrumented package, which gives them a separate
 * Robolectric sandbox, so a stopped server or a switched skin stays inside that test.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinylmusic.VinylMusicFragment;
import cn.zenrevik.mod.skin.SkinManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Vinyl: the vinyl page shows the server's vinyl albums (its DES-protected list), and an
 * album tapped opens that album's vinyl page under its name, on a landscape and a portrait screen;
 * in portrait by day, its back button after a live switch and its error text read on the page; the
 * list shows its header picture and needle and each album whole, in both orientations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class VinylFragmentTest {

    @Test
    public void vinylPageShowsTheVinylAlbumsAndAnAlbumOpensItsPage() {
        RadioApp app = new RadioApp().boot();
        VinylFragment page = app.open(R.id.action_mainFragment_to_vinylFragment,
                app.main.getString(R.string.home_vinyl_music_title), VinylFragment.class);
        app.shot("vinyl-albums");
        assertEquals(Arrays.asList("城市夜行", "晴天日记"), RadioApp.names(page.getView()));

        // tapItem picks the row by its text, and awaitTop returns only once a VinylMusicFragment
        // is the top page, so the text searched next belongs to the album page and not to the
        // list.
        app.tapItem(page.getView(), "城市夜行");
        VinylMusicFragment album = app.awaitTop(VinylMusicFragment.class);
        app.shot("vinyl-album");
        assertNotNull(RadioApp.findText(album.getView(), "城市夜行"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.landscapeList")
    public void theListShowsItsHeaderAndEachAlbumsCoverAndName() {
        // Runs the same checks as the portrait test; only the screen qualifiers and the sandbox
        // differ.
        assertHeaderAndCards("vinyl-list");
    }

    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitList")
    public void theListShowsItsHeaderAndEachAlbumsCoverAndNameOnAPortraitScreen() {
        assertHeaderAndCards("vinyl-list-portrait");
    }

    /** The header's picture and needle show, and both albums show whole inside the list, clear of the header and each other. */
    private static void assertHeaderAndCards(String shot) {
        RadioApp app = new RadioApp().boot();
        View page = app.open(R.id.action_mainFragment_to_vinylFragment,
                app.main.getString(R.string.home_vinyl_music_title), VinylFragment.class).getView();
        app.shot(shot);
        ViewGroup list = page.findViewById(R.id.rv_content);
        // Both the header picture and the needle must exist in the list, carry a drawable and have
        // a non-zero height; the && short-circuit makes a missing view fail the assertion instead
        // of throwing.
        for (int id : new int[]{R.id.img_head, R.id.img_detail}) {
            ImageView image = list.findViewById(id);
            assertTrue(AppDriver.tree(list), image != null && image.getDrawable() != null && image.getHeight() > 0);
        }
        // assertCardsFit must report exactly two cards, one for each album.
        assertEquals(2, app.assertCardsFit(list));
        // before starts as an empty Rect, which never intersects anything, so the first row faces
        // only the bounds checks.
        Rect before = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            Rect shown = new Rect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
            // Each row must lie inside the list's width and height and must not overlap the row
            // before it; for example, rows spanning 0–300 and 300–600 pass, because
            // Rect.intersects treats edges that only touch as apart.
            assertTrue(shown + " after " + before + " in " + list.getWidth() + "x" + list.getHeight(), shown.left >= 0
                    && shown.top >= 0 && shown.right <= list.getWidth() && shown.bottom <= list.getHeight() && !Rect.intersects(shown, before));
            before = shown;
        }
    }

    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitAlbum")
    public void anAlbumOpensOnAPortraitScreen() {
        RadioApp app = new RadioApp().boot();
        VinylFragment page = app.open(R.id.action_mainFragment_to_vinylFragment,
                app.main.getString(R.string.home_vinyl_music_title), VinylFragment.class);
        app.tapItem(page.getView(), "城市夜行");
        VinylMusicFragment album = app.awaitTop(VinylMusicFragment.class);
        app.shot("vinyl-album-portrait");
        // In portrait, the album page's text_title holds the name of the album that was tapped.
        assertEquals("城市夜行", ((TextView) album.getView().findViewById(R.id.text_title)).getText().toString());
        // by day, with the server gone, the album's error text reads on the page
        SkinManager.getInstance().setDeepMode(false, true);
        assertTrue("返回", AppDriver.contrast((TextView) album.getView().findViewById(R.id.tv_icon_back)) >= 4.5);
        // Back returns to the vinyl list; with BackendServer stopped, the next tap opens a fresh
        // album page whose tv_name must still reach a contrast of 4.5.
        app.main.onBackPressed();
        BackendServer.stop();
        app.tapItem(page.getView(), "城市夜行");
        View empty = app.awaitTop(VinylMusicFragment.class).getView();
        app.shot("vinyl-album-portrait-error");
        assertTrue("服务器错误", AppDriver.contrast((TextView) empty.findViewById(R.id.tv_name)) >= 4.5);
    }
}
