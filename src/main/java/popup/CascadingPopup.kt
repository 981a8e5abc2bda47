package popup

import android.view.View

/**
 * Menus shown one beside the other, each in its own popup.
 */
class CascadingPopup(var anchorView: View?) {

  class ShowingMenu(val popup: MenuPopup)

  val showingMenus = ArrayList<ShowingMenu>()

  val isShowing get() = showingMenus.isNotEmpty() && showingMenus[0].popup.isShowing

  fun dismiss() = showingMenus.reversed().forEach { it.popup.dismiss() }
}
