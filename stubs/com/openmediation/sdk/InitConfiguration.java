/*
 * Stand-in for the OpenMediation SDK (the ad service is not rebuilt).
 */
package com.openmediation.sdk;

import java.util.Arrays;
import java.util.List;

public class InitConfiguration {
    final String appKey;
    final List<OmAds.AD_TYPE> preloadAdTypes;

    private InitConfiguration(String appKey, List<OmAds.AD_TYPE> preloadAdTypes) {
        this.appKey = appKey;
        this.preloadAdTypes = preloadAdTypes;
    }

    public static class Builder {
        private String appKey = "";
        private List<OmAds.AD_TYPE> preloadAdTypes = Arrays.asList();

        public Builder appKey(String key) {
            appKey = key;
            return this;
        }

        public Builder preloadAdTypes(OmAds.AD_TYPE... types) {
            preloadAdTypes = Arrays.asList(types);
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(appKey, preloadAdTypes);
        }
    }
}
