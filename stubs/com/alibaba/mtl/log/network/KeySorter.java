package com.alibaba.mtl.log.network;

import java.util.Arrays;
import java.util.Collections;

/** Stand-in for the analytics SDK's key sorter for signed request parameters. */
public class KeySorter {
    private static final KeySorter instance = new KeySorter();

    public static KeySorter getInstance() {
        return instance;
    }

    public String[] sort(String[] keys, boolean ascending) {
        String[] sorted = keys.clone();
        Arrays.sort(sorted, ascending ? null : Collections.<String>reverseOrder());
        return sorted;
    }
}
