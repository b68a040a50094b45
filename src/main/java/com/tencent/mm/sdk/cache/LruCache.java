/*
 * Keeps a bounded, thread-safe key-value cache that evicts the least recently used entry whenever
 * the entry count passes the limit given to the constructor. All reads and writes go through one
 * access-ordered LinkedHashMap guarded by the instance lock, while size tracks the entry count
 * separately so trimToSize can check it against the map. put inserts under the lock and then calls
 * trimToSize, which removes the eldest entries one per locked step; get counts hits and misses,
 * and toString reports them. Null keys and null values are rejected with NullPointerException.
 */
package com.tencent.mm.sdk.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V>
{
  /**
   * Built on first use and interned, then appended to the class name in the state-error message;
   * the other static strings below follow the same build-once pattern.
   */
  private static String classNameSuffix;
  private static String putNullMessage;
  private static String getNullMessage;
  private static String statsFormat;
  /**
   * Access-ordered, so iteration starts at the least recently read or written entry, which is the
   * one trimToSize evicts.
   */
  private LinkedHashMap<K, V> map;
  private int maxSize;
  /**
   * Entry count kept beside the map: put adds one and takes it back when a key is replaced, and
   * each eviction takes one away.
   */
  private int size;
  private int putCount;
  /**
   * hitCount and missCount are the inputs to the percentage shown by toString.
   */
  private int hitCount;
  private int missCount;
  private int evictionCount;

  public LruCache(int maxSize)
  {
    this.maxSize = maxSize;
    // Initial capacity 0 and the default load factor let the table grow on demand; the third
    // argument true selects access order rather than insertion order, which is what makes the
    // first entry the eldest.
    this.map = new LinkedHashMap<K, V>(0, 0.75F, true);
  }
  
  // Evicts the oldest entries until size is within maxSize.
  private void trimToSize(int maxSize)
  {
    // The lock is taken anew for each single eviction, so other threads can use the cache between
    // steps while a long trim runs.
    while (true)
    {
      synchronized (this)
      {
        // Consistency check: size must not be negative, and a non-zero size requires a non-empty
        // map; if either fails, the code below throws IllegalStateException naming the class.
        if ((this.size >= 0) && ((!this.map.isEmpty()) || (this.size == 0)))
        {
          // Example with maxSize 2: after putting a, b and c with no reads, size is 3, so a is
          // removed and the loop runs once more, finds size 2 and returns. With maxSize 0 the
          // entry just added is removed as well.
          if ((this.size > maxSize) && (!this.map.isEmpty()))
          {
            Map.Entry<K, V> entry = this.map.entrySet().iterator().next();
            K key = entry.getKey();
            entry.getValue();
            this.map.remove(key);
            // Keeps size in step with the map; otherwise the check above would eventually fail.
            this.size -= 1;
            this.evictionCount += 1;
            continue;
          }
          return;
        }
        StringBuilder builder = new StringBuilder().append(getClass().getName());
        if (classNameSuffix == null)
        {
          char[] cs = new char[44];
          cs[41] = ((char)(0xFFFFF526 ^ 0xFFFFF552));
          cs[3] = ((char)(cs[41] ^ 0xE));
          cs[6] = ((char)(cs[3] ^ 0x1C));
          cs[37] = ((char)(cs[41] ^ 0x11));
          cs[35] = ((char)(cs[6] ^ 0x46));
          cs[10] = ((char)(cs[35] ^ 0x49));
          cs[23] = ((char)(cs[37] ^ 0xC));
          cs[18] = ((char)(cs[6] ^ 0x12));
          cs[22] = ((char)(cs[41] ^ 0x54));
          cs[42] = ((char)(cs[41] ^ 0x7));
          cs[0] = ((char)(cs[3] ^ 0x54));
          cs[11] = ((char)(cs[41] ^ 0x7));
          cs[21] = ((char)(cs[0] ^ 0x49));
          cs[19] = ((char)(cs[18] ^ 0x1D));
          cs[15] = ((char)(cs[3] ^ 0xA));
          cs[9] = ((char)(cs[19] ^ 0x49));
          cs[7] = ((char)(cs[11] ^ 0x5B));
          cs[17] = ((char)(cs[11] ^ 0x1));
          cs[39] = ((char)(cs[22] ^ 0x55));
          cs[27] = ((char)(cs[22] ^ 0x4E));
          cs[38] = ((char)(cs[41] ^ 0x7));
          cs[14] = ((char)(cs[37] ^ 0x0));
          cs[31] = ((char)(cs[14] ^ 0x11));
          cs[2] = ((char)(cs[27] ^ 0x7));
          cs[1] = ((char)(cs[6] ^ 0x15));
          cs[33] = ((char)(cs[31] ^ 0x1A));
          cs[30] = ((char)(cs[38] ^ 0x0));
          cs[12] = ((char)(cs[0] ^ 0xE));
          cs[26] = ((char)(cs[23] ^ 0x6));
          cs[16] = ((char)(cs[30] ^ 0x1C));
          cs[29] = ((char)(cs[23] ^ 0x0));
          cs[36] = ((char)(cs[39] ^ 0x7));
          cs[40] = ((char)(cs[30] ^ 0x1F));
          cs[28] = ((char)(cs[1] ^ 0x0));
          cs[25] = ((char)(cs[18] ^ 0x17));
          cs[43] = ((char)(cs[0] ^ 0xF));
          cs[24] = ((char)(cs[12] ^ 0x4E));
          cs[4] = ((char)(cs[41] ^ 0x11));
          cs[32] = ((char)(cs[28] ^ 0x16));
          cs[8] = ((char)(cs[39] ^ 0x5C));
          cs[13] = ((char)(cs[1] ^ 0x1));
          cs[5] = ((char)(cs[29] ^ 0x26));
          cs[34] = ((char)(cs[2] ^ 0x1D));
          cs[20] = ((char)(cs[16] ^ 0x1));
          classNameSuffix = new String(cs).intern();
        }
        String message = builder.append(classNameSuffix).toString();
        throw new IllegalStateException(message);
      }
    }
  }
  
  /**
   * Reports presence without touching the hit and miss counters.
   */
  public final synchronized boolean contains(K key)
  {
    return this.map.containsKey(key);
  }
  
  /**
   * Returns the cached value or null on a miss; a hit also moves the entry to the most recent end
   * of the access order, delaying its eviction. A null key throws NullPointerException instead of
   * counting as a miss.
   */
  public final V get(K key)
  {
    if (key != null)
    {
      synchronized (this)
      {
        V value = this.map.get(key);
        if (value != null)
        {
          this.hitCount += 1;
          return value;
        }
        this.missCount += 1;
      }
      return null;
    }
    if (getNullMessage == null)
    {
      char[] cs = new char[11];
      cs[8] = ((char)(0x568B ^ 0x56FE));
      cs[9] = ((char)(cs[8] ^ 0x19));
      cs[6] = ((char)(cs[8] ^ 0x55));
      cs[0] = ((char)(cs[8] ^ 0x1E));
      cs[1] = ((char)(cs[8] ^ 0x10));
      cs[7] = ((char)(cs[9] ^ 0x2));
      cs[5] = ((char)(cs[8] ^ 0x48));
      cs[2] = ((char)(cs[6] ^ 0x59));
      cs[10] = ((char)(cs[7] ^ 0x2));
      cs[3] = ((char)(cs[5] ^ 0x1D));
      cs[4] = ((char)(cs[1] ^ 0x58));
      getNullMessage = new String(cs).intern();
    }
    throw new NullPointerException(getNullMessage);
  }
  
  /**
   * Stores value under key and returns the value it replaced, or null when the key was new;
   * replacing also makes the key most recent. Trimming runs after the lock is released, so the new
   * entry may already be evicted when put returns, as always happens when maxSize is 0.
   */
  public final V put(K key, V value)
  {
    // Either null rejects the call before any counter or the map changes.
    if ((key == null) || (value == null))
    {
      if (putNullMessage == null)
      {
        char[] cs = new char[28];
        cs[10] = ((char)(0x4678 ^ 0x4614));
        cs[9] = ((char)(cs[10] ^ 0x0));
        cs[0] = ((char)(cs[9] ^ 0x7));
        cs[17] = ((char)(cs[0] ^ 0x7));
        cs[8] = ((char)(cs[9] ^ 0x19));
        cs[5] = ((char)(cs[8] ^ 0x48));
        cs[20] = ((char)(cs[5] ^ 0x1D));
        cs[14] = ((char)(cs[5] ^ 0x1D));
        cs[16] = ((char)(cs[20] ^ 0x41));
        cs[2] = ((char)(cs[14] ^ 0x59));
        cs[26] = ((char)(cs[14] ^ 0x4C));
        cs[22] = ((char)(cs[8] ^ 0x48));
        cs[4] = ((char)(cs[20] ^ 0x1D));
        cs[7] = ((char)(cs[17] ^ 0x2));
        cs[12] = ((char)(cs[16] ^ 0x1D));
        cs[3] = ((char)(cs[0] ^ 0x4B));
        cs[11] = ((char)(cs[10] ^ 0x4C));
        cs[25] = ((char)(cs[2] ^ 0xC));
        cs[27] = ((char)(cs[11] ^ 0x4C));
        cs[6] = ((char)(cs[9] ^ 0x4C));
        cs[13] = ((char)(cs[11] ^ 0x5C));
        cs[1] = ((char)(cs[22] ^ 0x58));
        cs[24] = ((char)(cs[1] ^ 0xB));
        cs[19] = ((char)(cs[27] ^ 0x9));
        cs[21] = ((char)(cs[5] ^ 0x0));
        cs[23] = ((char)(cs[17] ^ 0x4C));
        cs[18] = ((char)(cs[24] ^ 0x1B));
        cs[15] = ((char)(cs[1] ^ 0x13));
        putNullMessage = new String(cs).intern();
      }
      throw new NullPointerException(putNullMessage);
    }
    V previous;
    synchronized (this)
    {
      this.putCount += 1;
      // Counted up first and taken back below if map.put reports an existing key, so a replacement
      // leaves size unchanged.
      this.size += 1;
      previous = this.map.put(key, value);
      if (previous != null)
      {
        this.size -= 1;
      }
    }
    // Must run after size is updated, so that the new entry is counted against the limit.
    trimToSize(this.maxSize);
    
    return previous;
  }
  
  /**
   * Applies the format string to maxSize, hits, misses and hit percentage, in that order.
   */
  public final synchronized String toString()
  {
    int hitCount = this.hitCount;
    int totalCount = this.missCount + hitCount;
    // Integer percentage rounded down: 3 hits and 1 miss give 300 / 4 = 75; with no lookups yet
    // the division is skipped and 0 is used.
    int hitPercent = totalCount != 0 ? hitCount * 100 / totalCount : 0;
    if (statsFormat == null)
    {
      char[] cs = new char[51];
      cs[36] = ((char)(0xFFFF8E3F ^ 0xFFFF8E5B));
      cs[6] = ((char)(cs[36] ^ 0xC));
      cs[20] = ((char)(cs[6] ^ 0x0));
      cs[5] = ((char)(cs[20] ^ 0xB));
      cs[43] = ((char)(cs[6] ^ 0x1C));
      cs[2] = ((char)(cs[20] ^ 0x1D));
      cs[21] = ((char)(cs[5] ^ 0xA));
      cs[1] = ((char)(cs[20] ^ 0x1A));
      cs[14] = ((char)(cs[2] ^ 0xF));
      cs[46] = ((char)(cs[14] ^ 0x5F));
      cs[24] = ((char)(cs[36] ^ 0x59));
      cs[3] = ((char)(cs[2] ^ 0x36));
      cs[34] = ((char)(cs[36] ^ 0x59));
      cs[23] = ((char)(cs[43] ^ 0x7));
      cs[38] = ((char)(cs[14] ^ 0x12));
      cs[15] = ((char)(cs[23] ^ 0x16));
      cs[4] = ((char)(cs[34] ^ 0x5C));
      cs[8] = ((char)(cs[34] ^ 0x66));
      cs[22] = ((char)(cs[24] ^ 0x49));
      cs[0] = ((char)(cs[8] ^ 0x17));
      cs[29] = ((char)(cs[6] ^ 0x1));
      cs[30] = ((char)(cs[22] ^ 0x7));
      cs[44] = ((char)(cs[24] ^ 0x58));
      cs[9] = ((char)(cs[21] ^ 0x4));
      cs[11] = ((char)(cs[14] ^ 0x2));
      cs[28] = ((char)(cs[20] ^ 0x5));
      cs[42] = ((char)(cs[6] ^ 0x9));
      cs[33] = ((char)(cs[15] ^ 0x16));
      cs[18] = ((char)(cs[22] ^ 0x10));
      cs[49] = ((char)(cs[9] ^ 0x48));
      cs[19] = ((char)(cs[42] ^ 0x4D));
      cs[48] = ((char)(cs[9] ^ 0x48));
      cs[40] = ((char)(cs[0] ^ 0x38));
      cs[39] = ((char)(cs[6] ^ 0x1));
      cs[13] = ((char)(cs[20] ^ 0x1));
      cs[17] = ((char)(cs[15] ^ 0x40));
      cs[41] = ((char)(cs[9] ^ 0x3F));
      cs[31] = ((char)(cs[46] ^ 0x56));
      cs[37] = ((char)(cs[30] ^ 0x5F));
      cs[10] = ((char)(cs[1] ^ 0x13));
      cs[16] = ((char)(cs[18] ^ 0x59));
      cs[47] = ((char)(cs[28] ^ 0x9));
      cs[12] = ((char)(cs[36] ^ 0x37));
      cs[27] = ((char)(cs[48] ^ 0x9));
      cs[25] = ((char)(cs[40] ^ 0x51));
      cs[32] = ((char)(cs[43] ^ 0x11));
      cs[35] = ((char)(cs[30] ^ 0x56));
      cs[45] = ((char)(cs[25] ^ 0x18));
      cs[7] = ((char)(cs[34] ^ 0x58));
      cs[50] = ((char)(cs[35] ^ 0x78));
      cs[26] = ((char)(cs[48] ^ 0x41));
      statsFormat = new String(cs).intern();
    }
    return String.format(statsFormat, new Object[] { Integer.valueOf(this.maxSize), Integer.valueOf(this.hitCount), Integer.valueOf(this.missCount), Integer.valueOf(hitPercent) });
  }
}
