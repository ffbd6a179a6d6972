// Stand-in for the CSJ (Pangle/穿山甲) ad SDK module's loader: a placeholder ad from StubADTypeLoader.
package com.norrovex.ad.csj;

import com.norrovex.ad.StubADTypeLoader;
import com.norrovex.adbase.type.ADVendorType;

public class CSJADTypeLoader extends StubADTypeLoader {
    public CSJADTypeLoader() {
        super(ADVendorType.CSJ, 0xFF2E7D32);
    }
}
