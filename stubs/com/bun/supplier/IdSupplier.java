// Stand-in for the MIIT/MSA device-id SDK's id holder.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
