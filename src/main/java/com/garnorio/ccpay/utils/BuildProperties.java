/*
 * Loads /system/build.prop into a Properties set once per instance and answers key lookups against
 * it. If the file does not exist the set stays empty, so containsKey returns false and getProperty
 * returns the default; read errors reach the caller as IOException from newInstance.
 */
package com.garnorio.ccpay.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统编译属性（/system/build.prop）
 */
public class BuildProperties {

    private final Properties mProperties = new Properties();

    private BuildProperties() throws IOException {
        File file = new File("/system/build.prop");
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                mProperties.load(in);
            } finally {
                // Closing in finally keeps a failed load from leaving the stream open.
                in.close();
            }
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public boolean containsKey(Object key) {
        return mProperties.containsKey(key);
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
