package com.rw.velocity;

public final class R {

    /**
     * Resource for strings
     */
    public static final class string {
        /**
         * Name of the application.
         */
        public static final int app_name = 2131689517;
    }
}
