/*
 * Draws the lyrics of the current track as a scrolling list, highlighting the line that matches
 * the playback position, and lets the user drag the list to choose a seek time. init registers
 * this view for lyric and playback messages and then calls reloadLyric, which starts a timer whose
 * ticks run updateLyric. updateLyric finds the current line through addLine and invalidates only
 * when the line, scroll animation, search status or word progress changes. Touch moves go to
 * dragTo, which sets dragging, scrollBase, dragDelta and targetTime; onDraw and drawProgressLine
 * read these fields, and ACTION_UP seeks to targetTime. release unregisters both listeners and
 * stops the timer.
 */
package cn.zenrevik.base.uilib;

import app.listener.NoOpPlaybackListener;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.slots.Slots;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.mod.lyric.LyricsContent;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsDefine.DownloadStatus;
import cn.zenrevik.mod.lyric.LyricsDefine.LyricsSearchStatus;
import cn.zenrevik.mod.lyric.LyricsDefine.LyricsType;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import observer.LyricListener;

public class DrawLyricView extends View implements View.OnTouchListener, ElapsedTimer.TickListener, LyricListener {
    /**
     * Called on ACTION_UP when no drag is in progress; the call is skipped while this is null.
     */
    private ClickListener listener;
    private Paint lyricPaint;
    private Paint timePaint;
    /**
     * Recomputed on every onDraw as half the view height plus one lineHeight; dragTo and
     * drawProgressLine use the value from the last draw.
     */
    int centerY;
    /**
     * Twice the lyric text size in pixels; dragTo divides by it with integer division, so a zero
     * value would throw ArithmeticException there.
     */
    private int lineHeight;
    /**
     * Scroll animation offset: set to 0 when the current line changes, then raised by 4 per draw
     * until it equals lineHeight, which is the resting position.
     */
    private int animOffset;
    /**
     * Index of the line last shown as current, -1 before any line is found; onDraw has a local of
     * the same name that counts loop lines.
     */
    private int lineIndex = -1;
    /**
     * Set by dragTo once the finger has moved 6 pixels from touchDownY, cleared on ACTION_UP;
     * while set, updateLyric stops driving redraws.
     */
    private boolean dragging = false;
    private boolean loaded = false;

    /**
     * Y of ACTION_DOWN, moved to the Y where the drag starts, so dragDelta begins at zero.
     */
    private float touchDownY;
    /**
     * Seek position chosen by the drag, in the units of getCurrentPos and of the lyric line times.
     */
    private int targetTime;
    /**
     * startLine and startPos hold the current line and playback position at the moment the drag
     * starts.
     */
    private int startLine;
    private int startPos;
    /**
     * Finger movement since the drag started; positive means the finger moved down, toward earlier
     * lines.
     */
    private float dragDelta;
    /**
     * Current line start saved by updateLyric and onDraw so that updateLyric can tell when the
     * line changes.
     */
    private int lastLine;

    /**
     * Timer whose ticks call onTick; set to null by release.
     */
    private ElapsedTimer scroller;

    private int normalColor = SkinManager.getInstance().getColor(R.color.lyric);
    private int highlightColor = SkinManager.getInstance().getColor(R.color.current_lyric);
    /**
     * True draws the current line in one color; false splits it at the word progress percent. It
     * is forced true on low-memory devices.
     */
    boolean isLrc = false;
    /**
     * Set in reloadLyric when DeviceUtils.totalMemory is below 450 * 1024; after that, download
     * callbacks are ignored and word-by-word drawing stays off.
     */
    boolean lowMemory = false;
    private float lyricTextSize;
    private float curLyricTextSize;

    // 1: centered, otherwise left-aligned
    private int mode = 0;

    /**
     * Cached search status: updateLyric compares it with the manager's status to detect changes,
     * and onTouch allows drags only while it is SUCCESS.
     */
    LyricsDefine.LyricsSearchStatus searchStatus = LyricsDefine.LyricsSearchStatus.INITIALIZATION;
    private float scrollBase = -1;
    /**
     * Filled by addLine: start is the current line index and end is used as a 0–100 percent of the
     * line's width already sung.
     */
    LyricsDefine.LyricsRange currentLyric = new LyricsDefine.LyricsRange();

