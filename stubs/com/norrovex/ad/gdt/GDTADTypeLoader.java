// Stand-in for the GDT (Tencent 优量汇) ad SDK module's loader: a placeholder ad from StubADTypeLoader.
package com.norrovex.ad.gdt;

import com.norrovex.ad.StubADTypeLoader;
import com.norrovex.adbase.type.ADVendorType;

public class GDTADTypeLoader extends StubADTypeLoader {
    public GDTADTypeLoader() {
        super(ADVendorType.GDT, 0xFF1565C0);
    }
}
