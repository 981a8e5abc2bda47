/*
 * Pulls the screen's controls out of the generated binding once, so callers reach them as final
 * fields. The toolbar comes from the top level, the indicator views from the header binding and
 * the controls from the content binding. Each is checked for null on the way, and the waveform
 * option views are collected from the radioWaveform container into a list.
 */
package app.tone;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;

import app.tone.binding.ScreenBinding;

import com.obtaro.toneplayer.R;

import java.util.ArrayList;

/**
 * Holds this screen's views, taken from the binding. Each view is null-checked together with
 * its binding path.
 */
public final class MainViews {
	public final Toolbar toolbar;
	public final ImageView playButton;
	public final ImageButton pitchUp10Button;
	public final ImageButton pitchUp1Button;
	public final ImageButton pitchUp0Button;
	public final ImageButton pitchDown10Button;
	public final ImageButton pitchDown1Button;
	public final ImageButton pitchDown0Button;
	public final TextView buttonLabel10;
	public final TextView buttonLabel1;
	public final TextView buttonLabel0;
	public final TextView pitchHzText;
	public final TextView pitchCentsText;
	public final ConstraintLayout indicatorContainer;
	public final ConstraintLayout pitchIndicatorContainer;
	public final ImageView volumeIcon;
	public final SeekBar volumeBar;

	/**
	 * Pointer image that sits inside the waveform option container beside the options; it is kept
	 * apart from waveformViews.
	 */
	public final ImageView waveformPointer;
	/**
	 * Waveform option views in the container's child order, pointer excluded; the reference is
	 * final, but the list itself can still be changed.
	 */
	public final ArrayList<View> waveformViews;

	/**
	 * Every check below throws at once if its binding field is null, with the quoted path as the
	 * message, so a missing view fails here rather than at first use.
	 */
	public MainViews(ScreenBinding viewBinding) {
		var screen = viewBinding;

		var toolbar = screen.toolbar;
		Intrinsics.checkNotNullExpressionValue(toolbar, "binding.toolbar");
		this.toolbar = toolbar;

		// All indicator views come from this header binding; indicatorContainer is its root view.
		var paneIndicators = screen.header;


		var indicatorContainer = paneIndicators.root;
		Intrinsics.checkNotNullExpressionValue(indicatorContainer, "binding.paneIndicatorsBinding.indicatorContainer");
		this.indicatorContainer = indicatorContainer;

		var pitchIndicatorContainer = paneIndicators.pitchIndicatorContainer;
		Intrinsics.checkNotNullExpressionValue(pitchIndicatorContainer, "binding.paneIndicatorsBi\u2026g.pitchIndicatorContainer");
		this.pitchIndicatorContainer = pitchIndicatorContainer;

		// Button, label and volume views come from this content binding.
		var paneControls = screen.content;

		var playButton = paneControls.buttonPlay;
		Intrinsics.checkNotNullExpressionValue(playButton, "binding.paneControlsBinding.buttonPlay");
		this.playButton = playButton;

		// Up and down buttons come in three matching pairs, suffixed 10, 1 and 0, and the three
		// labels below carry the same suffixes.
		var pitchUp10Button = paneControls.buttonPitchUp10;
		Intrinsics.checkNotNullExpressionValue(pitchUp10Button, "binding.paneControlsBinding.buttonPitchUp10");
		this.pitchUp10Button = pitchUp10Button;

		var pitchUp1Button = paneControls.buttonPitchUp1;
		Intrinsics.checkNotNullExpressionValue(pitchUp1Button, "binding.paneControlsBinding.buttonPitchUp1");
		this.pitchUp1Button = pitchUp1Button;

		var pitchUp0Button = paneControls.buttonPitchUp0;
		Intrinsics.checkNotNullExpressionValue(pitchUp0Button, "binding.paneControlsBinding.buttonPitchUp0");
		this.pitchUp0Button = pitchUp0Button;

		var pitchDown10Button = paneControls.buttonPitchDown10;
		Intrinsics.checkNotNullExpressionValue(pitchDown10Button, "binding.paneControlsBinding.buttonPitchDown10");
		this.pitchDown10Button = pitchDown10Button;

		var pitchDown1Button = paneControls.buttonPitchDown1;
		Intrinsics.checkNotNullExpressionValue(pitchDown1Button, "binding.paneControlsBinding.buttonPitchDown1");
		this.pitchDown1Button = pitchDown1Button;

		var pitchDown0Button = paneControls.buttonPitchDown0;
		Intrinsics.checkNotNullExpressionValue(pitchDown0Button, "binding.paneControlsBinding.buttonPitchDown0");
		this.pitchDown0Button = pitchDown0Button;

		var buttonLabel10 = paneControls.textButtonLabel10;
		Intrinsics.checkNotNullExpressionValue(buttonLabel10, "binding.paneControlsBinding.textButtonLabel10");
		this.buttonLabel10 = buttonLabel10;

		var buttonLabel1 = paneControls.textButtonLabel1;
		Intrinsics.checkNotNullExpressionValue(buttonLabel1, "binding.paneControlsBinding.textButtonLabel1");
		this.buttonLabel1 = buttonLabel1;

		var buttonLabel0 = paneControls.textButtonLabel0;
		Intrinsics.checkNotNullExpressionValue(buttonLabel0, "binding.paneControlsBinding.textButtonLabel0");
		this.buttonLabel0 = buttonLabel0;

		// The hertz and cents pitch texts come from the header binding, not from the content
		// binding that holds the buttons.
		var pitchHzText = paneIndicators.textPitchInHz;
		Intrinsics.checkNotNullExpressionValue(pitchHzText, "binding.paneIndicatorsBinding.textPitchInHz");
		this.pitchHzText = pitchHzText;

		var pitchCentsText = paneIndicators.textPitchInCents;
		Intrinsics.checkNotNullExpressionValue(pitchCentsText, "binding.paneIndicatorsBinding.textPitchInCents");
		this.pitchCentsText = pitchCentsText;

		var volumeIcon = paneControls.volumeIcon;
		Intrinsics.checkNotNullExpressionValue(volumeIcon, "binding.paneControlsBinding.volumeIcon");
		this.volumeIcon = volumeIcon;

		var volumeBar = paneControls.volumeBar;
		Intrinsics.checkNotNullExpressionValue(volumeBar, "binding.paneControlsBinding.volumeBar");
		this.volumeBar = volumeBar;

		var waveformPointer = paneIndicators.waveformPointer;
		Intrinsics.checkNotNullExpressionValue(waveformPointer, "binding.paneIndicatorsBinding.waveformPointer");
		this.waveformPointer = waveformPointer;

		// Checked but not stored; it is only the source of waveformViews.
		var waveformOptionContainer = paneIndicators.radioWaveform;
		Intrinsics.checkNotNullExpressionValue(waveformOptionContainer, "binding.paneIndicatorsBinding.radioWaveform");

		// every child of the grid except the pointer
		var waveformOptionViews = new ArrayList<View>();
		// The child count is read once before the loop, and the filter compares view ids, so any
		// child with the waveformPointer id is left out, whatever position it holds.
		for (int i = 0, n = waveformOptionContainer.getChildCount(); i < n; i++) {
			if (waveformOptionContainer.getChildAt(i).getId() != R.id.waveformPointer) {
				waveformOptionViews.add(waveformOptionContainer.getChildAt(i));
			}
		}

		// Options keep their layout order relative to one another, so index i is the i-th child
		// that is not the pointer.
		waveformViews = waveformOptionViews;
	}
}
