// Stand-in for the MSA (MIIT) OAID SDK's IdSupplier: the device identifiers handed to the listener.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
