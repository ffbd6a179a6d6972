/*
 * Lets the SDK read the ADVendorType of any vendor description it is given.
 */
package com.norrovex.adbase.builder;

import com.norrovex.adbase.type.ADVendorType;

public interface IVendor {
    ADVendorType getVendorType();
}
