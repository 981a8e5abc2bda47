package widget

import android.content.Context
import android.widget.Spinner
import popup.MenuPopup

/**
 * A spinner whose dropdown list is shown in [popupWindow].
 */
class DropdownSpinner(context: Context) : Spinner(context, MODE_DROPDOWN) {

  val popupWindow = MenuPopup(context).also { it.anchorView = this }

  val internalPopup get() = popupWindow
}
