/*
 * Removes a global layout listener from the given observer by plain delegation.
 */
package widget

import android.view.ViewTreeObserver

object ViewTreeObserverCompat {

  fun removeOnGlobalLayoutListener(
    observer: ViewTreeObserver,
    listener: ViewTreeObserver.OnGlobalLayoutListener
  ) = observer.removeOnGlobalLayoutListener(listener)
}
