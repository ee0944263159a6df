// Stand-in for HelpShift's InstallConfig (support service, not served here): install options.
package com.helpshift;

/**
 * Holds only the in-app notification flag, whereas Helpshift's real builder offers many more
 * install options.
 */
public final class InstallConfig {

    final boolean enableInAppNotification;

    private InstallConfig(boolean enableInAppNotification) {
        this.enableInAppNotification = enableInAppNotification;
    }

    public static final class Builder {
        private boolean enableInAppNotification;

        public Builder setEnableInAppNotification(boolean enable) {
            enableInAppNotification = enable;
            return this;
        }

        public InstallConfig build() {
            return new InstallConfig(enableInAppNotification);
        }
    }
}
