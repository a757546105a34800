/*
 * Callback for YhtService: the parsed version info, or the failure text.
 */
package com.dorvafen.xsanguo.task;

public interface IYhtResponseListener {

    void onYhtResponse(YhtResponse res);

    void onYhtFailed(String errMsg);
}
