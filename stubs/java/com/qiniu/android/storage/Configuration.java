// Stand-in for the Qiniu SDK's Configuration (com.qiniu.android.storage): upload settings. The stand-in
// UploadManager sends one request to the app's own server, so only the timeouts are acted on.
package com.qiniu.android.storage;

public final class Configuration {
    final int connectTimeout;
    final int responseTimeout;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
    }

    public static final class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 10;

        /** Seconds. */
        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean useConcurrentResumeUpload) {
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
