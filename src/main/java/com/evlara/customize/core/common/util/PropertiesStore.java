/*
 * Reads and writes a java.util.Properties file by name under getFilesDir; I/O errors reach the
 * caller as IOException.
 */
package com.evlara.customize.core.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * A properties file in the app's private files.
 */
public class PropertiesStore {
    /** Empty when the file is not there yet. */
    public static Properties load(Context context, String name) throws IOException {
        Properties props = new Properties();
        File f = new File(context.getFilesDir(), name);
        // A missing file gives an empty set rather than an error, so a first run needs no setup.
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                props.load(in);
            }
        }
        return props;
    }

    public static void save(Context context, Properties props, String name) throws IOException {
        // Writing replaces the whole file, so load, change and save together to keep the other
        // keys.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            props.store(out, null);
        }
    }
}
