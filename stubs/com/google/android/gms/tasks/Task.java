// Stand-in for the Google Play services Tasks library (not served here): only the members this project calls.
package com.google.android.gms.tasks;

/** A task that is already complete, with a result or an exception (see Tasks). */
public abstract class Task<TResult> {
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
