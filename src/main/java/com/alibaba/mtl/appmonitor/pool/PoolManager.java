/*
 * Singleton that hands out reusable objects by class and creates one ObjectPool per concrete class
 * on first request. obtain takes a pooled object or builds one with the no-argument constructor,
 * then fills it with the arguments. recycle returns objects to the pool of their runtime class.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.mtl.appmonitor.alarm.CrashReporter;

/**
 * ObjectPool管理类，每类Poolable创建一个ObjectPool对象
 *
 */
public class PoolManager {
    private static PoolManager instance = new PoolManager();

    private Map<Class<? extends Poolable>, ObjectPool<? extends Poolable>> pools;

    public static PoolManager getInstance() {
        return instance;
    }

    private PoolManager() {
        pools = new HashMap<Class<? extends Poolable>, ObjectPool<? extends Poolable>>();
    }

    /*
     * 从对象池中获得对象
     */
    public <T extends Poolable> T obtain(Class<T> cls, Object... args) {
        // 从对象池中获得对象
        Poolable poolable = (T) getPool(cls).poll();
        if (poolable == null) {
            // 对象池中不存在未使用对象，新建poolable对象
            try {
                poolable = (T) cls.newInstance();
            } catch (Exception e) {
                // When construction fails, the exception is reported and obtain returns null
                // without calling fill.
                CrashReporter.reportException(e);
            }
        }
        if (poolable != null) {
            // 填充对象数据
            poolable.fill(args);
        }

        return (T) poolable;
    }

    /*
     * 回收已经使用的可重用对象
     */
    public <T extends Poolable> void recycle(T poolable) {
        if (poolable == null) {
            return;
        }
        // 特殊处理两类不需要回收的对象
        if (poolable instanceof ExtraJson || poolable instanceof DimensionMap) {
            // Instances of these two types are never returned to a pool, nor cleaned here.
            return;
        }

        getPool((Class<T>) poolable.getClass()).release(poolable);
    }

    // 获取指定类对象池对象，需要对过程进行同步以避免多线程冲突
    @SuppressWarnings("unchecked")

    private synchronized <T extends Poolable> ObjectPool<T> getPool(Class<T> cls) {
        // The whole method is synchronized, so concurrent first requests for one class share a
        // single pool.
        ObjectPool<T> pool = (ObjectPool<T>) pools.get(cls);
        if (pool == null) {
            pool = new ObjectPool<T>();
            pools.put(cls, pool);
        }

        return pool;
    }
}
