/*
 * Inflates the main activity layout and collects its toolbar, the controls pane and the indicator
 * header into one object. The inflate factory is the only builder shown, and it also builds the
 * nested ContentBinding and DetailBinding.
 */
package app.tone.binding;

import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtaro.toneplayer.R;

public final class ScreenBinding {
    public final ConstraintLayout root;
    public final ContentBinding content;
    public final DetailBinding header;
    public final Toolbar toolbar;

    public ScreenBinding(ConstraintLayout rootView, ContentBinding content, DetailBinding header, Toolbar toolbar) {
        this.root = rootView;
        this.content = content;
        this.header = header;
        this.toolbar = toolbar;
    }

    /**
     * The layout is inflated with no parent and not attached, so the caller must attach the
     * returned root itself, for example with setContentView.
     */
    public static ScreenBinding inflate(LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_main, null, false);
        // Header children are searched only inside this container, so their ids must live under it
        // in the layout.
        ConstraintLayout header = root.findViewById(R.id.indicatorContainer);
        // The DetailBinding arguments follow its constructor order: container, pitch container,
        // waveform grid, cents text, hertz text, pointer.
        return new ScreenBinding(root, new ContentBinding(root.findViewById(R.id.paneControls)),
                new DetailBinding(header, header.findViewById(R.id.pitchIndicatorContainer),
                        header.findViewById(R.id.radioWaveform), header.findViewById(R.id.textPitchInCents),
                        header.findViewById(R.id.textPitchInHz), header.findViewById(R.id.waveformPointer)),
                root.findViewById(R.id.toolbar));
    }
}
