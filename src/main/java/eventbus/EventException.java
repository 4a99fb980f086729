package eventbus;

import app.base2.ThreadMessageHandler;

@SuppressWarnings("serial")
public class EventException extends ThreadMessageHandler {

	public EventException() {
		super();
	}

	public EventException(String msg) {
		super(msg);
	}
}
