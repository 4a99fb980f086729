package cn.zenrevik.base.thread;

import android.os.Process;

import androidx.annotation.NonNull;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import v2.StringDecoder;

public class KwThreadPool {
    private static final JobScheduler scheduler ;
    public enum JobType {
        NET,
        NORMAL,
        IMMEDIATELY,
        QUEUE,
    }

    static {
        StringDecoder.decode("", "");
        ExecutorHolder executorHolder = new ExecutorHolder();
        scheduler = new JobScheduler(executorHolder);
    }

    public static void executeWithType(JobType type, Runnable task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1093] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, task}, null, 8752).isSupported) {
            return;
        }
        executeNamed(type, task, null);
    }

    public static void execute(Runnable task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1094] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(task, null, 8755).isSupported) {
            return;
        }
        executeWithType(JobType.NORMAL, task);
    }

    public static void executeNamed(JobType type, Runnable task, String threadName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1094] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, task, threadName}, null, 8757).isSupported) {
            return;
        }
        scheduler.submit(type, task, threadName);
    }

    private static class PoolThreadFactory implements ThreadFactory {
        private PoolThreadFactory() {
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(@NonNull final Runnable runnable) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1092] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(runnable, this, 8737);
                if (result.isSupported) {
                    return (Thread) result.result;
                }
            }
            int tmpPriority = Process.THREAD_PRIORITY_DEFAULT;
            if (runnable instanceof Job2) {
                JobType type = ((Job2) runnable).type;
                if (type == JobType.NET) {
                    tmpPriority = Process.THREAD_PRIORITY_BACKGROUND;
                } else if (type == JobType.IMMEDIATELY) {
                    // highest thread priority
                    tmpPriority = -20;
                }
            }
            final int finalPriority = tmpPriority;
            Runnable execute = new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1091] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 8729).isSupported) {
                        return;
                    }
                    try {
                        Process.setThreadPriority(finalPriority);
                    } catch (Throwable unused) {
                    }
                    runnable.run();
                }
            };
            Thread thread = null;
            try {
                thread = new Thread(execute, "kwThread");
            } catch (OutOfMemoryError e) {
                KwLegacyLog.infoLegacy("KwThreadPool", "\u521b\u5efa\u7ebf\u7a0b\u65f6OOM\u4e86");
            }
            return thread;
        }
    }

    private static class Job2<T> extends FutureTask<T> implements Comparable<Job2<T>> {
        private Runnable runnable;
        private String threadName;
        private JobScheduler scheduler;
        private long submitTime = System.currentTimeMillis();
        private JobType type = JobType.NORMAL;

         Job2(@NonNull Runnable runnable, T result) {
            super(runnable, result);
            this.runnable = runnable;
        }

         @Override // java.lang.Comparable
         public int compareTo(@NonNull Job2<T> other) {
             byte[] switches1 = SwordSwitches.switches1;
             if (switches1 != null && (switches1[1091] >> 4 & 1) > 0) {
                 SwordProxyResult result = SwordProxy.proxyOneArg(other, this, 8733);
                 if (result.isSupported) {
                     return ((Integer) result.result).intValue();
                 }
             }
             JobType typeThis = this.type;
             JobType typeThat = other.type;
             return typeThis == typeThat ? (int) (other.submitTime - this.submitTime) : typeThat.ordinal() - typeThis.ordinal();
         }

         @Override // java.util.concurrent.FutureTask
        public void done() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1092] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 8742).isSupported) {
                return;
            }
            super.done();
            try {
                get();
            } catch (InterruptedException e) {
                if (this.scheduler == null) {
                    return;
                }
                this.scheduler.onJobDone(this.type, this.threadName);
                return;
            } catch (ExecutionException e2) {
                if (this.scheduler != null) {
                    this.scheduler.onJobDone(this.type, this.threadName);
                }
                throw new RuntimeException("An error occurred while executing thread", e2.getCause());
            } catch (CancellationException e3) {
            } catch (Throwable th) {
                JobScheduler jobScheduler = this.scheduler;
                if (jobScheduler != null) {
                    jobScheduler.onJobDone(this.type, this.threadName);
                }
                throw th;
            }
            if (this.scheduler == null) {
                return;
            }
            this.scheduler.onJobDone(this.type, this.threadName);
        }

        public void requeue() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1090] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 8727).isSupported) {
                return;
            }
            if (this.type == JobType.QUEUE && this.scheduler != null) {
                this.scheduler.onJobFinished();
            }
            if (this.scheduler != null) {
                this.scheduler.enqueue(this.runnable);
            }
        }

        void setType(JobType type) {
            if (type == null) {
                type = JobType.NORMAL;
            }
            this.type = type;
        }

        public void setThreadName(String name) {
            this.threadName = name;
        }
    }

    private static final class ExecutorHolder {
        private final ThreadPoolExecutor executor;

        private ExecutorHolder() {
            int corePoolSize;
            if (App.getInstance() == null || App.getInstance().isMainProcess()) {
                corePoolSize = 10;
            } else {
                corePoolSize = 5;
            }
            this.executor = new NamedThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE, 10, TimeUnit.SECONDS, new SynchronousQueue(), new PoolThreadFactory(), new RequeueHandler());
        }

        public void execute(Runnable runnable) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1094] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(runnable, this, 8756).isSupported) {
                return;
            }
            this.executor.execute(runnable);
        }

         @NonNull
         public String toString() {
             byte[] switches1 = SwordSwitches.switches1;
             if (switches1 != null && (switches1[1094] >> 5 & 1) > 0) {
                 SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8758);
                 if (result.isSupported) {
                     return (String) result.result;
                 }
             }
             return this.executor.toString();
         }

        private static class NamedThreadPoolExecutor extends ThreadPoolExecutor {
            NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
                super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
            }

            @Override // java.util.concurrent.ThreadPoolExecutor
            public void beforeExecute(Thread t, Runnable r) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1093] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{t, r}, this, 8748).isSupported) {
                    return;
                }
                super.beforeExecute(t, r);
                try {
                    if (r instanceof Job2) {
                        Job2 J2 = (Job2) r;
                        if (J2.threadName == null || J2.threadName.length() <= 0) {
                            t.setName("kwThread");
                        } else {
                            t.setName(J2.threadName);
                        }
                    } else {
                        t.setName("kwThread");
                    }
                } catch (Throwable unused) {
                }
            }
        }

        public static class RequeueHandler implements RejectedExecutionHandler {
            RequeueHandler() {
            }

            @Override // java.util.concurrent.RejectedExecutionHandler
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1092] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{r, executor}, this, 8741).isSupported) {
                    return;
                }
                if (r instanceof Job2) {
                    ((Job2) r).requeue();
                }
            }
        }
    }

    private static final class JobScheduler {
        private int activeCount;
        private final Object lock;
        private LinkedList<Runnable> pendingJobs;
        private ExecutorHolder executorHolder;

        private JobScheduler(ExecutorHolder executor) {
            this.lock = new Object();
            this.pendingJobs = new LinkedList();
            this.executorHolder = executor;
        }

        private void dispatchPending(Runnable addJob, String threadName) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1097] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{addJob, threadName}, this, 8777).isSupported) {
                return;
            }
            boolean needAddJob = addJob != null;
            Runnable job = null;
            synchronized (this.lock) {
                int i = this.activeCount;
                if (i < 10) {
                    if (needAddJob) {
                        job = addJob;
                    } else if (!this.pendingJobs.isEmpty()) {
                        job = this.pendingJobs.pop();
                    } else {
                        return;
                    }
                    if (job != null) {
                        this.activeCount++;
                        schedule(JobType.QUEUE, job, threadName);
                    }
                } else if (needAddJob) {
                    this.pendingJobs.add(addJob);
                }
            }
        }

        private Job2 newJob(Runnable task, JobType type, String threadName) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1099] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{task, type, threadName}, this, 8799);
                if (result.isSupported) {
                    return (Job2) result.result;
                }
            }
            Job2 job = new Job2<>(task, null);
            job.setType(type);
            job.setThreadName(threadName);
            job.scheduler = this;
            return job;
        }

        private void onJobFinished() {
            synchronized (this.lock) {
                this.activeCount--;
            }
        }

        private void onJobDone(JobType type, String threadName) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1096] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{type, threadName}, this, 8773).isSupported) {
                return;
            }
            if (type == JobType.QUEUE) {
                synchronized (this.lock) {
                    this.activeCount--;
                    if (this.pendingJobs.size() == 0) {
                        return;
                    }
                }
            }
            if (this.pendingJobs.size() > 0) {
                dispatchPending(null, threadName);
            }
        }

        private void enqueue(Runnable job) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1098] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(job, this, 8788).isSupported) {
                return;
            }
            if (job == null) {
                return;
            }
            synchronized (this.lock) {
                this.pendingJobs.add(job);
            }
        }

        private void schedule(JobType type, Runnable task, String threadName) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1099] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{type, task, threadName}, this, 8797).isSupported) {
                return;
            }
            Job2 job = newJob(task, type, threadName);
            this.executorHolder.execute(job);
        }

        public void submit(JobType type, Runnable runnable, String threadName) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1095] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{type, runnable, threadName}, this, 8766).isSupported) {
                return;
            }
            if (runnable == null) {
                return;
            }
            if (type != JobType.QUEUE) {
                schedule(type, runnable, threadName);
            } else {
                dispatchPending(runnable, threadName);
            }
        }

        @NonNull
        public String toString() {
            int size;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1100] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8804);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            synchronized (this.lock) {
                size = this.pendingJobs.size();
            }
            return this.executorHolder.toString() + " [queueJobQ size = " + size + ", active queueJob = " + this.activeCount + "]";
        }
    }

    public static void runThread(JobType type, Runnable task) {
        executeWithType(type, task);
    }

    public static void execute(JobType type, Runnable task) {
        executeWithType(type, task);
    }
}
