package com.sysaren.linkme.immutable;

public class Environment {

    // Staging when the JVM runs with -Dlinkme.env=stg.
    public static boolean isStg() {
        return "stg".equals(System.getProperty("linkme.env"));
    }
}
