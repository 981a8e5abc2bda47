/*
 * Looks up the control pane's views once from a root view and keeps them in final fields. Callers
 * then reach the play button, the six pitch step buttons, their three shared labels, and the
 * volume icon and slider without repeated lookups.
 */
package app.tone.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtaro.toneplayer.R;

/**
 * The control pane: play button, pitch step buttons with their labels, and volume.
 */
public final class ContentBinding {
    public final ImageButton buttonPlay;
    public final ImageButton buttonPitchUp10;
    public final ImageButton buttonPitchUp1;
    public final ImageButton buttonPitchUp0;
    public final ImageButton buttonPitchDown10;
    public final ImageButton buttonPitchDown1;
    public final ImageButton buttonPitchDown0;
    public final TextView textButtonLabel10;
    public final TextView textButtonLabel1;
    public final TextView textButtonLabel0;
    public final ImageView volumeIcon;
    public final SeekBar volumeBar;

    /**
     * Each field is filled by findViewById under root, which returns null when root holds no view
     * with that id. The field is then null and no error is raised here, so root must be the
     * inflated pane.
     */
    public ContentBinding(View root) {
        buttonPlay = root.findViewById(R.id.buttonPlay);
        buttonPitchUp10 = root.findViewById(R.id.buttonPitchUp10);
        buttonPitchUp1 = root.findViewById(R.id.buttonPitchUp1);
        buttonPitchUp0 = root.findViewById(R.id.buttonPitchUp0);
        buttonPitchDown10 = root.findViewById(R.id.buttonPitchDown10);
        buttonPitchDown1 = root.findViewById(R.id.buttonPitchDown1);
        buttonPitchDown0 = root.findViewById(R.id.buttonPitchDown0);
        textButtonLabel10 = root.findViewById(R.id.textButtonLabel10);
        textButtonLabel1 = root.findViewById(R.id.textButtonLabel1);
        textButtonLabel0 = root.findViewById(R.id.textButtonLabel0);
        volumeIcon = root.findViewById(R.id.volumeIcon);
        volumeBar = root.findViewById(R.id.volumeBar);
    }
}
