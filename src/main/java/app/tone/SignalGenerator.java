package app.tone;

/**
 * 信号生成器のインターフェース
 */
public interface SignalGenerator {

    /**
     * 信号を生成してバッファに書き込む。
     * <p>
     * 位相と位相増分はオーディオバッファの先頭に対応するものとする。
     *
     * @param buf バッファ
     * @param phase 位相
     * @param step 位相増分
     */
    void render(float[] buf, double phase, double step);

    /**
     * 指定した長さのバッファを受け入れ可能かどうかを返す。
     *
     * @param size バッファの長さ
     * @return 受け入れ可能あれば true
     */
    boolean accepts(int size);

}
