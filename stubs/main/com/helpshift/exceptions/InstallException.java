// Stand-in for HelpShift's InstallException (support service, not served here): install refused.
package com.helpshift.exceptions;

public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }
}
