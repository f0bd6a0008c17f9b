// Stand-in for the ad SDK's ad request params: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final BackUrlInfo backUrlInfo;
    private final int splashOrientation;
    private final int videoPolicy;
    private final int refreshIntervalSeconds;

    private AdParams(Builder b) {
        this.positionId = b.positionId;
        this.fetchTimeout = b.fetchTimeout;
        this.backUrlInfo = b.backUrlInfo;
        this.splashOrientation = b.splashOrientation;
        this.videoPolicy = b.videoPolicy;
        this.refreshIntervalSeconds = b.refreshIntervalSeconds;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private BackUrlInfo backUrlInfo;
        private int splashOrientation;
        private int videoPolicy;
        private int refreshIntervalSeconds;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
