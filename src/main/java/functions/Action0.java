/*
 * A callback that takes no arguments and returns an untyped result.
 */
package functions;

/**
 * 引数なしの関数
 */
public interface Action0 {
    Object invoke();
}
