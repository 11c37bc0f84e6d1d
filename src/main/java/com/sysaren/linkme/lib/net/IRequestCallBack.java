/*
 * Gets one call per PARequest.exec, on a pool thread; response may be null.
 */
package com.sysaren.linkme.lib.net;

public interface IRequestCallBack<T> {

    void onResponse(BaseStatus status, T response);
}
