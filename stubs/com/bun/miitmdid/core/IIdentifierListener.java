// Stand-in for the MSA (MIIT) OAID SDK's IIdentifierListener: receives the identifier supplier.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
