package com.evlara.customize.util.storage;

import android.content.Context;

/**
 * A named preference file with its mode; the file opens when it is first used.
 */
public class PreferenceStore {
    protected final Context context;
    protected final String name;
    protected final int mode;

    public PreferenceStore(Context context, String name, int mode) {
        this.context = context;
        this.name = name;
        this.mode = mode;
    }
}
