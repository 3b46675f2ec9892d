package com.belnevio.boosterclean;

import android.graphics.Typeface;

/**
 * Typefaces shared by the screens. No font file ships with the app, so each is a system typeface.
 */
public class AppTypefaces {

    /**
     * These are plain static fields, so a screen that reassigns one changes it for every screen
     * that reads it afterwards.
     */
    public static Typeface typeface = Typeface.DEFAULT;
    public static Typeface primaryTypeface = Typeface.SANS_SERIF;
    public static Typeface secondaryTypeface = Typeface.DEFAULT_BOLD;
    public static Typeface textTypeface = Typeface.SANS_SERIF;
    public static Typeface numberTypeface = Typeface.DEFAULT_BOLD;
}
