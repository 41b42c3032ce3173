/*
 * Immutable record built by the scan tasks and shown by DetectedAdapter; type decides which of
 * packageName and path the screens read.
 */
package com.gpaddy.model;

/**
 * A scanned item whose hash is in the signature list: an installed app (its package name and APK
 * path) or a file (its path).
 */
public class Threat {
    public static final int TYPE_APPLICATION = 0;
    public static final int TYPE_FILE = 1;
    private final int type;
    private final String name;
    /**
     * Null for files, since VirusScanTask passes none for them.
     */
    private final String packageName;
    /**
     * The file that is hashed: the APK for an app, the file itself otherwise.
     */
    private final String path;

    public Threat(int type, String name, String packageName, String path) {
        this.type = type;
        this.name = name;
        this.packageName = packageName;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }
}
