package cn.zenrevik.service;

import android.app.Service;

/**
 * Base of the app's bound play services: the class a {@link BaseServiceConnection} starts and binds.
 */
public abstract class BaseService extends Service {
}
