package cn.zenrevik.unkeep.mod.list;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;
import java.util.Iterator;

import app.list.ListMgrProvider;

/**
 * 负责云同步命令的相关拼装解析
 */
public class CloudCommandBuilder {
	private static String logTag = "CloudHelp";

	public static MusicListInner findListByTmpId(ListType type, long tmpId) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1659] >> 1 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, Long.valueOf(tmpId)}, null, 13274);
			if (swordProxyResult.isSupported) {
				return (MusicListInner) swordProxyResult.result;
			}
		}
		try {
			for (MusicListInner pl : (Collection<MusicListInner>) (Collection) ListMgrProvider.getListMgr().getLists()) {
				if (pl.getLocalId() == tmpId) {
					return pl;
				}
			}
		} catch (Exception e) {
			KwLogManager.logException(logTag, e);
		}
		return null;
	}

	public static MusicListInner findListByPid(ListType type, long pid) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1659] >> 5 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, Long.valueOf(pid)}, null, 13278);
			if (swordProxyResult.isSupported) {
				return (MusicListInner) swordProxyResult.result;
			}
		}
		try {
			for (MusicListInner pl : (Collection<MusicListInner>) (Collection) ListMgrProvider.getListMgr().getLists()) {
				if (pl.getCloudId() == pid) {
					return pl;
				}
			}
		} catch (Exception e) {
			KwLogManager.logException(logTag, e);
		}
		return null;
	}

	public static String toServerType(ListType type) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1654] >> 7 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(type, null, 13240);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		switch (type) {
			case LIST_MY_FAVORITE:
				return "MYFAVORITE";
			case LIST_RADIO:
				return "RADIO";
			case LIST_USER_CREATE:
				return "GENERAL";
			case LIST_PC_DEFAULT:
				return "PC_DEFAULT";
			case LIST_DEFAULT:
				return "MOBI_DEFAULT";
		}
		KwLegacyLog.errorLegacy(logTag, "getServerType:" + type.getTypeName());
		return null;
	}

	public static ListType parseListType(String type) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1655] >> 2 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg((Object) type, (Object) null, 13243);
			if (swordProxyResult.isSupported) {
				return (ListType) swordProxyResult.result;
			}
		}
		if (type.equals("MOBI_DEFAULT")) {
			return ListType.LIST_DEFAULT;
		}
		if (type.equals("PC_DEFAULT")) {
			return ListType.LIST_PC_DEFAULT;
		}
		if (type.equals("GENERAL")) {
			return ListType.LIST_USER_CREATE;
		}
		if (type.equals("RADIO")) {
			return ListType.LIST_RADIO;
		}
		if (type.equals("MYFAVORITE")) {
			return ListType.LIST_MY_FAVORITE;
		}
		if (type.equals("ORDER")) {
			return ListType.LIST_ORDER;
		}
		KwLegacyLog.errorLegacy(logTag, "getLocalType:" + type);
		return ListType.LIST_ERROR_TYPE;
	}

	public static boolean appendMusicIds(StringBuilder sb, MusicListInner pl) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1655] >> 6 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sb, pl}, null, 13247);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		boolean isFirst = true;
		Iterator it = pl.iterator();
		while (it.hasNext()) {
			Music m = (Music) it.next();
			if (m.rid <= 0) {
				continue;
			} else {
				if (!isFirst) {
					sb.append(",");
				}
				sb.append(m.rid);
				isFirst = false;
			}
		}
		return true;
	}

	public static boolean appendAddCommand(StringBuilder sb, MusicListInner pl) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1656] >> 3 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sb, pl}, null, 13252);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		if (pl == null || TextUtils.isEmpty(pl.getName()) || pl.getCloudId() != 0) {
			return false;
		}
		if (pl.getType() != ListType.LIST_USER_CREATE) {
			return false;
		}
		StringBuilder sbcmd = new StringBuilder();
		sbcmd.append("name=").append(MusicListManagerImpl.replaceIllegalChars(pl.getName()));
		sbcmd.append(";pid=").append(pl.getCloudId());
		sbcmd.append(";ver=").append(pl.getVersion());
		sbcmd.append(";type=").append(toServerType(pl.getType()));
		sbcmd.append(";op=ADD");
		sbcmd.append(";tmpid=").append(pl.getLocalId());
		sbcmd.append(";data=");
		appendMusicIds(sbcmd, pl);
		sbcmd.append("\r\n");
		sb.append(sbcmd);
		KwLogManager.infoPlain("ICloudMgr", "getAddCommand command: " + sbcmd.toString());
		return true;
	}

	public static boolean appendDeleteCommand(StringBuilder sb, MusicListInner pl) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1657] >> 6 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sb, pl}, null, 13263);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		if (pl == null || TextUtils.isEmpty(pl.getName()) || pl.getCloudId() == 0) {
			return false;
		}
		String listName = pl.getName().replace("_fordelete", "");
		StringBuilder sbcmd = new StringBuilder();
		sbcmd.append("name=").append(MusicListManagerImpl.replaceIllegalChars(listName));
		sbcmd.append(";pid=").append(pl.getCloudId());
		sbcmd.append(";ver=").append(pl.getVersion());
		sbcmd.append(";type=").append(toServerType(ListType.LIST_USER_CREATE));
		sbcmd.append(";op=DEL");
		sbcmd.append(";tmpid=").append(pl.getLocalId());
		sbcmd.append(";data=");
		sbcmd.append("\r\n");
		sb.append(sbcmd);
		KwLogManager.infoPlain("ICloudMgr", "getDeleteCommand command: " + sbcmd.toString());
		return true;
	}

	public static boolean appendUpdateCommand(StringBuilder sb, MusicListInner pl) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1657] >> 3 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sb, pl}, null, 13260);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		if (pl == null || TextUtils.isEmpty(pl.getName())) {
			return false;
		}
		if (pl.getCloudId() == 0 && pl.getType() == ListType.LIST_USER_CREATE) {
			return false;
		}
		StringBuilder sbcmd = new StringBuilder();
		sbcmd.append("name=").append(MusicListManagerImpl.replaceIllegalChars(pl.getName()));
		sbcmd.append(";pid=").append(pl.getCloudId());
		sbcmd.append(";ver=").append(pl.getVersion());
		sbcmd.append(";type=").append(toServerType(pl.getType()));
		sbcmd.append(";op=UPDATE");
		sbcmd.append(";tmpid=").append(pl.getLocalId());
		sbcmd.append(";data=");
		appendMusicIds(sbcmd, pl);
		sbcmd.append("\r\n");
		sb.append(sbcmd);
		KwLogManager.infoPlain("ICloudMgr", "getUpdateCommand command: " + sbcmd.toString());
		return true;
	}

	public static boolean appendCheckCommand(StringBuilder sb, MusicListInner pl) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1658] >> 3 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{sb, pl}, null, 13268);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		if (pl == null || TextUtils.isEmpty(pl.getName())) {
			return false;
		}
		if (pl.getCloudId() == 0 && pl.getType() == ListType.LIST_USER_CREATE) {
			return false;
		}
		StringBuilder sbcmd = new StringBuilder();
		sbcmd.append("name=").append(MusicListManagerImpl.replaceIllegalChars(pl.getName()));
		sbcmd.append(";pid=").append(pl.getCloudId());
		sbcmd.append(";ver=").append(pl.getVersion());
		sbcmd.append(";type=").append(toServerType(pl.getType()));
		sbcmd.append(";op=CHECK");
		sbcmd.append(";tmpid=").append(pl.getLocalId());
		sbcmd.append(";data=");
		sbcmd.append(";sig=").append(pl.computeHash());
		sbcmd.append("\r\n");
		sb.append(sbcmd);
		KwLogManager.infoPlain("ICloudMgr", "getCheckCommand command: " + sbcmd.toString());
		return true;
	}
}
