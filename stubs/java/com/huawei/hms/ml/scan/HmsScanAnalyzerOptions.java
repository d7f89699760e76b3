// Stand-in for Huawei Scan Kit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan): decode options.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {
        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