    /**
     * Reused rectangle of the line being drawn; its top is used as the text baseline, and it moves
     * down one lineHeight per line.
     */
    private Rect lineRect = new Rect();
    /**
     * Reused for the text bounds of the current line and then as the clip for each colored half.
     */
    Rect clipRect = new Rect();
    /**
     * Word progress last drawn; updateLyric redraws when currentLyric.end differs from it.
     */
    int percent = 0;

    public DrawLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, cn.zenrevik.kwmusiccar.R.styleable.DrawLyricView);
        if (ta != null) {
            for (int i = 0; i < ta.getIndexCount(); i++) {
                int attr = ta.getIndex(i);
                // Only the styleable attribute at index 0 is read, and the loop stops there;
                // setMode runs before init so that init's alignment choice sees the mode.
                if (attr == 0) {
                    setMode(ta.getInt(attr, 0));
                    break;
                }
            }
            ta.recycle();
        }
        init();
    }

    /**
     * Maps the finger Y to a target time and returns whether the move was consumed. If the switch
     * table enables it and the proxy reports the call as supported, the proxy result is returned
     * instead of running the code below, and every guarded method here follows this same pattern.
     */
    private boolean dragTo(float to) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[75] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Float.valueOf(to), this, 601);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // 防止误操作
        if (!dragging) {
            // Moves under 6 pixels from the down point are ignored, so a tap is not treated as a
            // drag.
            if (Math.abs(to - touchDownY) < 6) {
                return false;
            }
            touchDownY = to;
            scrollBase = -lineIndex * lineHeight - animOffset + centerY;
            dragging = true;
            startLine = lineIndex;
            startPos = ModuleProvider.getPlayQueue().getCurrentPos();
        }

        dragDelta = to - touchDownY;

        // The cast applies to dragDelta before the division, so dragDelta 100 with lineHeight 40
        // gives lineMove 2 and offsetMove 20; -100 gives -2 and -20, truncating toward zero.
        int lineMove = (int) dragDelta / lineHeight;
        int offsetMove = (int) dragDelta % lineHeight;

        LyricsContent lyricsContent = ModuleRegistry.getLyricManager().getLyrics();
        if (lyricsContent == null) {
            return false;
        }
        // The return value is ignored; the call refreshes currentLyric for the current position
        // plus the getDefaultType offset.
        lyricsContent.addLine(ModuleProvider.getPlayQueue().getCurrentPos() +
                KwPlayController.getInstance().getDefaultType(), currentLyric);
        List<Integer> times = lyricsContent.getTimes();

        // Dragging down by whole lines moves toward earlier lines.
        int targetLine = startLine - lineMove;
        // Dragging past the first line clamps the target to 0; dragging past the last line clamps
        // it to the track duration.
        if (targetLine < 0) {//拖到最前面
            targetTime = 0;
            invalidate();
            return true;
        }

        if (targetLine > times.size() - 1) {//拖到最后面
            targetTime = ModuleProvider.getPlayQueue().getDuration();
            invalidate();
            return true;
        }

        // Fraction of a line covered by the leftover movement, e.g. 20 of 40 pixels gives 0.5.
        double delt = Math.abs(offsetMove * 1.0 / lineHeight);
        if (dragDelta > 0) {
            if (startLine < 0) targetTime = 0;
            else if (lineMove == 0) {
                // Moves back from startPos toward the start of startLine, e.g. startPos 50000,
                // line start 46000, delt 0.5 gives 48000.
                targetTime = startPos - (int) (delt * (startPos - times.get(startLine)));
            } else {
                // endPos is the start of the line after targetLine, or the duration for the last
                // line; the target is measured back from it by delt.
                int endPos = targetTime = (targetLine >= times.size() - 1) ? ModuleProvider.getPlayQueue()
                        .getDuration() : times.get(targetLine + 1);
                int startPos = times.get(targetLine);
                targetTime = (int) (endPos - (endPos - startPos) * delt);
            }
        } else {
            // On the last line there is no next line time, so the duration bounds the
            // interpolation.
            if (startLine >= times.size() - 1) {
                PlayControl playProxy = ModuleProvider.getPlayQueue();
                if (playProxy != null) {
                    if (lineMove == 0) {
                        targetTime = startPos + (int) (delt * (playProxy.getDuration() - startPos));
                    } else {
                        targetTime = playProxy.getDuration();
                    }
                }
            } else {
                if (lineMove == 0) {
                    targetTime = startPos + (int) ((times.get(startLine + 1) - startPos) * delt);
                } else {
                    // Otherwise the time is interpolated from the start of the target line.
                    int endPos = (targetLine == times.size() - 1) ?
                            ModuleProvider.getPlayQueue().getDuration() : times.get(targetLine + 1);
                    int startPos = times.get(targetLine);
                    targetTime = (int) (startPos + (endPos - startPos) * delt);
                }
            }
        }
        invalidate();
        return true;
    }

    /**
     * Draws only while dragging: a faint horizontal line half a lineHeight above centerY, with
     * targetTime as mm:ss at both ends.
     */
    private void drawProgressLine(Canvas canvas) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[71] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(canvas, this, 575);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (!dragging) {
            return;
        }
        int width = super.getWidth();

        timePaint.setTextAlign(Align.LEFT);

        int paddingLeft = 0;
        int paddingRight = 0;
        int lineStart = paddingLeft;
        int lineY = centerY - lineHeight * 1 / 2;
        int lineEnd = width - paddingRight;

        timePaint.setAlpha(150);
        canvas.drawLine(lineStart, lineY, lineEnd, lineY, timePaint);

        // Minutes are not wrapped, so 125000 gives "02:05" and 3600000 gives "60:00".
        int second = (targetTime / 1000) % 60;
        int minute = (targetTime / 60000);

        timePaint.setAlpha(255);
        canvas.drawText(StringUtils.format("%02d:%02d", minute, second), paddingLeft, lineY - 5, timePaint);

        timePaint.setTextAlign(Align.RIGHT);
        canvas.drawText(StringUtils.format("%02d:%02d", minute, second), lineEnd, lineY - 5, timePaint);
    }

    private void init() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[58] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 467);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Both registrations are undone in release, so that method must be called when the view is
        // discarded.
        MessageDispatcher.getInstance().addTypedListener(Slots.LYRIC, this);//lyrics
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_CONTROL, musicListener);//music

        scroller = new ElapsedTimer(this);
        lyricPaint = new Paint();
        lyricPaint.setAntiAlias(true);
        lyricPaint.setColor(normalColor);
        lyricPaint.setStrokeWidth(1);
        // Depends on the mode set in the constructor; mode 1 centers the text, and onDraw then
        // takes x as the middle of the view.
        if (getMode() != 1) {
            lyricPaint.setTextAlign(Align.LEFT);
        } else {
            lyricPaint.setTextAlign(Align.CENTER);
        }
        lineHeight = getResources().getDimensionPixelOffset(R.dimen.lyric_textSize) * 2;
        lineHeight = lineHeight > 0 ? lineHeight
                : getResources().getDimensionPixelOffset(R.dimen.lyric_textSize) * 2;
        // Starting at lineHeight means no scroll animation runs on the first draw.
        animOffset = lineHeight;
        lyricTextSize = getResources().getDimension(R.dimen.lyric_textSize);
        curLyricTextSize = getResources().getDimension(R.dimen.cur_lyric_textSize);
        lyricPaint.setTextSize(lyricTextSize);

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(Color.WHITE);
        timePaint.setStrokeWidth(1);
        timePaint.setTextAlign(Align.LEFT);
        // Falls back to 10sp when the dimension lookup gives no positive size.
        float textSize = DimenUtils.getDimensionValue(getContext(), R.dimen.x30);
        if (textSize > 0) {
            timePaint.setTextSize(textSize);
        } else {
            timePaint.setTextSize(DensityUtils.sp2px(10));
        }

        this.setOnTouchListener(this);
        searchStatus = ModuleRegistry.getLyricManager().getSearchStatus();

        // Runs last, after the paints and lineHeight are ready, because it calls invalidate.
        reloadLyric();
    }

    @Override
    public void onDownloadFinished(LyricsDefine.DownloadStatus status, LyricsContent lyricsContent,
                  LyricsContent lyricsContent1, boolean isActive) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[72] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{status, lyricsContent,
                    lyricsContent1, Boolean.valueOf(isActive)}, this, 581);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // On low-memory devices isLrc stays forced true, so only the second content's type is
        // used, and only after a successful download.
        if (lowMemory) {
            return;
        }
        if (status == DownloadStatus.SUCCESS) {
            if (lyricsContent1 != null) {
                isLrc = lyricsContent1.getType() == LyricsType.LRC;
                invalidate();
            }
        }
    }

    public void updateLyric() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[63] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 509);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Does nothing until reloadLyric has run.
        if (!loaded) return;

        LyricsContent lyricsContent = ModuleRegistry.getLyricManager().getLyrics();
        // Plain-text lyrics have no timing, so they are redrawn on every tick without looking up a
        // line.
        if (lyricsContent != null && lyricsContent.getType() == LyricsType.TXT) {
            invalidate();
            return;
        }
        if (dragging) return;
        // A status change, e.g. SEARCHING to SUCCESS, only triggers a redraw; line tracking
        // resumes on the next tick.
        if (searchStatus != ModuleRegistry.getLyricManager().getSearchStatus()) {
            searchStatus = ModuleRegistry.getLyricManager().getSearchStatus();
            invalidate();
            return;
        }
        if (searchStatus == LyricsDefine.LyricsSearchStatus.SUCCESS) {
            if (lyricsContent == null) return;
            long millis = ModuleProvider.getPlayQueue().getCurrentPos()
                    + KwPlayController.getInstance().getDefaultType();
            // When no line matches the position, a redraw is forced so that onDraw can settle the
            // offset for line -1.
            if (!lyricsContent.addLine(millis, currentLyric)) {
                invalidate();
                return;
            }
            // Redraws only while the line changes, while the scroll animation is unfinished, or
            // while word progress moves in word-by-word mode.
            if (currentLyric.start != lastLine || lineHeight != animOffset
                    || (!isLrc && currentLyric.end != percent)) {
                percent = currentLyric.end;
                lastLine = currentLyric.start;
                invalidate();
            }
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * After this call, reloadLyric no longer starts a timer because scroller is null.
     */
    public void release() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[61] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 495);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        MessageDispatcher.getInstance().removeListener(Slots.LYRIC, this);
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_CONTROL, musicListener);
        if (scroller != null) scroller.stop();
        scroller = null;
    }

    public void reloadLyric() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[57] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 461);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        loaded = true;
        // Ticks from this timer call updateLyric through onTick.
        if (scroller != null) scroller.start(50);
        if (DeviceUtils.totalMemory < 450 * 1024) {
            lowMemory = true;
            isLrc = true;
        }

        LyricsContent lyricsContent = ModuleRegistry.getLyricManager().getLyrics();
        // On a match, the current line is placed at rest without animation.
        if (lyricsContent != null && lyricsContent.addLine(ModuleProvider.getPlayQueue().getCurrentPos()
                + KwPlayController.getInstance().getDefaultType(), currentLyric)) {
            lineIndex = currentLyric.start;
            animOffset = lineHeight;
            // Keeps isLrc forced true on low-memory devices.
            if (!lowMemory) isLrc = lyricsContent.getType() == LyricsType.LRC;
        }
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onDownloadStatus(DownloadStatus status, String errMsg) {
    }

    /**
     * Picks a status message, a single plain-text line, or the scrolling list, and then draws the
     * drag overlay.
     */
    @Override
    public void onDraw(Canvas canvas) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[64] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(canvas, this, 518);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        super.onDraw(canvas);
        int width = super.getWidth();
        int height = super.getHeight();
        int paddingTop = 0;
        // Puts the current line one lineHeight below the middle, e.g. height 400 and lineHeight 40
        // give centerY 240.
        centerY = paddingTop + (height + 0) / 2 + lineHeight;

        lyricPaint.setColor(normalColor);
        lyricPaint.setAlpha(255);

        int x = 0;
        LyricsSearchStatus status = ModuleRegistry.getLyricManager().getSearchStatus();
        // With no current track, the slogan is shown whatever the search status.
        if (ModuleProvider.getPlayQueue().getCurrentMusic() == null) {
            status = LyricsSearchStatus.INITIALIZATION;
        }

        Align alignment = lyricPaint.getTextAlign();

        if (Align.CENTER == alignment) {
            x = width / 2;
        }

        if (status == LyricsSearchStatus.SEARCHING) {
            canvas.drawText("正在搜索歌词...", x, centerY - lyricPaint.getTextSize(), lyricPaint);
            return;
        } else if (status == LyricsSearchStatus.INITIALIZATION || status == LyricsSearchStatus
                .FAIL
                || status == LyricsSearchStatus.CANCEL) {
            canvas.drawText(getResources().getString(R.string.play_slogan), x, centerY - lyricPaint
                    .getTextSize(), lyricPaint);
            return;
        }

        LyricsContent lyricsContent = ModuleRegistry.getLyricManager().getLyrics();
        if (lyricsContent == null) {
            return;
        }

        List<String> texts = lyricsContent.getTexts();
        if (texts == null || texts.isEmpty()) {
            // 无歌词，显示默认标语
            canvas.drawText(getResources().getString(R.string.play_slogan), x, centerY - lyricPaint
                    .getTextSize(), lyricPaint);
            return;
        } else if (lyricsContent.getType() == LyricsType.TXT) {
            if (!texts.isEmpty() && texts.get(0) != null && texts.get(0).length() != 0)
                canvas.drawText(texts.get(0), x, centerY - lyricPaint.getTextSize(), lyricPaint);
            else
                canvas.drawText(getResources().getString(R.string.play_slogan), x, centerY -
                lyricPaint.getTextSize(), lyricPaint);
            return;
        }

        // Counts the loop position so that it can be compared with the current line index.
        int lineIndex = -1;
        int line;
        if (dragging) {
            lineRect.set(0, (int) (scrollBase + dragDelta), width, (int) (scrollBase + dragDelta +
                    lineHeight));
            lyricsContent.addLine(targetTime, currentLyric);
            line = currentLyric.start;
        } else {
            lyricsContent.addLine(
                    ModuleProvider.getPlayQueue().getCurrentPos() +
                            KwPlayController.getInstance().getDefaultType(), currentLyric);
            line = currentLyric.start;

            // A new line restarts the animation from 0, except on the draw right after a drag,
            // when scrollBase is still set and the list must not jump.
            if (line != this.lineIndex) {
                this.lineIndex = line;
                if (scrollBase == -1)
                    animOffset = 0;
            }
            if (line == -1)
                animOffset = lineHeight;
            if (scrollBase != -1) {
                scrollBase = -1;
            }
            // Each draw moves the text up 4 pixels, e.g. lineHeight 40 takes 10 draws from 0 to
            // rest.
            if (animOffset < lineHeight) {
                animOffset += 4;
            } else {
                animOffset = lineHeight;
            }
            int lineTop = -this.lineIndex * lineHeight - animOffset + centerY;
            lineRect.set(0, lineTop, width, lineTop + lineHeight);
            //执行滚动动画
        }

        for (String lineTxt : texts) {
            lineIndex++;
            // Lines above the view are skipped, but the rectangle still advances; the loop stops
            // once a line is more than one lineHeight below the bottom.
            if (lineRect.bottom < 0) {
                lineRect.offset(0, lineHeight);
                continue;
            } else if (lineRect.top - lineHeight > height) {
                break;
            }
            lastLine = line;
            x = lineRect.left;
            if (alignment == Paint.Align.CENTER) {
                x = (lineRect.left + lineRect.right) / 2;
            }
            // The current line uses the highlight color and the larger size.
            if (lineIndex == line) { //当前歌词
                lyricPaint.setColor(highlightColor);
                lyricPaint.setTextSize(curLyricTextSize);
                if (isLrc) {
                    canvas.drawText(lineTxt, x, lineRect.top, lyricPaint);
                } else { //逐字歌词
                    // Word-by-word mode draws the line twice, highlighted up to midLeft and normal
                    // after it.
                    percent = currentLyric.end;
                    canvas.save();
                    lyricPaint.getTextBounds(lineTxt, 0, lineTxt.length(), clipRect);
                    // e.g. text width 200, end 30 and left 0 give midLeft 60; when centered in a
                    // 480-wide view, it is 140 + 60 = 200.
                    int midLeft = clipRect.width() * currentLyric.end / 100 + lineRect.left;
                    if (alignment == Paint.Align.CENTER) {
                        midLeft = (lineRect.left + lineRect.right - clipRect.width()) / 2
                                + (clipRect.width() * currentLyric.end / 100);
                    }
                    // The clip spans one lineHeight above and below the baseline so that it covers
                    // the glyphs.
                    clipRect.set(lineRect.left, lineRect.top - lineHeight, midLeft,
                            lineRect.top + lineHeight);
                    canvas.clipRect(clipRect);
                    canvas.drawText(lineTxt, x, lineRect.top, lyricPaint);
                    canvas.restore();

                    lyricPaint.setColor(normalColor);
                    canvas.save();
                    clipRect.set(midLeft, lineRect.top - lineHeight, lineRect.right,
                            lineRect.top + lineHeight);
                    canvas.clipRect(clipRect);
                    canvas.drawText(lineTxt, x, lineRect.top, lyricPaint);
                    canvas.restore();
                }
            } else { //非当前歌词
                lyricPaint.setColor(normalColor);
                // Restores the normal size after the current line enlarged it.
                lyricPaint.setTextSize(lyricTextSize);
                canvas.drawText(lineTxt, x, lineRect.top, lyricPaint);
            }
            lineRect.offset(0, lineHeight);
        }
        // Drawn last so that the time marker sits on top of the lyrics.
        drawProgressLine(canvas);
    }

    /**
     * Without lyric lines, events are not consumed, so no drag or click happens.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[74] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{v, event}, this,
                    595);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        LyricsContent lyricsContent = ModuleRegistry.getLyricManager().getLyrics();
        if (lyricsContent == null) {
            return false;
        }
        List<String> texts = lyricsContent.getTexts();
        if (texts == null || texts.isEmpty()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is kept during an active drag so that its reference stays fixed.
            if (!dragging) touchDownY = event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves are ignored unless the cached search status is SUCCESS.
            if (searchStatus != LyricsDefine.LyricsSearchStatus.SUCCESS) {
                return false;
            }
            return dragTo(event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ends the drag and seeks to targetTime, but only while playing; otherwise the chosen
            // time is dropped and the view returns to the playback line.
            if (dragging) {
                dragging = false;
                if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING) {
                    ModuleProvider.getPlayQueue().seek(targetTime);
                }
                invalidate();
                return true;
            } else if (listener != null) {
                if (listener != null) {
                    listener.onClick(this);
                }
            }
        }
        return false;
    }

    @Override
    public void onTick(ElapsedTimer timer) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[73] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(timer, this, 590);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        updateLyric();
    }

    /**
     * Refreshes the lyric state when a track starts playing.
     */
    private NoOpPlaybackListener musicListener = new NoOpPlaybackListener() {
        @Override
        public void onPlay(Music music) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[45] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, this, 368);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
            updateLyric();
        }
    };


    /**
     * Receives taps on the lyric view that did not turn into drags.
     */
    public interface ClickListener {
        void onClick(View v);
    }
}
