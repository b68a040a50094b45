package anet.channel.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Stand-in for the network SDK's thread pools: detection tasks run on one worker thread. */
public final class ThreadPoolExecutorFactory {

    private static final ExecutorService DETECT = Executors.newSingleThreadExecutor();

    private ThreadPoolExecutorFactory() {
    }

    public static Future<?> submitDetectTask(Runnable task) {
        return DETECT.submit(task);
    }
}
