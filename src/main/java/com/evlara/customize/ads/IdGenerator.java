package com.evlara.customize.ads;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View ids for the views the SDK builds in code, clear of the ids aapt gives (0x7Fxxxxxx).
 */
public class IdGenerator {
    private static final AtomicInteger next = new AtomicInteger(1);

    public static int generateId() {
        int id;
        int newValue;
        do {
            id = next.get();
            newValue = id + 1 > 0x00FFFFFF ? 1 : id + 1;
        } while (!next.compareAndSet(id, newValue));
        return id;
    }
}
