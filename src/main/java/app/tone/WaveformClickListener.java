/*
 * Applies a waveform choice from a click: it stores the type on the activity, hands a newly
 * created waveform to the activity's player if one exists, saves the choice in the waveform
 * preference and updates the pointer on screen.
 */
package app.tone;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.obtaro.toneplayer.MainActivity;

/**
 * 波形のクリックでアクティビティ状態を更新するリスナー
 */
public final class WaveformClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final WaveformType waveform;

    /**
     * @param activity このリスナーを登録したメインActivity
     * @param waveform クリックする波形
     */
    public WaveformClickListener(MainActivity activity, WaveformType waveform) {
        this.activity = activity;
        this.waveform = waveform;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.waveform = waveform;
        TonePlayer player = activity.player;
        // Without a player only the field, the saved setting and the pointer change.
        if (player != null) {
            player.setWaveform(activity.createWaveform());
        }
        // 設定値を保存する
        activity.getSettings().waveformPref.set(waveform);
        activity.updateWaveformPointer();
    }

}
