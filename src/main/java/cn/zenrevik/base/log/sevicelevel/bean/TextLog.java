package cn.zenrevik.base.log.sevicelevel.bean;

public class TextLog extends LogItem {

	private String text = null;

	public TextLog() {
	}

	public TextLog(String text) {
		this.text = text;
	}

	@Override
	public String toLogString() {
		return null;
	}

	public String getText(){
		return text;
	}

}
