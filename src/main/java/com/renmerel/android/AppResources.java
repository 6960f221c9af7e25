package com.renmerel.android;

/**
 * Resource ids the widgets read under their own names.
 */
public final class AppResources {

    /**
     * Attribute sets of the custom views.
     */
    public static final class Styleable {
        /**
         * RenmeRelTextView's attributes; index 0 is its float height ratio.
         */
        public static final int[] renmerel = R.styleable.RenmeRelTextView;
    }
}
