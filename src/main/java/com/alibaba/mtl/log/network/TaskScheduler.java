/*
 * Runs Runnables on a shared background thread pool, either at once through execute or after a
 * delay through a Handler on its own HandlerThread. Delayed work is posted as a Message whose what
 * is the caller's tag and whose obj is the task; when it fires, handleMessage submits the task to
 * the lazily created pool, so removeMessages and hasMessages work per tag. schedule cancels the
 * previous Future passed in and posts the task, wrapped in a FutureTask, with tag 0.
 */
package com.alibaba.mtl.log.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.mtl.appmonitor.alarm.CrashReporter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {

    static class PriorityThreadFactory implements ThreadFactory {
        private int priority;
        private static String threadNamePrefix;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable task) {
            // threadCounter is static and shared by every factory, so thread numbers keep rising
            // across pools.
            int threadId = threadCounter.getAndIncrement();
            if (threadNamePrefix == null) {
                char[] tmp = new char[11]; tmp[5]=(char)(0x388d^0x38e3); tmp[1]=(char)(tmp[5]^0x1e); tmp[8]=(char)(tmp[1]^0x1f); tmp[9]=(char)(tmp[5]^0x1c); tmp[10]=(char)(tmp[1]^0x4a); tmp[3]=(char)(tmp[10]^0x77); tmp[6]=(char)(tmp[10]^0x53); tmp[4]=(char)(tmp[6]^6); tmp[2]=(char)(tmp[10]^0x4a); tmp[7]=(char)(tmp[1]^4); tmp[0]=(char)(tmp[5]^0x2f); threadNamePrefix = new String(tmp).intern();
            }
            String threadName = threadNamePrefix + threadId;
            Thread thread = new Thread(task, threadName);
            thread.setPriority(priority);
            return thread;
        }

    }

    private static int threadPriority = Thread.MIN_PRIORITY;
    private static int corePoolSize = 3;
    private static int maxPoolSize = 10;
    private static int keepAliveSeconds = 60;
    private static final AtomicInteger threadCounter = new AtomicInteger();

    private Handler mHandler;
    private HandlerThread handlerThread;
    public static TaskScheduler instance; private static String threadName;
    private static ThreadPoolExecutor executor;
    private static ThreadPoolExecutor createExecutor(int threadPriority,
                                                     int corePoolSize, int maxPoolSize, int keepAliveSeconds, int queueSize) {

        // With a bounded queue the pool grows past corePoolSize only once the queue is full: with
        // 3 busy threads the next 500 tasks wait, and only the 501st starts a fourth thread.
        BlockingQueue<Runnable> queue = null;
        if (queueSize > 0) {
            queue = new LinkedBlockingQueue<Runnable>(queueSize);
        } else
            queue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory threadFactory = new PriorityThreadFactory(threadPriority);
        // When 10 threads are busy and the queue is full, DiscardOldestPolicy silently drops the
        // longest-waiting queued task to make room.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, queue, threadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * Synchronized so that concurrent first callers, from the handler thread or from execute,
     * share one executor.
     */
    private static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = createExecutor(threadPriority, corePoolSize,
                    maxPoolSize, keepAliveSeconds, 500);
        }
        return executor;
    }

    public synchronized static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private TaskScheduler() {
        if (threadName == null){char[] tmp = new char[10]; tmp[6]=(char)(0x46a9^0x46c0); tmp[7]=(char)(tmp[6]^0x1d); tmp[3]=(char)(tmp[7]^0x39); tmp[0]=(char)(tmp[6]^0x28); tmp[5]=(char)(tmp[0]^0x2f); tmp[2]=(char)(tmp[5]^0x1e); tmp[4]=(char)(tmp[5]^1); tmp[1]=(char)(tmp[4]^0x1f); tmp[8]=(char)(tmp[6]^6); tmp[9]=(char)(tmp[1]^2); threadName=new String(tmp).intern();}
        String handlerThreadName = threadName;
        handlerThread = new HandlerThread(handlerThreadName);
        // Started before getLooper(), which blocks until the looper exists; the handler only hands
        // tasks to the pool, so a slow task does not delay later messages.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        mHandler = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                try {
                    if (msg.obj != null && msg.obj instanceof Runnable) {
                        getExecutor().submit((Runnable) msg.obj);
                    }
                } catch (Throwable e) {

                }
            }
        };
    }

    public final void sendDelayed(int tag, Runnable task, long delayMillis) {
        try {
            // The tag becomes the message's what, which is what removeMessages and hasMessages
            // match on.
            Message msg = Message.obtain(mHandler, tag);
            msg.obj = task;
            mHandler.sendMessageDelayed(msg, delayMillis);
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
    }

    public final void removeMessages(int tag) {
        // Removes every pending message with this tag; tag 0 also covers every task posted by
        // schedule.
        mHandler.removeMessages(tag);
    }

    public final boolean hasMessages(int tag) {
        return mHandler.hasMessages(tag);
    }

    public Future<?> schedule(Future<?> previous, Runnable task, long delayMillis) {
        if (previous != null) {
            // cancel(false) does not interrupt a running task; a FutureTask cancelled while still
            // pending does nothing when the pool later runs it.
            previous.cancel(false);
        }
        FutureTask<Object> future = new FutureTask<Object>(task, null);
        sendDelayed(0, future, delayMillis);
        return future;
    }

    public void execute(Runnable task) {
        try {
            // submit keeps any exception thrown by the task inside the returned Future, which is
            // discarded here.
            getExecutor().submit(task);
        } catch (Throwable e) {

        }
    }
}
