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
     * 倍音数の上限を設定する。
     *
     * @param maxHarmonics 倍音数の上限
     * @return 倍音数が変わったら true
     */
    boolean limitHarmonics(int maxHarmonics);

}
