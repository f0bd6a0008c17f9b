// Stand-in for the ad SDK's ad request params: a plain placeholder so the app's code runs; not the real SDK.
// It keeps only the position id, the one value that the stand-in ads read.
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
