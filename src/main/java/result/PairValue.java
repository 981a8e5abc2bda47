/*
 * Immutable, serializable holder for two values of any type, with value equality. Equality,
 * hashing and text all accept null in either slot.
 */
package result;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PairValue implements Serializable {
    public final Object first;
    public final Object second;

    public PairValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PairValue)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.first, ((PairValue) other).first) && Intrinsics.areEqual(this.second, ((PairValue) other).second);
        }
    }

    @Override
    public final int hashCode() {
        Object firstValue = this.first;
        int secondHash = 0;
        // Hash is 31 times the first hash plus the second, with null counting as 0. For example,
        // hashes 2 and 5 give 2*31+5 = 67, and (null, null) gives 0.
        int firstPart = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        Object secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }

        return firstPart + secondHash;
    }

    @Override
    public final String toString() {
        String firstText = String.valueOf(this.first);
        String secondText = String.valueOf(this.second);
        // String.valueOf prints null slots as the text null, so ("a", null) renders as (a, null).
        return "(" + firstText + ", " + secondText + ')';
    }
}
