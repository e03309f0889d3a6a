// Stand-in for the User Messaging Platform's ConsentRequestParameters: the options of a consent
// information request (the stand-in's update never needs them).
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
