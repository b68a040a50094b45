/*
 * Robolectric unit tests, run with a plain Application, for two network pieces. Two tests fill an
 * AvfsCache with byte-array entries and check what get returns after put, remove and clear, and
 * after a configured cache has had to evict. Three tests wrap a ResponseFuture around a local
 * Remote future, whose response is released by a latch. They cover a response that arrives, a wait
 * that times out with null, and a future built from a response already at hand.
 */
package anetwork.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.RemoteException;

import anet.channel.avfs.AvfsCache;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.adapter.ResponseFuture;
import anetwork.channel.cache.Cache;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The response cache keeps, removes and evicts entries; ResponseFuture hands over a remote response, or null when none comes in time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkPiecesTest {

    /**
     * Builds an entry whose data is size copies of fill, so a test can tell entries apart by
     * content and choose how many bytes each takes.
     */
    private static Cache.Entry entry(int size, byte fill) {
        Cache.Entry e = new Cache.Entry();
        e.data = new byte[size];
        java.util.Arrays.fill(e.data, fill);
        return e;
    }

    @Test
    public void cacheKeepsRemovesAndClears() {
        AvfsCache cache = new AvfsCache();
        cache.put("https://a/1", entry(10, (byte) 1));
        cache.put("https://a/2", entry(10, (byte) 2));
        // Compares contents with a newly built entry of the same fill, so the check holds whether
        // or not the cache hands back the stored array itself.
        assertArrayEquals(entry(10, (byte) 1).data, cache.get("https://a/1").data);
        cache.remove("https://a/1");
        assertNull(cache.get("https://a/1"));
        assertNotNull(cache.get("https://a/2"));
        cache.clear();
        assertNull(cache.get("https://a/2"));
    }

    @Test
    public void configuredCacheEvictsTheLeastRecentlyUsedPastItsLimit() {
        AvfsCache cache = new AvfsCache();
        // Under the configured limit, two 2 MB entries fit and a third forces one out.
        cache.configure();
        cache.put("old", entry(2 * 1024 * 1024, (byte) 1));
        cache.put("mid", entry(2 * 1024 * 1024, (byte) 2));
        // Reading old makes it the more recently used entry, so mid is the one evicted when new
        // goes in.
        assertNotNull(cache.get("old"));
        cache.put("new", entry(2 * 1024 * 1024, (byte) 3));
        assertNull(cache.get("mid"));
        assertNotNull(cache.get("old"));
        assertNotNull(cache.get("new"));
        // Clears the remaining entries so none outlive the test.
        cache.clear();
    }

    /** The network service's side: a response that may come later. */
    private static final class Remote implements ParcelableFuture {
        /**
         * Counted down once after the response is set; get waits on it, and isDone reads its
         * count.
         */
        final CountDownLatch arrived = new CountDownLatch(1);
        volatile Response response;

        public boolean cancel(boolean b) { return false; }
        public boolean isCancelled() { return false; }
        public boolean isDone() { return arrived.getCount() == 0; }
        /**
         * Waits up to timeout milliseconds and gives null if the latch is not released by then; an
         * interrupt is turned into a RemoteException.
         */
        public Response get(long timeout) throws RemoteException {
            try {
                return arrived.await(timeout, TimeUnit.MILLISECONDS) ? response : null;
            } catch (InterruptedException e) {
                throw new RemoteException();
            }
        }
    }

    @Test
    public void futureHandsOverAResponseThatArrives() throws Exception {
        final Remote remote = new Remote();
        final Response response = new Response() { };
        // The response is set before the latch is released, so a waiter woken by countDown sees
        // it; the field is volatile so the write crosses threads.
        new Thread(() -> {
            remote.response = response;
            remote.arrived.countDown();
        }).start();
        assertSame(response, new ResponseFuture(remote).get(2000, TimeUnit.MILLISECONDS));
    }

    @Test
    public void futureGivesNullWhenNoResponseComesInTime() throws Exception {
        long start = System.nanoTime();
        assertNull(new ResponseFuture(new Remote()).awaitResponseWithTimeout(100));
        // The elapsed time shows that the future waited out the full 100 ms rather than returning
        // null at once.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
    }

    // A future holding a response that is already here is done and not cancelled.
    @Test
    public void futureOfALocalResponseIsDone() {
        ResponseFuture future = new ResponseFuture(new Response() { });
        assertTrue(future.isDone());
        assertFalse(future.isCancelled());
    }
}
