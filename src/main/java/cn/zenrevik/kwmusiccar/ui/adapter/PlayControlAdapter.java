/*
 * Single-row adapter that hosts the large play-control panel: onCreateViewHolder inflates
 * layout_play_big, wraps it in a PlayControlPanel and hands it the stored SourceType, and each
 * bind applies the panel's theme for the selected flag. So setSourceType takes effect only if it
 * is called before the row is created, and setSelected rebinds to re-theme the row. After
 * release() drops the panel, binding, play() and pause() do nothing until a new holder is created.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

public class PlayControlAdapter extends BaseRecyclerAdapter {

    private final static String TAG = "y";
    private PlayControlPanel playControl;

    private SourceType sourceType;

    private boolean selected;

    private PlayControlPanel getPlayControl() {
        return playControl;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        PlayControlViewHolder vh = (PlayControlViewHolder) holder;
        if (playControl != null) {
            playControl.applyTheme(selected);
        }
    }

    @Override
    public void release() {
        KwLogManager.info(TAG,"release");
        // The null check makes repeated release calls harmless, and clearing the field stops later
        // calls from reaching a released panel.
        if (playControl != null) {
            playControl.release();
            playControl = null;
        }
    }

    @NonNull
    @Override
    public PlayControlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PlayControlViewHolder holder = new PlayControlViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.layout_play_big, parent, false));
        KwLogManager.info(TAG,"onCreateViewHolder");
        // The field keeps only the most recently created panel.
        playControl = new PlayControlPanel(holder.itemView);

        playControl.setSourceType(sourceType);

        return holder;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row; getItem returns null because that row has no data item.
        return 1;
    }

    public void play() {
        PlayControlPanel panel = getPlayControl();
        if (panel != null) {
            panel.removeListeners();
        }
    }

    public void pause() {
        PlayControlPanel panel = getPlayControl();
        if (panel != null) {
            panel.resume();
        }
    }

    static class PlayControlViewHolder extends BaseViewHolder {

        public PlayControlViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
}
