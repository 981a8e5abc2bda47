/*
 * Wraps a Throwable as a serializable failure value whose equality, hash and text come from that
 * error.
 */
package result;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class FailureResult implements Serializable {
    public final Throwable error;

    public FailureResult(Throwable error) {
        this.error = error;
    }

    /**
     * Throwable keeps identity equality, so two separately created exceptions compare unequal.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof FailureResult && Intrinsics.areEqual(this.error, ((FailureResult) other).error);
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.error + ')';
    }
}
