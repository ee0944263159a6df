// Stand-in for HelpShift's All provider (support service, not served here): the set of HelpShift
// features handed to Core.init.
package com.helpshift;

public final class All {

    private static final All instance = new All();

    private All() {
    }

    public static All getInstance() {
        return instance;
    }
}
