/*
 * A callback that takes one untyped argument and returns an untyped result.
 */
package functions;

/**
 * 引数1つの関数
 */
public interface Action1 {
    Object invoke(Object value);
}
