/*
 * Opens the audio radio page from the home page through RadioApp.open and checks its album names
 * and the fit of one card's name. It then taps an album, reads the track names on the
 * AlbumMusicFragment that awaitTop returns, and taps one track. PlayDriver.awaitPlaying then
 * confirms that the track plays.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radioaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The audio (album) radio: the home page's audio radio action shows the server's audio
 * zone albums, an album tapped opens its tracks, and a track tapped plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RadioAudioFragmentTest {

    @Test
    public void audioRadioListsTheZoneAlbumsAndAnAlbumOpensItsTracksThatPlay() {
        RadioApp app = new RadioApp().boot();
        RadioAudioFragment page = app.open(R.id.action_mainFragment_to_audioRadioFragment, "有声电台", RadioAudioFragment.class);
        app.shot("radio-audio");
        TextView name = RadioApp.findText(page.getView(), "山海行记");
        // The card's name must be at least one line high and end within its parent, so the text is
        // not cut off at the bottom.
        assertTrue("the card's name " + name.getHeight() + " px", name.getHeight() >= name.getLineHeight()
                && name.getBottom() <= ((View) name.getParent()).getHeight());
        assertEquals(Arrays.asList("山海行记", "城南旧梦", "星河少年", "夜读诗词"), RadioApp.names(page.getView()));

        app.tapItem(page.getView(), "城南旧梦");
        // awaitTop waits for the album page and for its loading to clear, so the track names below
        // are already bound.
        AlbumMusicFragment album = app.awaitTop(AlbumMusicFragment.class);
        app.shot("radio-audio-album");
        assertEquals(Arrays.asList("第一回 老街", "第二回 茶馆", "第三回 戏台", "第四回 离别"), RadioApp.names(album.getView()));

        app.tapItem(album.getView(), "第二回 茶馆");
        // awaitPlaying's boolean result is asserted, so a wait that runs out fails with this
        // message.
        assertTrue("the track does not play", PlayDriver.awaitPlaying(60202, 20000));
    }
}
