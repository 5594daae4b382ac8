/* Stand-in for AeroGear's Callback (aerogear-android-core, not on Maven Central): a result or a failure. */
package org.jboss.aerogear.android.core;

public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(Exception e);
}
