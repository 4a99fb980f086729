package cn.zenrevik.base.util;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.PlayContent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Book/Chapter与PlayContent数据结构之间的转换工具
 */
public class BookChapterConverter {
	public static BookBean toBookBean(PlayContent book) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1102] >> 5 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(book, null, 8822);
            if (proxyResult.isSupported) return (BookBean)proxyResult.result;
        }

		BookBean bookBean = new BookBean();
		bookBean.mBookId = book.getLong("mBookId");
		bookBean.mName = book.getString("book_name");
		bookBean.mTitle = book.getString("book_title");
		bookBean.mArtist = book.getString("mArtist");
		bookBean.mCount = book.getInt("mCount");
		bookBean.mPlayCount = book.getLong("mPlayCount");
		bookBean.mImgUrl = book.getString("mImgUrl");
		bookBean.mBigImgUrl = book.getString("mBigImgUrl");
		bookBean.mStateType = book.getInt("mStateType");
		bookBean.artistImg = book.getString("artistImg");
		bookBean.desc = book.getString("desc");
		bookBean.mDigest = book.getString("mDigest");
		bookBean.mPid = book.getInt("mPid");
		bookBean.sourceId = book.getInt("sourceId");
		bookBean.urlscheme = book.getString("urlscheme");
		bookBean.tpCy = book.getString("tpCy");
		bookBean.mArtistId = book.getString("mArtistId");
		return bookBean;
	}
		
	public static ChapterBean toChapterBean(PlayContent chapter) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1103] >> 5 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(chapter, null, 8830);
            if (proxyResult.isSupported) return (ChapterBean)proxyResult.result;
        }

		ChapterBean chapterBean = new ChapterBean();
		chapterBean.mRid = chapter.id;
		chapterBean.mName = chapter.name;
		chapterBean.mFilePath = chapter.filePath;
		chapterBean.mDuration = chapter.duration;
		chapterBean.mResPath = chapter.getString("mResPath");
		chapterBean.mBookId = chapter.getLong("mBookId");
		chapterBean.mDownloadUrl = chapter.getString("mDownloadUrl");
		return chapterBean;
	}
	

    public static PlayContent toPlayContent(BookBean book, ChapterBean chapter) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1101] >> 5 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{book, chapter}, null, 8814);
            if (proxyResult.isSupported) return (PlayContent)proxyResult.result;
        }

		PlayContent playContent = new PlayContent();
		playContent.id = chapter.mRid;
		playContent.name = chapter.mName;
		playContent.filePath = chapter.mFilePath;
		playContent.duration = chapter.mDuration;
		playContent.contentType = PlayContent.TYPE_CHANGTING;
		playContent.put("mResPath", chapter.mResPath);
		playContent.put("mBookId", chapter.mBookId);
		playContent.put("mDownloadUrl", chapter.mDownloadUrl);
		playContent.put("book_name", book.mName);
		playContent.put("book_title", book.mTitle);
		playContent.put("mArtist",book.mArtist);
		playContent.put("mCount",book.mCount);
		playContent.put("mPlayCount",book.mPlayCount);
		playContent.put("mImgUrl",book.mImgUrl);
		playContent.put("mBigImgUrl",book.mBigImgUrl);
		playContent.put("mStateType",book.mStateType);
		playContent.put("artistImg",book.artistImg);
		playContent.put("desc",book.desc);
		playContent.put("mDigest",book.mDigest);
		playContent.put("mPid",book.mPid);
		playContent.put("sourceId",book.sourceId);
		playContent.put("urlscheme",book.urlscheme);
		playContent.put("tpCy",book.tpCy);
		playContent.put("mArtistId",book.mArtistId);
		return playContent;
	}

}
