/*
 * Runs a tone-generator screen: it turns a stored frequency, waveform, pitch unit and volume into
 * a playing TonePlayer and keeps the pitch labels, buttons and icons in step with those values.
 * applySettings loads the shared fields (pitchHz, waveform, pitchUnit, volume) and refreshes every
 * view, and setPitch, the menu handlers and the listeners change those fields and write them back
 * to SettingsStore. startTone builds a player from the current fields, and stopTone asks it to
 * stop, so isPlaying depends only on whether player is non-null. Dialogs and toasts are tracked so
 * that only one of each is shown at a time.
 */
package com.obtaro.toneplayer

import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout

import app.tone.binding.ScreenBinding
import popup.LayoutListener
import app.tone.ActionClickListener
import app.tone.ConfirmClickListener
import app.tone.DismissListener
import app.tone.HarmonicTerm
import app.tone.MainViews
import app.tone.MenuChecker
import app.tone.PitchUnit
import app.tone.PlaybackCallback
import app.tone.PlayerInitException
import app.tone.SettingsStore
import app.tone.SignalGenerator
import app.tone.StandardOscillator
import app.tone.EmptyAction
import app.tone.RepeatButton
import app.tone.TableOscillator
import app.tone.TonePlayer
import app.tone.TuneStep
import app.tone.ViewProvider
import app.tone.VolumeChangeListener
import app.tone.WaveformClickListener
import app.tone.WaveformType

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

class MainActivity : AppCompatActivity() {
    companion object {
        // Cents above C0, so that A4 (440 Hz) is 5700
        @JvmStatic
        fun Double.hzToCents(): Double {
            // Example: 440 Hz gives log2(1) = 0, so (0 + 57) * 100 = 5700, and 880 Hz gives (12 +
            // 57) * 100 = 6900, one octave (1200 cents) higher.
            return (log2(this / 440) * 12 + 57) * 100
        }

        fun View.setGridColumnWeight(column: Int, weight: Float) {
            // Assigning the edited params back to the view's layoutParams property makes the view
            // request a new layout, so the new column weight takes effect.
            with(layoutParams as GridLayout.LayoutParams) {
                columnSpec = GridLayout.spec(column, 1, GridLayout.FILL, weight)
                layoutParams = this
            }
        }

        // The new pitch is rounded to 0.1 cents
        @JvmStatic
        fun MainActivity.shiftPitchByCents(cents: Double) = setPitch(
            440 *
            2.0.pow((((pitchHz.hzToCents() + cents) * 10).roundToInt() / 10.0 - 5700) / 1200)
        )
    }

