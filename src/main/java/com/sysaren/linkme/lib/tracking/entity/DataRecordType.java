package com.sysaren.linkme.lib.tracking.entity;

public class DataRecordType {

    // Level of the records that are uploaded first, whatever the network.
    public static final int levelTop = 1;
}
