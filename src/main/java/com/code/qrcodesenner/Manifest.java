/*
 * Exposes a single permission name as a string constant, nested in a class named permission.
 */
package com.code.qrcodesenner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.code.qrcodescnner.permission.C2D_MESSAGE";
    }
}
