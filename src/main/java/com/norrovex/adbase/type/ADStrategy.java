/*
 * Ad strategy modes; under STRATIFIED_PRIORITY BaseStrategy honours the server close flag.
 */
package com.norrovex.adbase.type;

public enum ADStrategy {
    STRATIFIED_PRIORITY
}
