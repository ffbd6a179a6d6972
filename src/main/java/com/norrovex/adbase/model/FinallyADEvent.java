package com.norrovex.adbase.model;

/**
 * Outcome of one load attempt, shared by a loader and its callback.
 */
public class FinallyADEvent {
    public boolean isFinallyError;
    public boolean hasOnceADSucceed;
}
