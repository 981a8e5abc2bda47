/*
 * Compiles a regular expression once and keeps the resulting Pattern.
 */
package regex;

import java.util.regex.Pattern;

/**
 * コンパイル済みの正規表現
 */
public final class RegexWrapper {
    public final Pattern pattern;

    public RegexWrapper(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
