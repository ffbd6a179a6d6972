// Stand-in for AndroidAutoSize's marker interface that excludes an activity from density adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
