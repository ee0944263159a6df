// Stand-in for HelpShift's ApiConfig (support service, not served here): options of a support screen.
package com.helpshift.support;

/**
 * Carries only the email and full-privacy flags, whereas Helpshift's real ApiConfig builder has
 * many more options.
 */
public final class ApiConfig {

    final boolean requireEmail;
    final boolean enableFullPrivacy;

    private ApiConfig(boolean requireEmail, boolean enableFullPrivacy) {
        this.requireEmail = requireEmail;
        this.enableFullPrivacy = enableFullPrivacy;
    }

    public static final class Builder {
        private boolean requireEmail;
        private boolean enableFullPrivacy;

        public Builder setRequireEmail(boolean requireEmail) {
            this.requireEmail = requireEmail;
            return this;
        }

        public Builder setEnableFullPrivacy(boolean enableFullPrivacy) {
            this.enableFullPrivacy = enableFullPrivacy;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(requireEmail, enableFullPrivacy);
        }
    }
}
