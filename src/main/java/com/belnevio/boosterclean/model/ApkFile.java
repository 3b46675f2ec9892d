package com.belnevio.boosterclean.model;

/**
 * A file found by the junk scan. The size is the length in bytes, as text.
 */
public class ApkFile {
    private final String name;
    /**
     * ApkListAdapter parses this with Long.parseLong, so it must be a whole number in decimal
     * digits.
     */
    private final String size;
    private final String path;
    private final String status;
    private final String extra;

    public ApkFile(String name, String size, String path, String status, String extra) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.status = status;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }
}
