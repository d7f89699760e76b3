// Stand-in for Huawei Scan Kit's HmsScan (com.huawei.hms.ml.scan): one decoded code and its text.
package com.huawei.hms.ml.scan;

public class HmsScan {
    private final String originalValue;
    public String showResult;

    public HmsScan(String value) {
        originalValue = value;
        showResult = value;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
