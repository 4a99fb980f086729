/*
 * Abstract adapter that satisfies both MusicScanner.ScanCallback and MessageCallback with empty
 * bodies, so subclasses override only the scan events they use.
 */
package observer;

import app.base2.MessageCallback;
import app.scan.MusicScanner;

import cn.zenrevik.base.bean.Music;

import java.util.ArrayList;

/**
 * A local scan's start and results as heard on the scan channel (Slots.slotK); both callbacks are
 * empty unless overridden.
 */
public abstract class ScanCallbackAdapter implements MusicScanner.ScanCallback, MessageCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(boolean isFinished, int count, int total, ArrayList<Music> musics) {
    }
}
