package result;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import app.tone.ViewProvider;
import functions.Action0;

public final class LazyValue implements Serializable {
    private static final Object UNINITIALIZED = new Object();

    public Action0 initializer;
    public volatile Object cachedValue;
    public final Object lock;

    public LazyValue(ViewProvider initializer) {
        this.initializer = initializer;
        // The identity of UNINITIALIZED marks "not computed yet", so a produced null is cached like any
        // other value.
        this.cachedValue = UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue() {
        Object value = this.cachedValue;
        Object uninitialized = UNINITIALIZED;
        if (value != uninitialized) {
            return value;
        } else {
            synchronized (this.lock) {
                // Re-read under the lock, because another thread may have finished while this one
                // waited. Producing again would replace its value.
                value = this.cachedValue;
                if (value == uninitialized) {
                    Action0 producer = this.initializer;
                    if (producer == null) {
                        Intrinsics.throwJavaNpe();
                    }

                    value = producer.invoke();
                    // If invoke throws, the value and initializer stay unchanged and the next
                    // call tries again. Dropping the initializer afterwards releases it once it is
                    // no longer needed.
                    this.cachedValue = value;
                    this.initializer = null;
                }
            }

            return value;
        }
    }

    @Override
    public final String toString() {
        String text;
        // This only reads a value that is already computed, so printing never runs the producer.
        if (this.cachedValue != UNINITIALIZED) {
            text = String.valueOf(this.getValue());
        } else {
            text = "Lazy value not initialized yet.";
        }

        return text;
    }
}
