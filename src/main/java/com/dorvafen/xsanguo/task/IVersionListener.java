/*
 * Callback for VersionCheck, called only when the installed version meets the minimum.
 */
package com.dorvafen.xsanguo.task;

public interface IVersionListener {

    void onVersionOK();
}
