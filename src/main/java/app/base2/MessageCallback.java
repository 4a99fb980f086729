package app.base2;

import app.messaging.MessageListener;

public interface MessageCallback extends MessageListener {
}
