/*
 * Lazily creates and caches five PreferenceStore instances for the whole process, each with its
 * own name and integer argument. All getters are static synchronized, so they share the lock on
 * SharedStores.class and no store is built twice concurrently; a failed construction is swallowed,
 * the getter returns null, and the next call tries again.
 */
package com.evlara.customize.constants.store;

import android.content.Context;

import com.evlara.customize.util.storage.PreferenceStore;

public class SharedStores extends PreferenceStore
{
    private static PreferenceStore primaryStore;
    private static PreferenceStore secondaryStore;
    private static PreferenceStore tertiaryStore;
    private static PreferenceStore quaternaryStore;
    private static PreferenceStore quinaryStore;

    public static synchronized PreferenceStore getPrimary(Context ctx)
    {
        try {
            if (primaryStore == null) {
                // The application context is passed so the cached store does not hold the caller's
                // context; the first three getters do this.
                primaryStore = new PreferenceStore(ctx.getApplicationContext(), "wsUL1uCdKvjD", 1);
            }
        } catch (Throwable th) {}
        return primaryStore;
    }

    public static synchronized PreferenceStore getSecondary(Context ctx)
    {
        try {
            if (secondaryStore == null) {
                secondaryStore = new PreferenceStore(ctx.getApplicationContext(), "T1oX0rhhuXWt", 1);
            }
        } catch (Throwable th) {}
        return secondaryStore;
    }

    public static synchronized PreferenceStore getTertiary(Context ctx)
    {
        try {
            if (tertiaryStore == null) {
                tertiaryStore = new PreferenceStore(ctx.getApplicationContext(), "P15pKIjsm64m", 5);
            }
        } catch (Throwable th) {}
        return tertiaryStore;
    }

    public static synchronized PreferenceStore getQuaternary(Context ctx)
    {
        try {
            if (quaternaryStore == null) {
                // This getter and getQuinary pass ctx as given rather than its application
                // context.
                quaternaryStore = new PreferenceStore(ctx, "XKwVoK0huy3R", 2);
            }
        } catch (Throwable th) {}
        return quaternaryStore;
    }

    public static synchronized PreferenceStore getQuinary(Context ctx) {
        try {
            if (quinaryStore == null) {
                quinaryStore = new PreferenceStore(ctx, "wIU6pTyUBYWX", 3);
            }
        } catch (Throwable th) {}
        return quinaryStore;
    }

    /**
     * Protected so only subclasses can construct it; the super call passes a null context and
     * name.
     */
    protected SharedStores()
    {
        super(null, null, 0);
    }
}
