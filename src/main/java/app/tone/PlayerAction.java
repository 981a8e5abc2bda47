/*
 * Finishing action for a TonePlayer, with two modes. Mode 0 releases the player's AudioTrack under
 * the PlayerNode lock and then reports the owner to onDone; any other mode detaches the output
 * chain and registers a new mode-0 action on the track's end marker, so release waits until the
 * written audio has played.
 */
package app.tone;

import android.media.AudioTrack;

import closures.ClosureBase;
import functions.Action0;
import functions.Action1;
import result.UnitValue;

/**
 * 再生の終了時処理を行う関数
 * <p>
 * このアクションは、再生終了時に{@link PlaybackListener}から呼び出される。
 * 実際の処理は {@link #execute}による。
 */
public final class PlayerAction extends ClosureBase implements Action0 {

    public final TonePlayer owner;
    public final Action1 onDone;
    public final int mode;

    /**
     * @param owner このアクションを所有するTonePlayer
     * @param onDone リソース解放の完了を通知するコールバック
     * @param mode 処理種別
     */
    public PlayerAction(TonePlayer owner, Action1 onDone, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.mode) {
            default: {
                execute();
                return unit;
            }
            case 0: {
                execute();
                return unit;
            }
        }
    }

    public final void execute() {
        switch (mode) {
            default:
                deferRelease();
                break;
            case 0: {
                PlayerNode state = this.owner.state;
                synchronized (state) {
                    // Release runs only for an initialized track; otherwise track and pcm are left
                    // as they are, yet onDone is still called.
                    if (state.isReady()) {
                        AudioTrack t1 = state.track;
                        if (t1 != null) {
                            if (t1.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                t1.stop();
                            }
                            t1.release();
                        }
                        state.track = null;
                        state.pcm = null;
                    }
                }
                // Called after leaving the synchronized block, so the callback does not run while
                // holding the PlayerNode lock.
                Action1 onDone = this.onDone;
                if (onDone != null) {
                    onDone.invoke(this.owner);
                }
            }
        }
    }

    private void deferRelease() {
        AudioNode node = this.owner.output;
        synchronized (node) {
            // Clearing next detaches whatever follows the output node.
            node.next = null;
        }
        // If state.track is null, setOnDone registers nothing and this release action never runs.
        owner.state.setOnDone(new PlayerAction(owner, onDone, 0));
    }

}
