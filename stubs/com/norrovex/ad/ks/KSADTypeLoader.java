// Stand-in for the Kuaishou ad SDK module's loader: a placeholder ad from StubADTypeLoader.
package com.norrovex.ad.ks;

import com.norrovex.ad.StubADTypeLoader;
import com.norrovex.adbase.type.ADVendorType;

public class KSADTypeLoader extends StubADTypeLoader {
    public KSADTypeLoader() {
        super(ADVendorType.KUAI_SHOU, 0xFFBF360C);
    }
}
