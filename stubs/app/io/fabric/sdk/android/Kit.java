// Stand-in for Fabric's Kit (the base of Crashlytics).
package io.fabric.sdk.android;

public abstract class Kit {
}
