package popup

import android.content.Context
import android.widget.ListPopupWindow

/**
 * A list popup that remembers that it was dismissed.
 */
class MenuPopup(context: Context) : ListPopupWindow(context) {

  var dismissed = false

  override fun dismiss() {
    dismissed = true
    super.dismiss()
  }

  /**
   * Places a showing popup again at its anchor; show() on a showing popup only updates it.
   */
  fun update() {
    if (isShowing) show()
  }

  fun update(horizontalOffset: Int, verticalOffset: Int) {
    this.horizontalOffset = horizontalOffset
    this.verticalOffset = verticalOffset
    update()
  }
}
