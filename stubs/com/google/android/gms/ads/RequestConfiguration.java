/*
 * Stand-in for the ad SDK (ad services are not rebuilt): a configuration that nothing reads,
 * since no ad is requested.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
