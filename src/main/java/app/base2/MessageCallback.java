package app.base2;

import app.messaging.Message2;

public interface MessageCallback extends Message2 {
}
