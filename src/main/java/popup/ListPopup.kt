package popup

import android.view.View

/**
 * A menu shown as one list popup.
 */
class ListPopup(var anchorView: View?, val menuPopup: MenuPopup) {

  val isShowing get() = menuPopup.isShowing

  fun dismiss() = menuPopup.dismiss()
}
