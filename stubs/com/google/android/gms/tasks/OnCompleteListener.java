/* Stand-in for Play services' OnCompleteListener (Google's Maven repository only). */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