    /**
     * Frequency bounds enforced by setPitch. The upper bound is the Nyquist limit of the device's
     * native output rate: for example, a 48000 Hz rate gives 24000 Hz.
     */
    @JvmField val minPitch = 1.0
    @JvmField val maxPitch = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC) / 2.0
    /**
     * Thresholds that only pick the colour of the Hz label in updatePitchLabels.
     */
    private val lowPitchLimit = 100.0
    private val highPitchLimit = 10000.0

    @JvmField var waveform = WaveformType.Sine
    @JvmField var pitchHz = 440.0
    @JvmField var pitchUnit = PitchUnit.Hz
    @JvmField var volume = 1f

    /**
     * Each supplier resolves its ViewProvider once, on first use. The values are cast at the point
     * of use: to SettingsStore in getSettings, or to Drawable in updatePlayButton.
     */
    private val settingsSupplier = lazy(ViewProvider(this, 5))
    private val playIconSupplier = lazy(ViewProvider(this, 1))
    private val pauseIconSupplier = lazy(ViewProvider(this, 0))
    private val playBackgroundSupplier = lazy(ViewProvider(this, 4))
    private val pauseBackgroundSupplier = lazy(ViewProvider(this, 3))

    /**
     * These builders are reused and cleared on each call, so a label returned earlier changes when
     * the next label is built.
     */
    private val hzLabelBuilder = SpannableStringBuilder()
    private val centsLabelBuilder = SpannableStringBuilder()

    // Names of the twelve semitones starting from C
    private val noteNames = "C C# D D# E F F# G G# A A# B"
        .split(' ')
        .map { it.replace('#', '\u266F') }
        .toTypedArray()

    @JvmField var player: TonePlayer? = null
    /**
     * Holds the dialog currently on screen, so that showDialog and onDestroy can dismiss it.
     */
    @JvmField val dialogRef = AtomicReference<AlertDialog>()
    private var toastRef: WeakReference<Toast>? = null

    private lateinit var binding: ScreenBinding
    lateinit var views: MainViews

    /**
     * The sign of cents picks the accessibility text, and the magnitude is passed to the string
     * format, so -0.1 reads as a decrease of 0.1. The button is rewired with a fresh RepeatButton
     * on every call.
     */
    fun setupCentsButton(button: ImageButton, cents: Double) {
        with(cents > 0) {
            button.contentDescription = if (this) {
                getString(R.string.increase_pitch_by_cents, cents)
            } else {
                getString(R.string.decrease_pitch_by_cents, -cents)
            }
            RepeatButton(
                button,
                TuneStep(this@MainActivity, cents, 0),
                EmptyAction.EMPTY,
                TuneStep(this@MainActivity, cents, 0)
            )
        }
    }

    /**
     * This matches setupCentsButton, but the step is in Hz and the TuneStep mode argument is 1.
     */
    fun setupHzButton(button: ImageButton, hz: Double) {
        with(hz > 0) {
            button.contentDescription = if (this) {
                getString(R.string.increase_pitch_by_hz, hz)
            } else {
                getString(R.string.decrease_pitch_by_hz, -hz)
            }
            RepeatButton(
                button,
                TuneStep(this@MainActivity, hz, 1),
                EmptyAction.NO_OP,
                TuneStep(this@MainActivity, hz, 1)
            )
        }
    }

    fun buildHzLabel(): SpannableStringBuilder {
        hzLabelBuilder.clear()
        // Locale.US keeps the decimal point a '.' whatever the device locale.
        return with(String.format(Locale.US, "%.1f Hz", pitchHz)) {
            hzLabelBuilder.append(this)
            // The span covers the last five characters, so for "440.0 Hz" it shrinks ".0 Hz": the
            // decimal point, the tenths digit and the unit.
            hzLabelBuilder.setSpan(
                RelativeSizeSpan(0.7f),
                length - 5,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            hzLabelBuilder
        }
    }

    fun buildCentsLabel(): SpannableStringBuilder {
        // Dividing by 100 turns cents into semitones above C0: 440 Hz gives 57.0.
        val cents = pitchHz.hzToCents() / 100
        val rounded = cents.roundToInt()

        // floor keeps notes below C0 correct. Example: rounded = -1 gives octave -1 and index -1 +
        // 12 = 11, which is B.
        val octave = floor(rounded / 12.0).toInt()
        // This is the distance from the nearest semitone in cents. Example: 450 Hz is 57.389
        // semitones, which rounds to 57, so extra is +38.9 and the label reads "A4  +38.9 cents".
        val extra = (cents - rounded) * 100

        val text = centsLabelBuilder

        text.clear()
        val name = noteNames[rounded - octave * 12]
        text.append(name)
        // Only sharp names have two characters, so the sharp sign is shrunk and raised.
        if (name.length == 2) {
            text.setSpan(RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text.append(octave.toString(), RelativeSizeSpan(0.7f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.append("  ")
        text.append(
            when {
                // The ±0.001 band treats tiny floating-point residues as exactly on pitch, so the
                // label shows ±0.0 and not -0.0 or +0.0.
                extra < -0.001 -> String.format(Locale.US, "%.1f", extra)
                extra > 0.001 -> String.format(Locale.US, "+%.1f", extra)
                else -> "\u00B10.0"
            }
        )
        text.append(" cents", RelativeSizeSpan(0.7f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    /**
     * This is synchronized on the activity, like the player methods, so label updates don't
     * interleave with startTone or stopTone.
     */
    @Synchronized
    fun updatePitchLabels() {
        views.pitchHzText.text = buildHzLabel()
        views.pitchCentsText.text = buildCentsLabel()

        @ColorRes
        val colorId = when {
            pitchHz < lowPitchLimit -> R.color.colorLowPitch
            pitchHz < highPitchLimit -> R.color.colorMediumPitch
            else -> R.color.colorHighPitch
        }
        views.pitchHzText.setTextColor(ContextCompat.getColor(this, colorId))
    }

    fun updateIndicatorSizes() {
        // Measuring "0" at size 1000 and dividing by 1000 gives the digit width per unit of text
        // size, which scales linearly with the font size.
        val mockPaint = Paint(views.pitchHzText.paint).apply {
            textSize = 1000f
        }
        val digitWidth = mockPaint.measureText("0") / 1000f

        val labelW = views.indicatorContainer.width.toFloat()
        val labelH = views.indicatorContainer.height.toFloat()

        // Example: a 1000 x 400 px container and a digit width of 0.55 give min(1000, 600) / 0.55
        // * 0.07, about 76 px. The result is never below the minimum dimension resource.
        val fontSize = max(
            min(labelW, labelH * 1.5f) / digitWidth * 0.07f,
            resources.getDimension(R.dimen.pitchIndicatorMinFontSize)
        )

        views.pitchHzText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        // The cents label is always half the size of the Hz label.
        views.pitchCentsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 0.5f)

        // The selected unit's label is fully opaque and the other is dimmed to 0.55.
        if (pitchUnit == PitchUnit.Cent) {
            views.pitchHzText.alpha = 0.55f
            views.pitchCentsText.alpha = 1f
        } else {
            views.pitchHzText.alpha = 1f
            views.pitchCentsText.alpha = 0.55f
        }
    }

    fun updateWaveformPointer() {
        with(views.waveformPointer) {
            with(layoutParams as GridLayout.LayoutParams) {
                // The pointer moves to the grid column equal to the waveform's enum ordinal.
                columnSpec = GridLayout.spec(waveform.ordinal, 1, GridLayout.CENTER, 0f)
                layoutParams = this
            }
        }
    }

    fun updatePlayButton() {
        with(views.playButton) {
            // isPlaying only checks for a player, so the icon shows pause from startTone onward
            // until player is cleared.
            if (isPlaying()) {
                setImageDrawable(pauseIconSupplier.value as Drawable)
                background = pauseBackgroundSupplier.value as Drawable
                contentDescription = this@MainActivity.getString(R.string.desc_pause)
            } else {
                setImageDrawable(playIconSupplier.value as Drawable)
                background = playBackgroundSupplier.value as Drawable
                contentDescription = this@MainActivity.getString(R.string.desc_play)
            }
        }
    }

    fun updatePitchButtons() {
        // Both branches assign all six buttons and all three labels, so switching the unit fully
        // replaces the old setup. The weights give the larger share of space to column 0 (100
        // cents, a semitone) in cent mode and to column 1 (1 Hz) in Hz mode.
        if (pitchUnit == PitchUnit.Cent) {
            setupCentsButton(views.pitchUp10Button, 100.0)
            setupCentsButton(views.pitchUp1Button, 1.0)
            setupCentsButton(views.pitchUp0Button, 0.1)
            setupCentsButton(views.pitchDown10Button, -100.0)
            setupCentsButton(views.pitchDown1Button, -1.0)
            setupCentsButton(views.pitchDown0Button, -0.1)

            views.buttonLabel10.text = "\u266F/\u266D (100 cents)"
            views.buttonLabel1.text = "1 cent"
            views.buttonLabel0.text = "0.1 cents"

            arrayOf(views.buttonLabel10, views.pitchUp10Button, views.pitchDown10Button).forEach {
                it.setGridColumnWeight(0, 2f)
            }
            arrayOf(views.buttonLabel1, views.pitchUp1Button, views.pitchDown1Button).forEach {
                it.setGridColumnWeight(1, 1f)
            }
        } else {
            setupHzButton(views.pitchUp10Button, 100.0)
            setupHzButton(views.pitchUp1Button, 1.0)
            setupHzButton(views.pitchUp0Button, 0.1)
            setupHzButton(views.pitchDown10Button, -100.0)
            setupHzButton(views.pitchDown1Button, -1.0)
            setupHzButton(views.pitchDown0Button, -0.1)

            views.buttonLabel10.text = "100 Hz"
            views.buttonLabel1.text = "1 Hz"
            views.buttonLabel0.text = "0.1 Hz"

            arrayOf(views.buttonLabel10, views.pitchUp10Button, views.pitchDown10Button).forEach {
                it.setGridColumnWeight(0, 1f)
            }
            arrayOf(views.buttonLabel1, views.pitchUp1Button, views.pitchDown1Button).forEach {
                it.setGridColumnWeight(1, 2f)
            }
        }
    }

    fun updateVolumeIcon() {
        @DrawableRes
        val volumeIconId = when {
            // Example: 0.75 shows the volume-up icon, 0.3 shows volume-down, and 0 shows mute.
            volume > 0.5f -> R.drawable.ic_volume_up
            volume > 0 -> R.drawable.ic_volume_down
            else -> R.drawable.ic_volume_mute
        }
        views.volumeIcon.setImageResource(volumeIconId)
    }

    @Synchronized
    fun isPlaying() = player != null

    fun getSettings() = settingsSupplier.value as SettingsStore

    @Synchronized
    fun showToast(duration: Int, message: String) {
        fun getCurrentToast() = toastRef?.get()

        fun setCurrentToast(toast: Toast?) {
            // Only a weak reference is kept, so the toast itself can still be released after it
            // finishes.
            toastRef = if (toast != null) WeakReference(toast) else null
        }

        // The previous toast is cancelled before the new one is shown, so rapid messages replace
        // each other and don't queue.
        with(getCurrentToast()) {
            this?.cancel()
            setCurrentToast(Toast.makeText(this@MainActivity, message, duration).also { it.show() })
        }
    }

    fun showDialog(dialog: AlertDialog) {
        // Dismissing the old dialog before showing the new one keeps at most one dialog tracked in
        // dialogRef.
        dialogRef.get()?.dismiss()
        with(dialog) {
            setOnDismissListener(DismissListener(this@MainActivity, this))
            show()
        }
        dialogRef.set(dialog)
    }

    @Synchronized
    fun startTone() {
        try {
            // player is assigned only after the whole apply block succeeds. If the player throws
            // PlayerInitException, player keeps its earlier value.
            player = TonePlayer().apply {
                setWaveform(createWaveform())
                setFrequency(pitchHz)
                state.run {
                    // The stored volume is scaled by 0.99 before being applied, and the track
                    // volume is that fraction of AudioTrack's maximum.
                    this.volume = this@MainActivity.volume * 0.99f
                    track?.setVolume(AudioTrack.getMaxVolume() * this.volume)
                }
                start()
            }
        } catch (error: PlayerInitException) {
            val builder = AlertDialog.Builder(this)
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setTitle(R.string.error_title_failed_to_play)
            builder.setMessage(R.string.error_message_restart_if_failure_repeats)
            builder.setPositiveButton(android.R.string.ok, null)
            showDialog(builder.create())
        }
        // This runs on both the success and the error path, so the button always reflects the
        // current player.
        updatePlayButton()
    }

    @Synchronized
    fun stopTone() {
        if (isPlaying()) {
            // The play button is disabled before stop is requested. player is not cleared here, so
            // isPlaying stays true after this returns.
            views.playButton.isEnabled = false
            player?.stop(PlaybackCallback(this, 1))
        }
    }

    fun initViews(savedInstanceState: Bundle?) {
        // The superclass creation step runs here, not in onCreate, so it must come before any view
        // setup below.
        super.onCreate(savedInstanceState)
        volumeControlStream = AudioManager.STREAM_MUSIC
        binding = ScreenBinding.inflate(layoutInflater)
        with(binding) {
            setContentView(root)
            // MainViews is built from the binding after setContentView. Everything below,
            // including setSupportActionBar and applySettings, depends on views being set.
            views = MainViews(this)
        }
        setSupportActionBar(views.toolbar)

        supportActionBar?.run {
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(true)
        }

        views.playButton.setOnClickListener(ActionClickListener(this, 0))
        views.pitchIndicatorContainer.setOnClickListener(ActionClickListener(this, 1))
        views.waveformViews.forEach {
            // A view whose id matches no WaveformType.resourceId gets no click listener.
            WaveformType.values().firstOrNull { t -> t.resourceId == it.id }?.let { w ->
                it.setOnClickListener(WaveformClickListener(this, w))
            }
        }
        views.volumeBar.setOnSeekBarChangeListener(VolumeChangeListener(this))
        views.pitchIndicatorContainer.viewTreeObserver.addOnGlobalLayoutListener(
            LayoutListener(4, this)
        )

        // This must come after views exists, because it writes to the labels, buttons, volume bar
        // and pointer.
        applySettings()

        // The "running" flag saved in onSaveInstanceState restarts playback after recreation.
        // onRestoreInstanceState checks isPlaying, so the tone is not started twice.
        if (savedInstanceState?.getBoolean("running", false) == true) {
            startTone()
        }
    }

    fun createWaveform(): SignalGenerator {
        with(waveform) {
            // The cached-waveform setting chooses between a TableOscillator built from a
            // HarmonicTerm and a StandardOscillator. Any WaveformType outside the four listed ones
            // throws IllegalArgumentException.
            return if (getSettings().useCachedWaveform.get() as Boolean) {
                TableOscillator(
                    when (this) {
                        WaveformType.Triangle -> HarmonicTerm(3, 0)
                        WaveformType.Sawtooth -> HarmonicTerm(0)
                        WaveformType.Square -> HarmonicTerm(2, 0)
                        WaveformType.Sine -> HarmonicTerm(1)
                        else -> throw IllegalArgumentException()
                    }
                )
            } else {
                when (this) {
                    WaveformType.Triangle -> StandardOscillator(3, 0)
                    WaveformType.Sawtooth -> StandardOscillator(0, 0)
                    WaveformType.Square -> StandardOscillator(2)
                    WaveformType.Sine -> StandardOscillator(1)
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    fun setPitch(newPitch: Double): Boolean {
        var limitedPitch = newPitch
        // Out-of-range values are clamped with a toast. Example: with maxPitch 24000, a request
        // for 25000 sets 24000 and warns.
        if (limitedPitch < minPitch) {
            showToast(Toast.LENGTH_LONG, getString(R.string.message_lower_limit, minPitch))
            limitedPitch = minPitch
        } else if (limitedPitch > maxPitch) {
            showToast(Toast.LENGTH_LONG, getString(R.string.message_upper_limit, maxPitch))
            limitedPitch = maxPitch
        }
        // The comparison uses the clamped value, so pushing past a limit that is already reached
        // shows the toast but returns false and changes nothing.
        if (pitchHz == limitedPitch) {
            return false
        }
        pitchHz = limitedPitch
        player?.setFrequency(pitchHz)
        // The pitch is persisted through frequencyPref, the same setting that applySettings reads
        // it back from.
        getSettings().frequencyPref.set(pitchHz)
        updatePitchLabels()
        return true
    }

    fun setupMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)

        // The unit menu titles are filled in from the PitchUnit entries. menu is nullable, so each
        // lookup is null-safe.
        PitchUnit.values().forEach {
            menu?.findItem(it.menuId)?.title =
                getString(R.string.menu_pitch_control_unit, getString(it.labelId))
        }
        // MenuChecker receives the menu and the activity whenever menu visibility changes.
        supportActionBar?.addOnMenuVisibilityListener(MenuChecker(menu, this))
        return true
    }

    /**
     * The superclass onCreate is not called directly because initViews calls it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
    }

    @Synchronized
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This stores the flag that initViews and onRestoreInstanceState read back under the same
        // key.
        outState.putBoolean("running", isPlaying())
    }

    @Synchronized
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (!isPlaying() && savedInstanceState.getBoolean("running", false)) {
            startTone()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        setupMenu(menu)
        menu?.findItem(R.id.menu_upgrade)?.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handlePreferenceAction(item)
    }

    override fun onStop() {
        // Playback is stopped whenever the activity is no longer visible.
        stopTone()
        super.onStop()
    }

    override fun onDestroy() {
        // The tracked dialog is dismissed before destruction so it is not left attached to a
        // finished activity.
        dialogRef.get()?.dismiss()
        stopTone()
        super.onDestroy()
    }

    fun applySettings() {
        // The fields are read from SettingsStore first, and every update call after them reads
        // those fields.
        pitchHz = getSettings().frequencyPref.get() as Double
        pitchUnit = getSettings().pitchUnitPref.get() as PitchUnit
        waveform = getSettings().waveformPref.get() as WaveformType
        volume = getSettings().volumePref.get() as Float
        updateWaveformPointer()
        updateIndicatorSizes()
        updatePitchLabels()
        updatePitchButtons()
        // The 0..1 volume maps to the bar's progress, for example 0.37 gives 37.
        views.volumeBar.progress = (volume * 100).roundToInt()
        updateVolumeIcon()
    }

    fun handlePreferenceAction(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_pitch_control_cents,
            R.id.menu_pitch_control_hz -> {
                // The unit items act only when not already checked. requireNotNull throws if no
                // PitchUnit has this menu id.
                if (!item.isChecked) {
                    item.isChecked = true
                    val unit = requireNotNull(PitchUnit.values().firstOrNull { it.menuId == item.itemId })
                    // The setting is saved and the layout rebuilt only when the unit really
                    // changes. The confirmation toast is shown either way.
                    if (pitchUnit != unit) {
                        pitchUnit = unit
                        getSettings().pitchUnitPref.set(unit)
                        updatePitchButtons()
                        updateIndicatorSizes()
                    }
                    showToast(
                        Toast.LENGTH_SHORT,
                        getString(R.string.message_pitch_control_unit_changed, getString(unit.labelId))
                    )
                }
            }
            R.id.menu_privacy_policy -> {
                getString(R.string.privacy_policy_html).run {
                    try {
                        // The address comes from a string resource. If no activity can open it,
                        // the exception is caught and a toast names the address.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(Toast.LENGTH_SHORT, getString(R.string.message_cannot_open_uri, this))
                    }
                }
            }
            R.id.menu_rate_app -> {
                packageName.run {
                    try {
                        // The store details page for this app's package is opened, limited to the
                        // store's own package. If that app is missing, the catch shows a toast.
                        startActivity(Intent(Intent.ACTION_VIEW).also {
                            it.data = Uri.parse("https://play.google.com/store/apps/details?id=$this")
                            it.setPackage("com.android.vending")
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(Toast.LENGTH_LONG, getString(R.string.message_cannot_open_play_store))
                    }
                }
            }
            R.id.menu_reset_settings -> {
                // The tone is stopped before the confirmation appears. Cancel does nothing, and OK
                // is handled by ConfirmClickListener.
                stopTone()
                val builder = AlertDialog.Builder(this)
                builder.setIcon(R.drawable.ic_reset)
                builder.setTitle(R.string.menu_restore_default_settings)
                builder.setMessage(R.string.message_confirm_to_restore_settings)
                builder.setNegativeButton(android.R.string.cancel, null)
                builder.setPositiveButton(android.R.string.ok, ConfirmClickListener(ViewProvider(this, 2)))
                showDialog(builder.create())
            }
            else -> {
                // Unhandled items return the superclass result. Every handled branch falls through
                // to return true.
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }
}
