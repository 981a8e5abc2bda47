/*
 * Source node that produces a tone block by block: renderBlock has the SignalGenerator fill one
 * buffer at the current phase and frequency and shapes it with the envelope, and drain repeats
 * this, passing each buffer to the next node until the envelope is silent. The thread and onDone
 * fields are shared with RenderThread, which runs drain.
 */
package app.tone;

import kotlin.jvm.internal.Intrinsics;

import functions.Action0;

/**
 * 拡張周期信号ノード
 * <p>
 * 設定された周波数の信号を生成し、次段ノードに渡すノード。
 */
public final class ToneNode extends AudioNode {

    public final int sampleRate;
    public final int frames;
    public final float[] buffer;
    public SignalGenerator generator;
    public Thread thread = null;
    public double phase = 0.0;
    public double frequency;
    public final Envelope envelope;
    public Action0 onDone = null;

    /**
     * @param sampleRate サンプリングレート
     * @param frames オーディオバッファの長さ
     */
    public ToneNode(int sampleRate, int frames) {
        this.sampleRate = sampleRate;
        this.frames = frames;
        this.buffer = new float[frames];
        this.generator = new StandardOscillator(1);
        this.frequency = 440.0;
        this.envelope = new Envelope();
    }

    public final synchronized boolean isRunning() {
        return this.thread != null;
    }

    @Override
    public final void render(float[] buf) {
        Intrinsics.checkNotNullParameter(buf, "signal");
        // As a source, this node is not fed by an earlier stage, so render is rejected.
        throw new AssertionError("Invalid operation");
    }

    /**
     * 音量プロファイルの値が0になるまでレンダリングを続ける。
     *
     * @param node 拡張周期信号ノード
     */
    public static final void drain(ToneNode node) {
        boolean block = true;
        while (block) {
            synchronized (node.envelope) {
                // Rendering continues while the level is above zero or the direction is positive.
                block = (node.envelope.level > 0.0) ||
                        (node.envelope.direction > 0);
            }
            if (!block) break;
            node.renderBlock();
            // レンダリングした結果を次段ノードに渡す
            AudioNode next1 = node.getNext();
            if (next1 != null) {
                next1.process(node.buffer);
            }
        }
    }

    public final synchronized void renderBlock() {
        // 6.283185307179586 = 2π
        double phaseStep = frequency * 6.283185307179586 * frames / sampleRate;
        generator.render(buffer, phase, phaseStep);
        // 音量変化
        if (envelope.getDirection() != 0) {
            for (int i = 0; i < frames; i++) {
                buffer[i] *= (float) envelope.advance();
            }
        }
        // Wrapping modulo 2π keeps the phase small; in the example it moves on by about 1.362 rad
        // per block.
        phase = (phase + phaseStep) % 6.283185307179586;
    }

}
