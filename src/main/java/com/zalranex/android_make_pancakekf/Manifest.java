package com.zalranex.android_make_pancakekf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public final static class permission {
        /**
         * Permission name prefixed with the app package.
         */
        public static final String C2D_MESSAGE = "com.zalranex.android_make_pancakekf.permission.C2D_MESSAGE";
    }
}
