/*
 * A plain holder of an app's details, filled through setters and read by the app manager's rows.
 * Each field keeps its Java default (null, 0 or false) until its setter runs, so a row bound
 * before setName or setIcon shows nothing for it.
 */
package com.belnevio.boosterclean.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the app manager lists it; size is in bytes.
 */
public class AppInfo {
    private Drawable icon;
    private int uid;
    private boolean userApp;
    private boolean internalStorage;
    private String name;
    private String packageName;
    private String version;
    /**
     * Bytes, as SizeFormatter.formatSize expects. A long, so sizes over 2 GB fit.
     */
    private long size;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setInternalStorage(boolean internalStorage) {
        this.internalStorage = internalStorage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
