/*
 * Gson fills these fields from the JSON reply; isOK treats code 0 as success.
 */
package com.sysaren.linkme.lib.bisnet;

public class PAResponse {

    public int code;
    public String msg;

    public boolean isOK() {
        return code == 0;
    }
}
