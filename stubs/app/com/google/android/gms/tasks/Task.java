// Stand-in for Google Play services' Task: completes once (see TaskCompletionSource); listeners run on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized Exception getException() { return exception; }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // The real Task throws RuntimeExecutionException, a RuntimeException subclass; callers
        // catching that type miss this plain one.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        successListeners.add(listener);
        if (complete) dispatch();
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete) dispatch();
        return this;
    }

    synchronized boolean complete(TResult r, Exception e) {
        if (complete) return false;
        complete = true;
        result = r;
        exception = e;
        dispatch();
        return true;
    }

    private void dispatch() {
        final List<OnSuccessListener<? super TResult>> s = new ArrayList<>(successListeners);
        final List<OnFailureListener> f = new ArrayList<>(failureListeners);
        successListeners.clear();
        failureListeners.clear();
        final TResult r = result;
        final Exception e = exception;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) for (OnSuccessListener<? super TResult> l : s) l.onSuccess(r);
                else for (OnFailureListener l : f) l.onFailure(e);
            }
        });
    }
}
