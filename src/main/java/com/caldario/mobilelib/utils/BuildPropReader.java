/*
 * Loads the system build.prop file from the Android root directory into one Properties object,
 * then answers key and value lookups against that single shared copy.
 */
package com.caldario.mobilelib.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildPropReader {
    private static BuildPropReader instance;
    private final Properties properties = new Properties();

    private BuildPropReader() throws IOException {
        try (FileInputStream in = new FileInputStream(
                new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }
    
    /**
     * The reader is created on the first call. If reading the file throws, the stack trace is
     * printed and null is returned, and the next call tries to load the file again.
     */
    public static BuildPropReader getInstance() {
        if (instance == null) {
           try {
                instance = new BuildPropReader();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    } 

    public boolean containsKey(Object key) {
        return properties.containsKey(key);
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }
}
