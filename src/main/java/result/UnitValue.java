/*
 * A single shared instance that stands for a result with no value.
 */
package result;

/**
 * 値を持たない結果
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
