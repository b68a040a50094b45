/*
 * Keeps up to 20 cleaned objects of one type in a concurrent queue for reuse. release cleans every
 * object it receives, but queues it only while the queue holds fewer than 20 and its identity hash
 * is not already recorded. poll removes the head and forgets its hash. Per-pool and static
 * all-pool counters track polls and hits.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 可重用对象池
 *
 * @param <T> Poolable类型
 */

public class ObjectPool<T extends Poolable> {
    /** 对象池允许存放的最大对象数 */
    private final int maxSize = 20;
    /** 对象池轮询次数 */
    private AtomicLong pollCount;
    /** 对象池命中次数 */
    private AtomicLong hitCount;

    private ConcurrentLinkedQueue<T> queue;

    /**
     * Identity hashes of queued objects, guarded by synchronizing on the set itself, so one
     * instance is not queued twice.
     */
    private Set<Integer> identityHashes;

    public ObjectPool() {
        lastHash = null;
        pollCount = new AtomicLong(0);
        hitCount = new AtomicLong(0);
        queue = new ConcurrentLinkedQueue<T>();
        identityHashes = new HashSet<Integer>();
    }

    private Integer lastHash;


    /*
     * 从池中取出一个对象，池为空时返回null；
     * 池中的poolable对象都需要实现自己的clean方法，clean方法会在对象回收时被调用
     */
    public T poll() {
        totalPolls.getAndIncrement();
        pollCount.getAndIncrement();

        T poolable = queue.poll();
        if (poolable != null) {
            int identityHash = System.identityHashCode(poolable);
            synchronized(identityHashes) {
                identityHashes.remove(identityHash);
            }
            hitCount.getAndIncrement();
            totalHits.getAndIncrement();
        }
        return poolable;
    }

    public void release(T poolable) {
        // Cleaning happens even when the object is then dropped because the pool is full.
        poolable.clean();
        if (queue.size() < maxSize) {
            synchronized(identityHashes) {
                // 检查存在性
                int identityHash = System.identityHashCode(poolable);
                if(!identityHashes.contains(identityHash)) {
                    identityHashes.add(identityHash);
                    queue.offer(poolable);
                }
            }

        }
    }

    private static AtomicLong totalPolls = new AtomicLong(0);
    private static AtomicLong totalHits = new AtomicLong(0);

}
