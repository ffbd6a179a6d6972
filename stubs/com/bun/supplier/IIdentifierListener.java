// Stand-in for the MIIT/MSA device-id SDK's result listener.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
