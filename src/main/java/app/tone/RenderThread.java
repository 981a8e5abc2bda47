/*
 * Background thread that renders a ToneNode until its envelope falls silent, then marks the node
 * idle and posts the node's pending onDone action to the given handler.
 */
package app.tone;

import android.os.Handler;

import functions.Action0;

/**
 * レンダリング処理スレッド
 */
public final class RenderThread extends Thread {

    public static final int IDLE = 0;

    public final ToneNode node;
    public final Handler handler;

    /**
     * @param node 拡張周期信号ノード
     * @param handler 実行キュー
     */
    public RenderThread(ToneNode node, Handler handler) {
        super();
        this.node = node;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ToneNode.drain(node);
        // Exit from rendering
        synchronized (node) {
            node.thread = null;
            Action0 onDone = node.onDone;
            node.onDone = null;
            if (onDone != null) {
                handler.post(onDone::invoke);
            }
        }
    }

}
