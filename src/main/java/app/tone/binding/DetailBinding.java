package app.tone.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

public final class DetailBinding {
    public final ImageView icon;
    public final GridLayout grid;
    public final ConstraintLayout panel;
    public final ConstraintLayout root;
    public final TextView subtitle;
    public final TextView title;

    /**
     * The arguments come in a different order from the fields: root, panel, grid, title, subtitle,
     * icon. Callers must follow this order.
     */
    public DetailBinding(ConstraintLayout rootView, ConstraintLayout panel, GridLayout grid, TextView title,
                         TextView subtitle, ImageView icon) {
        this.root = rootView;
        this.panel = panel;
        this.grid = grid;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }
}
