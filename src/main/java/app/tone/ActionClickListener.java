/*
 * Handles the two main clicks of the tone screen, chosen by the action code given at construction:
 * code 0 toggles playback on the activity, and any other code builds the pitch edit dialog. The
 * dialog path inflates the layout, binds its three views, and wires OK to an InputConfirmListener
 * holding a PlaybackCallback, while a DialogShowListener fills the fields once the dialog is on
 * screen. The finished dialog goes to the activity's showDialog rather than being shown here.
 */
package app.tone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

import binding.PitchEditDialogBinding;
import com.obtaro.toneplayer.MainActivity;
import com.obtaro.toneplayer.R;
import androidx.appcompat.app.AlertDialog;

/**
 * クリックの時のアクションリスナー
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Only 0 is special; every other value selects the pitch dialog branch.
     */
    public final int action;
    public final MainActivity activity;

    /**
     * @param action アクション種別
     * @param activity メインActivity
     */
    public ActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Toggle: a playing tone is stopped, otherwise one is started, so repeated clicks
                // alternate.
                if (activity.isPlaying()) {
                    activity.stopTone();
                } else {
                    activity.startTone();
                }
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Callback that InputConfirmListener invokes with the parsed pitch when the entry
                // is valid.
                PlaybackCallback onOK = new PlaybackCallback(activity,
                        0);
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View inflate = layoutInflater.inflate(R.layout.pitch_edit_dialog, null,
                        false);
                // resId is moved on before each lookup, so if one fails it still names the view
                // that was not found for the exception below.
                int resId = R.id.editPitch;
                EditText editPitch = ViewBindings.findChildViewById(inflate, R.id.editPitch);
                if (editPitch != null) {
                    resId = R.id.textPitchLimit;
                    TextView textPitchLimit = ViewBindings.findChildViewById(inflate, R.id.textPitchLimit);
                    if (textPitchLimit != null) {
                        resId = R.id.textPitchUnit;
                        TextView textPitchUnit = ViewBindings.findChildViewById(inflate, R.id.textPitchUnit);
                        if (textPitchUnit != null) {
                            RelativeLayout relativeLayout = (RelativeLayout) inflate;
                            PitchEditDialogBinding binding = new PitchEditDialogBinding(relativeLayout, editPitch, textPitchLimit, textPitchUnit);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(relativeLayout);
                            builder.setNegativeButton(android.R.string.cancel, null);
                            // Cancel has no listener and just closes; OK sends the text through
                            // InputConfirmListener for checking.
                            builder.setPositiveButton(android.R.string.ok, new InputConfirmListener(binding, onOK, activity));
                            final AlertDialog dialog = builder.create();
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // The keyboard opens with the dialog, for typing the pitch.
                                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                            // Fields are filled on show, and DialogShowListener needs the created
                            // dialog to wire the Done key to it.
                            dialog.setOnShowListener(new DialogShowListener(
                                    binding, activity, dialog));
                            activity.showDialog(dialog);
                            return;
                        }
                    }
                }
                // Reached only when a required child view is absent from the layout; the message
                // names it by resource name.
                String resourceName = inflate.getResources().getResourceName(resId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
    }

}
