/*
 * Holds final references to the views of the pitch indicator header, each set once by the
 * constructor and never reassigned. ScreenBinding.inflate builds it from views it finds inside the
 * header container, so a view that lookup does not find leaves its field null.
 */
package app.tone.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

/**
 * Plain holder with no behaviour of its own: it inflates nothing and checks none of its arguments.
 */
public final class DetailBinding {
    public final ImageView waveformPointer;
    public final GridLayout radioWaveform;
    public final ConstraintLayout pitchIndicatorContainer;
    public final ConstraintLayout root;
    public final TextView textPitchInHz;
    public final TextView textPitchInCents;

    /**
     * The arguments come in a different order from the fields: root, pitchIndicatorContainer,
     * radioWaveform, textPitchInCents, textPitchInHz, waveformPointer. Callers must follow this order.
     */
    public DetailBinding(ConstraintLayout rootView, ConstraintLayout pitchIndicatorContainer,
                         GridLayout radioWaveform, TextView textPitchInCents,
                         TextView textPitchInHz, ImageView waveformPointer) {
        this.root = rootView;
        this.pitchIndicatorContainer = pitchIndicatorContainer;
        this.radioWaveform = radioWaveform;
        this.textPitchInCents = textPitchInCents;
        this.textPitchInHz = textPitchInHz;
        this.waveformPointer = waveformPointer;
    }
}
