package cn.zenrevik.base.log.sevicelevel.bean;

public abstract class LogItem {

	public static String PRIMARY_SEPARATOR = "2%09<";
	public static String SECONDARY_SEPARATOR = ">";

	public abstract String toLogString();
}
