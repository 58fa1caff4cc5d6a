/*
 * Holds custom permission name constants, each prefixed with the app's package, in a nested
 * permission class.
 */
package com.zalberia.doorknowquestionbank;

public final class Manifest {

    public static final class permission {

        /**
         * 小米推送权限
         */
        public static final String MIPUSH_RECEIVE = "com.zalberia.doorknowquestionbank.permission.MIPUSH_RECEIVE";

        /**
         * Shares the package prefix used by the push receive permission above.
         */
        public static final String C2D_MESSAGE = "com.zalberia.doorknowquestionbank.permission.C2D_MESSAGE";
    }

}
