package widget

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup window sized to its content and kept at its anchor.
 */
class AnchoredPopup(val anchorView: View, content: View) :
  PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

  /** The anchor's visible part on screen, as last seen. */
  val anchorRect = Rect()

  fun measure() {
    val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    contentView.measure(unspecified, unspecified)
    width = contentView.measuredWidth
    height = contentView.measuredHeight
  }

  override fun update() = update(anchorView, width, height)
}
