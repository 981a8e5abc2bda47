package closures;

/**
 * 関数オブジェクトの基底クラス
 */
public abstract class ClosureBase {
}
