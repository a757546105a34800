/*
 * Immutable version info from the account platform: the lowest accepted versionCode and the link
 * to update from.
 */
package com.dorvafen.xsanguo.task;

/**
 * 账号平台的版本信息
 */
public class YhtResponse {

    private final int minVersionCode;
    private final String updateUrl;

    public YhtResponse(int minVersionCode, String updateUrl) {
        this.minVersionCode = minVersionCode;
        this.updateUrl = updateUrl;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
