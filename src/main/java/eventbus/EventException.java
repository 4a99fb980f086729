package eventbus;

import app.base2.ThreadMessageHandler;

import config.DownloadConfig;

@SuppressWarnings("serial")
public class EventException extends ThreadMessageHandler implements DownloadConfig {

	public EventException() {
		super();
	}

	public EventException(String msg) {
		super(msg);
	}
}
