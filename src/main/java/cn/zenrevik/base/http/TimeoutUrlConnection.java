/*
 * Connects an HttpURLConnection with a hard deadline by running connect() on a worker thread and
 * waiting for it up to the timeout. The worker records its outcome in resultCode and errorMessage.
 * connect() reads these after the join and turns them into an exception. Because resultCode starts
 * at 0, an attempt that has not finished is reported as a timeout.
 */
package cn.zenrevik.base.http;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeoutException;

public class TimeoutUrlConnection implements Runnable {
    private static final String TAG = "TimeoutURLConnection";
    private HttpURLConnection connection;
    String errorMessage;
    /**
     * 0 means no outcome yet, 1 success, -1 an IOException, and -2 any other exception. Only run()
     * writes it.
     */
    private int resultCode = 0;
    /**
     * Milliseconds, as passed to Thread.join. Zero or a negative value skips the worker thread
     * entirely.
     */
    private int timeout;

    public TimeoutUrlConnection(HttpURLConnection connection2, int timeout2) {
        this.connection = connection2;
        this.timeout = timeout2;
    }

    public void connect() throws Exception {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1029] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 8235).isSupported) {
            // Without a positive timeout, the connection connects on the calling thread and its
            // exceptions propagate unchanged.
            if (this.timeout <= 0) {
                this.connection.connect();
                return;
            }
            Thread thread = new Thread(this);
            thread.start();
            try {
                // join returns when the worker finishes or the timeout elapses, whichever comes
                // first. For example, a timeout of 5000 with a connect that takes 8 s leaves
                // resultCode at 0.
                thread.join((long) this.timeout);
            } catch (Exception e) {
                // An interrupted wait is only logged. The result code is still inspected below.
                KwLogManager.error(TAG, " m:connect " + e.getMessage());
            }
            // A resultCode of 1 matches none of the branches, so connect() returns normally.
            int i = this.resultCode;
            if (i == 0) {
                throw new TimeoutException("connect timeout");
            } else if (i == -1) {
                // The rethrown IOException carries only the worker's message, not the original
                // exception object.
                throw new IOException(this.errorMessage);
            } else if (i == -2) {
                throw new Exception(this.errorMessage);
            }
        }
    }

    @Override
    public void run() {
        byte[] bArr = SwordSwitches.switches1;
        // A null connection leaves resultCode at 0, which connect() then reports as a timeout.
        if ((bArr == null || ((bArr[1029] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 8239).isSupported) && this.connection != null) {
            try {
                this.connection.connect();
                // Set only after connect() returns, so a hanging connect leaves the code at 0 for
                // the waiting caller.
                this.resultCode = 1;
            } catch (IOException e) {
                this.errorMessage = e.getMessage();
                this.resultCode = -1;
            } catch (Exception e2) {
                KwLogManager.error(TAG, " m:run " + e2.getMessage());
                this.errorMessage = e2.getMessage();
                this.resultCode = -2;
            }
        }
    }
}
