/*
 * Holds parsed LRC lyrics as parallel lists of line texts and start times, plus title, album,
 * artist, author and an offset filled by parseTag. setLines installs the lists and resets a
 * playback cursor. addLine advances that cursor to report the current line and its percent
 * progress for a playback time. copyFrom, reached through withOffset, builds a second instance
 * whose long lines are word-wrapped to a pixel width by measureBreak and splitLines, each piece
 * getting an interpolated start time. A wrapped instance is marked so it cannot be wrapped again.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Paint;
import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.KwApp;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class LrcLyrics implements LyricsContent {
	private String title = null;
	private String album = null;
	private String artist = null;
	private String author = null;
	private long offset = 0;

	/**
	 * Parallel lists: times.get(i) is the start of lines.get(i) in milliseconds, compared against
	 * playback time minus offset.
	 */
	private List<String> lines = null;
	private List<Integer> times = null;

	/**
	 * Cursor cached by addLine: current line index, its start time and the next line's start, with
	 * Integer.MAX_VALUE meaning no such line.
	 */
	private int currentIndex = 0;
	private Integer currentStart = Integer.MAX_VALUE, nextTime = Integer.MAX_VALUE;
	/**
	 * True until copyFrom has wrapped lines into this instance; withOffset refuses to run on a
	 * wrapped copy.
	 */
	private boolean unsplit = true;
	
	/**
	 * Out-of-range indexes give Integer.MAX_VALUE, so the last line is treated as never ending.
	 */
	private Integer getTimeAt(int n) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[716] >> 7) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyOneArg(n, this, 5736);
			if (swproxy.isSupported) {
				return (Integer) swproxy.result;
			}
		}
		if (n >= 0 && n < times.size())
			return times.get(n);
		return Integer.MAX_VALUE;
	}
	
	@Override
	public LyricsContent withOffset(int offset) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[724] >> 3) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyOneArg(offset, this, 5796);
			if (swproxy.isSupported) {
				return (LyricsContent) swproxy.result;
			}
		}
		
		if (lines == null || times == null || !unsplit)
			return null;

		LrcLyrics ret = new LrcLyrics();
		if (!ret.copyFrom(this, offset))
			return null;
		return ret;
	}

	@Override
	public List<Integer> getTimes() {
		return times;
	}

	@Override
	public List<String> getTexts() {
		return lines;
	}

	@Override
	public boolean addLine(long curTime, LyricsDefine.LyricsRange range) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[714] >> 3) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{curTime, range}, this, 5716);
			if (swproxy.isSupported) {
				return (Boolean) swproxy.result;
			}
		}

		curTime -= offset;
		if (range == null)
			return false;

		// A negative adjusted time lies before the lyrics begin.
		if (curTime < 0) {
			range.start = 0;
			range.end = 0;
			return false;
		}

		if (curTime >= currentStart) {
			if (curTime < nextTime) {
				range.start = currentIndex;
				// Two lines with the same start show the current one as complete instead of
				// dividing by zero.
				if (nextTime - currentStart == 0) {
					range.end = 100;
				} else {
					range.end = (int) (SafeMath.divideFloat((curTime - currentStart) * 100f, (nextTime - currentStart)) + 0.5f);
				}
				return true;
			} else {
				currentIndex++;
			}

		} else {
			// Without lines currentStart is Integer.MAX_VALUE and currentIndex is 0, so an empty
			// instance always ends here with false.
			if (currentIndex == 0) {
				range.start = 0;
				range.end = 0;
				return false;
			}
			currentIndex = 0;
		}

		// Finds the first start later than curTime; the line before it is the current one.
		for (int i = currentIndex; i < times.size(); i++) {
			nextTime = times.get(i);

			if (curTime < nextTime) {
				if (i == 0) {
					currentStart = nextTime;
					nextTime = getTimeAt(i + 1);
					range.start = currentIndex;
					range.end = 0;
					return false;

				} else {
					currentIndex = i - 1;
					currentStart = times.get(currentIndex);
					range.start = currentIndex;
					if (nextTime - currentStart == 0) {
						range.end = 100;
					} else {
						range.end = (int) (SafeMath.divideFloat((curTime - currentStart) * 100f, (nextTime - currentStart)) + 0.5f);
					}
					return true;
				}
			}
		}

		// No later start exists, so the last line is current; its next time is Integer.MAX_VALUE,
		// which keeps its percentage near 0.
		currentIndex = times.size() - 1;
		currentStart = times.get(currentIndex);
		nextTime = getTimeAt(currentIndex + 1);

		range.start = currentIndex;
		if (nextTime - currentStart == 0) {
			range.end = 100;
		} else {
			range.end = (int) (SafeMath.divideFloat((curTime - currentStart) * 100f, nextTime - currentStart) + 0.5f);
		}

		return true;
	}

	/**
	 * Returns how many characters from offset width fit in maxWidth pixels, pulled back so the
	 * break comes after a character that is not an ASCII letter. A result of 0 means the rest
	 * fits, the offset is past the end, or no such character was found. Example: with remainder
	 * "hello world" and 8 characters fitting, the result is 6, ending after the space.
	 */
	public int measureBreak(String line, int width, int maxWidth, Paint paint) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[720] >> 4) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{line, width, maxWidth, paint}, this, 5765);
			if (swproxy.isSupported) {
				return (Integer) swproxy.result;
			}
		}

		if (line == null || paint == null)
			return 0;

		if (width >= line.length())
			return 0;

		// Negative offsets are clamped to 0.
		String temp = line.substring(width >= 0 ? width : 0);
		width = paint.breakText(temp, true, maxWidth, null);
		if (width < temp.length() && width > 0) {
			do {
				width--;
				if (!StringUtils.isAsciiLetter(temp.charAt(width)))
					return width + 1;
			} while (width > 0);
		}

		return 0;
	}

	/**
	 * One wrapped piece and its share of the original line's characters, used to split that line's
	 * duration.
	 */
	class Segment {
		String text;
		float fraction;
	}

	/**
	 * Returns null when the whole line fits, otherwise the pieces in order. For example, "hello
	 * world" split into "hello " and "world" gets fractions 6/11 and 5/11.
	 */
	public List<Segment> splitLines(String line, int maxWidth, Paint paint) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[721] >> 3) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{line, maxWidth, paint}, this, 5772);
			if (swproxy.isSupported) {
				return (List<Segment>) swproxy.result;
			}
		}

		List<Segment> ret = null;
		for (int start = 0; ;) {
			int length = measureBreak(line, start, maxWidth, paint);
			if (length == 0) {
				// remaining tail after the last break
				if (start != 0) {
					Segment seg = new Segment();
					seg.text = line.substring(start);
					seg.fraction = SafeMath.divideFloat((line.length() - start) * 1f, line.length());
					ret.add(seg);
				}
				break;
			}

			if (ret == null) {
				ret = new ArrayList<Segment>();
			}

			Segment seg = new Segment();
			seg.fraction = SafeMath.divideFloat(length * 1f, line.length());
			length += start;
			if (length == line.length()) {
				seg.text = line.substring(start);
				ret.add(seg);
				break;

			} else {
				seg.text = line.substring(start, length);
				ret.add(seg);
				if (length == 0)
					break;
				start = length;
			}
		}

		return ret;
	}

	/**
	 * Copies tags and offset from lyr and wraps each line to maxWidth using a Paint 2 larger than
	 * the lyric text size. Each piece starts at the previous piece's time plus its fraction of the
	 * time left until the next line. With start 0, next line at 11000 and fractions 6/11 and 5/11,
	 * pieces start at 0 and 6000. Lines that fit keep their text and time.
	 */
	public boolean copyFrom(LrcLyrics lyr, int maxWidth) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[722] >> 5) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{lyr, maxWidth}, this, 5782);
			if (swproxy.isSupported) {
				return (Boolean) swproxy.result;
			}
		}
		if (lyr == null)
			return false;

		this.title = lyr.getTitle();
		this.album = lyr.getAlbum();
		this.artist = lyr.getArtist();
		this.author = lyr.getAuthor();
		this.offset = lyr.getOffset();

		List<String> lineTexts = lyr.getTexts();
		List<Integer> lineTimes = lyr.getTimes();
		// Missing source lists yield an instance with no lines that is still unwrapped.
		if (lineTexts == null || lineTimes == null) {
			setLines(null, null);
			unsplit = true;
			return true;
		}

		List<String> newTexts = new ArrayList<String>();
		List<Integer> newTimes = new ArrayList<Integer>();

		Paint paint = new Paint();
		paint.setTextSize(KwApp.getInstance().getResources().getDimension(R.dimen.lyric_textSize) + 2f);
		List<Segment> split;
		for (int i = 0; i < lineTexts.size(); i++) {
			String text = lineTexts.get(i);

			split = splitLines(text, maxWidth, paint);
			if (split == null) {
				newTexts.add(text);
				newTimes.add(lineTimes.get(i));

			} else {
				Integer start = lineTimes.get(i);
				//最后一句歌词持续时间假定为60秒
				Integer end = (int) (start + 60 * 1000L);
				if (i + 1 < lineTimes.size())
					end = lineTimes.get(i + 1);

				Integer time = start;
				for (Segment seg : split) {
					newTexts.add(seg.text);
					newTimes.add(time);

					time = (int) (time + (end - time) * seg.fraction);
				}
			}
		}

		setLines(newTexts, newTimes);
		// Marked as wrapped, so withOffset on this copy returns null.
		unsplit = false;
		return true;
	}

	@Override
	public LyricsDefine.LyricsType getType() {
		return LyricsDefine.LyricsType.LRC;
	}

	public String getAlbum() {
		return album;
	}

	public String getArtist() {
		return artist;
	}

	public String getAuthor() {
		return author;
	}

	public long getOffset() {
		return offset;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Applies one LRC ID tag: ti, al, ar and by set title, album, artist and author, and offset is
	 * parsed as a long, falling back to 0 if unparsable. Unknown names, or an empty name or
	 * content, change nothing.
	 */
	void parseTag(String name, String content) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[717] >> 5) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{name, content}, this, 5742);
			if (swproxy.isSupported) {
				return;
			}
		}

		if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(content))) {
			if (name.equals("ti")) {
				this.title = content;
			} else if (name.equals("al")) {
				this.album = content;
			} else if (name.equals("ar")) {
				this.artist = content;
			} else if (name.equals("by")) {
				this.author = content;
			} else if (name.equals("offset")) {
				try {
					this.offset = Long.valueOf(content);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					this.offset = 0;
				}
			}

		}
	}

	public void setLines(List<String> lines, List<Integer> times) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && ((switches1[719] >> 3) & 1) > 0) {
			SwordProxyResult swproxy = SwordProxy.proxyMoreArgs(new Object[]{lines, times}, this, 5756);
			if (swproxy.isSupported) {
				return;
			}
		}

		currentIndex = 0;
		if (lines == null || times == null) {
			this.lines = null;
			this.times = null;
			currentStart = Integer.MAX_VALUE;
			nextTime = Integer.MAX_VALUE;
		} else {
			this.lines = lines;
			this.times = times;
			if (times.isEmpty()) {
				currentStart = Integer.MAX_VALUE;
				nextTime = Integer.MAX_VALUE;
			} else {
				currentStart = times.get(currentIndex);
				nextTime = getTimeAt(currentIndex + 1);
			}
		}
	}

}
