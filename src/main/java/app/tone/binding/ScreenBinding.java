package app.tone.binding;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ScreenBinding {
    public final ContentBinding content;
    public final DetailBinding header;
    public final Toolbar toolbar;

    /**
     * rootView is accepted but not kept; only the three child bindings are stored.
     */
    public ScreenBinding(ConstraintLayout rootView, ContentBinding content, DetailBinding header, Toolbar toolbar) {
        this.content = content;
        this.header = header;
        this.toolbar = toolbar;
    }
}
