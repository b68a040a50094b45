package anetwork.channel.cache;

import java.io.Serializable;

/** Stand-in for the network SDK's HTTP response cache. */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void remove(String key);

    void clear();

    /** One cached response body. */
    class Entry implements Serializable {
        public byte[] data;
    }
}
