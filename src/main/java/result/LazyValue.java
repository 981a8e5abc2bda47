package result;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.k0_2;

import java.io.Serializable;

import app.tone.ViewProvider;
import function.Producer;

public final class LazyValue implements Serializable {
    public Producer initializer;
    public volatile Object cachedValue;
    public final Object lock;

    public LazyValue(ViewProvider initializer) {
        this.initializer = initializer;
        // The identity of c0_2.g marks "not computed yet", so a produced null is cached like any
        // other value.
        this.cachedValue = c0_2.g;
        this.lock = this;
    }

    public final Object getValue() {
        Object value = this.cachedValue;
        c0_2 uninitialized = c0_2.g;
        if (value != uninitialized) {
            return value;
        } else {
            synchronized (this.lock) {
                // Re-read under the lock, because another thread may have finished while this one
                // waited. Producing again would replace its value.
                value = this.cachedValue;
                if (value == uninitialized) {
                    Producer producer = this.initializer;
                    if (producer == null) {
                        NullPointerException e = new NullPointerException();
                        k0_2.w0(e);
                        throw e;
                    }

                    value = producer.produce();
                    // If produce throws, the value and initializer stay unchanged and the next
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
        if (this.cachedValue != c0_2.g) {
            text = String.valueOf(this.getValue());
        } else {
            text = "Lazy value not initialized yet.";
        }

        return text;
    }
}
