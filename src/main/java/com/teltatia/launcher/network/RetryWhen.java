/*
 * retryWhen handler: every upstream error becomes either a delayed signal, which makes the source
 * resubscribe, or the error itself, which ends the stream.
 */
package com.teltatia.launcher.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retries a failed request up to maxRetries times, each after delaySeconds; then the error goes on.
 */
public class RetryWhen implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final long delaySeconds;
    private final int maxRetries;
    /**
     * Counts every error this instance sees and is never reset, so one instance allows maxRetries
     * retries in total.
     */
    private int retries;

    public RetryWhen(long delaySeconds, int maxRetries) {
        this.delaySeconds = delaySeconds;
        this.maxRetries = maxRetries;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable error) {
                // Example: maxRetries 3 with delay 2 gives errors 1 to 3 a 2-second wait and a
                // resubscription, and the 4th error is passed on; maxRetries 0 passes on the first
                // error.
                if (++retries <= maxRetries) {
                    return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                }
                return Observable.error(error);
            }
        });
    }
}
