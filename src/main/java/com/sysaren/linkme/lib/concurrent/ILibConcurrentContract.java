/*
 * Process-wide task runner: Factory creates one LibConcurrentContractImpl when the class loads,
 * and every getSingleInstance caller shares it.
 */
package com.sysaren.linkme.lib.concurrent;

import com.sysaren.linkme.lib.concurrent.forbidden.LibConcurrentContractImpl;

public interface ILibConcurrentContract {

    void submit(Runnable runnable);

    class Factory {
        private static ILibConcurrentContract instance = new LibConcurrentContractImpl();

        public static ILibConcurrentContract getSingleInstance() {
            return instance;
        }
    }
}
