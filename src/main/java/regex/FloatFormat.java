/*
 * Holds one compiled pattern for numeric text. It allows characters 0x00 to 0x20 on either side
 * and an optional sign. It then takes NaN, Infinity, a decimal with an optional exponent, or a hex
 * number with a binary p exponent, and an optional f or d suffix.
 */
package regex;

/**
 * The text that Double.parseDouble accepts, as the JDK's Double.valueOf documentation gives it.
 */
public final class FloatFormat {
    private static final String DIGITS = "(\\p{Digit}+)";
    private static final String HEX_DIGITS = "(\\p{XDigit}+)";
    private static final String EXP = "[eE][+-]?" + DIGITS;

    public static final RegexWrapper regex = new RegexWrapper(
            "[\\x00-\\x20]*[+-]?(NaN|Infinity|(((" + DIGITS + "(\\.)?(" + DIGITS + "?)(" + EXP + ")?)|"
            + "(\\.(" + DIGITS + ")(" + EXP + ")?)|"
            + "((" + "(0[xX]" + HEX_DIGITS + "(\\.)?)|(0[xX]" + HEX_DIGITS + "?(\\.)" + HEX_DIGITS + ")"
            + ")[pP][+-]?" + DIGITS + "))[fFdD]?))[\\x00-\\x20]*");

    private FloatFormat() {
    }
}
