/*
 * An immutable record of one call's number, name, type and date, all kept as strings. The
 * constructor sets every field, and none is exposed.
 */
package com.belnevio.boosterclean.model;

/**
 * One call read from the call log.
 */
public class CallLogEntry {
    private final String number;
    private final String name;
    private final String type;
    private final String date;

    public CallLogEntry(String number, String name, String type, String date) {
        this.number = number;
        this.name = name;
        this.type = type;
        this.date = date;
    }
}
