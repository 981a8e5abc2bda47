package widget

import android.widget.Spinner

/**
 * The offsets a spinner asks for its dropdown.
 */
object OffsetCalculator {

  fun horizontalOffset(spinner: Spinner) = spinner.dropDownHorizontalOffset

  fun verticalOffset(spinner: Spinner) = spinner.dropDownVerticalOffset
}
