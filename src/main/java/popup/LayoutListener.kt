/*
 * Serves as one global-layout listener whose kind selects how target is handled. Kinds 0 and 1
 * keep popups that are showing in step with their anchor, or dismiss them once the anchor is
 * missing or hidden. Kind 2 repositions a spinner's popup and then unregisters. Kind 3 re-measures
 * an anchored popup or dismisses it. Any other kind resizes MainActivity's waveform buttons and
 * then unregisters.
 */
package popup

import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import com.obtaro.toneplayer.MainActivity
import com.obtaro.toneplayer.R
import widget.AnchoredPopup
import widget.DropdownSpinner
import widget.OffsetCalculator
import widget.ViewTreeObserverCompat
import kotlin.math.roundToInt

class LayoutListener(
  val kind: Int,
  val target: Any
  ) : ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    when (kind) {
      0 /* CascadingPopup */ -> {
        target as CascadingPopup
        if (target.isShowing) {
          val showingMenus = target.showingMenus
          // Acts only while the first menu of the cascade is not dismissed; a hidden anchor
          // dismisses the whole cascade.
          if (showingMenus.size > 0 && !showingMenus[0].popup.dismissed) {
            val anchorView = target.anchorView
            if (anchorView == null || !anchorView.isShown) {
              target.dismiss()
            } else {
              for (menuPopup in showingMenus) {
                menuPopup.popup.update()
              }
            }
          }
        }
      }

      1 /* ListPopup */ -> {
        target as ListPopup
        if (target.isShowing) {
          val menuPopup = target.menuPopup
          if (!menuPopup.dismissed) {
            val anchorView = target.anchorView
            if (anchorView == null || !anchorView.isShown) {
              target.dismiss()
            } else {
              menuPopup.update()
            }
          }
        }
      }

      2 /* DropdownSpinner */ -> {
        target as DropdownSpinner
        // The popup offsets are updated only while the internal popup is not showing. The listener
        // is removed afterwards in every case, so this runs a single time.
        if (!target.internalPopup.isShowing) {
          val offsetX = OffsetCalculator.horizontalOffset(target)
          val offsetY = OffsetCalculator.verticalOffset(target)
          target.popupWindow.update(offsetX, offsetY)
        }
        val vto = target.viewTreeObserver
        if (vto != null) {
          ViewTreeObserverCompat.removeOnGlobalLayoutListener(vto, this)
        }
      }

      3 /* AnchoredPopup */ -> {
        target as AnchoredPopup
        val anchorView = target.anchorView
        // getGlobalVisibleRect writes the anchor's visible bounds into anchorRect and returns
        // false when none of the anchor is visible, which leads to dismissal.
        if (ViewCompat.isAttachedToWindow(anchorView) &&
            anchorView.getGlobalVisibleRect(target.anchorRect)
        ) {
          target.measure()
          target.update()
        } else {
          target.dismiss()
        }
      }

      else /* MainActivity */ -> {
        target as MainActivity
        target.updateIndicatorSizes()
        // The size is the smaller of width/7 and height/5, but no less than the minimum dimension.
        // For a 700×400 container this gives min(100, 80) = 80, and the padding is then 20.
        val newSize = minOf(
          target.views.indicatorContainer.width / 7f, target.views.indicatorContainer.height / 5f
        ).roundToInt().coerceAtLeast(target.resources.getDimensionPixelSize(R.dimen.waveformSelectorButtonMinSize))
        val newPadding = (newSize / 4f).roundToInt()
        // map is used only for side effects; reassigning layoutParams makes each view lay itself
        // out again at the new size.
        target.views.waveformViews.map { waveformView ->
          waveformView.layoutParams.also { lp ->
            lp.width = newSize
            lp.height = newSize
          }.let { waveformView.layoutParams = it }
          waveformView.setPadding(newPadding, newPadding, newPadding, newPadding)
        }
        // Removal uses the pitchIndicatorContainer's observer, so the resize stops after one pass
        // only if the listener was registered there.
        target.views.pitchIndicatorContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
      }
    }
  }
}
