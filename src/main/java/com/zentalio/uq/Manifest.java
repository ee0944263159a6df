/*
 * Holds one custom permission name as a constant inside a nested permission class.
 */
package com.zentalio.uq;

public final class Manifest {
     public static final class permission {
         public static final String RECEIVE="com.vallabex.notification.RECEIVE";
     }
}
