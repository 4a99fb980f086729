/*
 * Times one period against SystemClock.uptimeMillis. start records the start time and posts the
 * task to its handler, and run marks it idle again and restores the default delay. getState and
 * isExpired compare the elapsed time with the current delay.
 */
package util.timing;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TimeoutTask implements Runnable
{
    private final Handler handler;
    private final String tag;
    private long delay;
    private final long defaultDelay;
    private long startTime;
    private boolean idle;

    TimeoutTask(Handler handler, String tag, long delay){
        this.handler = handler;
        this.tag = tag;
        this.delay = delay;
        this.defaultDelay = delay;
        this.idle = true;
    }

    /**
     * Returns 0 when idle, 1 while the elapsed time is below the delay, and 3 otherwise; with
     * delay 500 and a start at 1000, it returns 1 at 1400 and 3 at 1500.
     */
    public int getState()
    {
        if(idle){
            return 0;
        }else if(SystemClock.uptimeMillis() - this.startTime < this.delay){
            return 1;
        }else{
            return 3;
        }
    }

    public Looper getLooper()
    {
        return this.handler.getLooper();
    }

    public String getTag(){
        return this.tag;
    }

    public boolean isExpired()
    {
        if(idle){
            return false;
        }
        // The comparison is strict, so at exactly startTime + delay this gives false while
        // getState already returns 3.
        if(SystemClock.uptimeMillis() > this.startTime + this.delay){
            return true;
        }
        return false;
    }

    public void resetDelay(){
        this.delay = this.defaultDelay;
    }

    public void start()
    {
        // A second start before run is ignored, so startTime keeps its first value.
        if(!idle){
            return;
        }
        this.idle = false;
        this.startTime = SystemClock.uptimeMillis();
        this.handler.post(this);
    }

    public void setDelay(long delay)
    {
        this.delay = delay;
    }

    @Override
    public void run()
    {
        this.idle = true;
        this.resetDelay();
    }
}
