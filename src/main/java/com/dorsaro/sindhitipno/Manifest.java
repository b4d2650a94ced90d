/*
 * Defines the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.dorsaro.sindhitipno;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorsaro.sindhitipno.permission.C2D_MESSAGE";
    }
}
