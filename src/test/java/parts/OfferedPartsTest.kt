/*
 * Robolectric tests for several small building blocks, all run against one plain activity: layout
 * listeners that keep popups anchored or close them, a handler factory for the main looper, a
 * coroutine context built from nested pairs, lazily computed and plain result values, and a
 * view-model provider. JUnit builds a fresh test instance for each test, so each test gets its own
 * activity and anchor. Popups are only shown after the anchor is attached and the main looper has
 * been idled, because showing them needs an anchor that has already been laid out.
 */
package parts

import android.app.Activity
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.SavedStateHandlesVM
import app.tone.ViewProvider
import com.obtaro.toneplayer.MainActivity
import coroutine.CombinedContext
import handler.HandlerCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import popup.CascadingPopup
import popup.LayoutListener
import popup.ListPopup
import popup.MenuPopup
import result.FailureResult
import result.LazyValue
import result.PairValue
import widget.AnchoredPopup
import widget.DropdownSpinner
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@RunWith(RobolectricTestRunner::class)
class OfferedPartsTest {

  private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  /**
   * The anchor sits as a 100 by 100 child of the content frame, and idling the looper runs layout
   * so popups can be shown against it.
   */
  private val anchor = View(activity).also {
    activity.setContentView(FrameLayout(activity).apply { addView(it, 100, 100) })
    ShadowLooper.idleMainLooper()
  }

  /**
   * Returns a menu popup that is already showing at the anchor, with two items, for the cascade
   * and list cases to wrap.
   */
  private fun showingPopup() = MenuPopup(activity).apply {
    anchorView = anchor
    setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, arrayOf("one", "two")))
    show()
  }

  @Test
  fun layoutListenerKeepsPopupsAtTheirAnchorOrDismissesThem() {
    val cascade = CascadingPopup(anchor).apply { showingMenus.add(CascadingPopup.ShowingMenu(showingPopup())) }
    val list = ListPopup(anchor, showingPopup())
    // Each listener is built with a different first number, matched to the kind of target it is
    // given; while the anchor is visible, neither listener closes its popup.
    LayoutListener(0, cascade).onGlobalLayout()
    LayoutListener(1, list).onGlobalLayout()
    assertTrue(cascade.isShowing && list.isShowing)

    // Once the anchor is hidden, the same listeners close the inner menu popups instead of keeping
    // them placed.
    anchor.visibility = View.GONE
    LayoutListener(0, cascade).onGlobalLayout()
    LayoutListener(1, list).onGlobalLayout()
    assertTrue(cascade.showingMenus[0].popup.dismissed && list.menuPopup.dismissed)

    val spinner = DropdownSpinner(activity).apply { dropDownHorizontalOffset = 7; dropDownVerticalOffset = 9 }
    val once = LayoutListener(2, spinner)
    spinner.viewTreeObserver.addOnGlobalLayoutListener(once)
    spinner.viewTreeObserver.dispatchOnGlobalLayout()
    assertEquals(7, spinner.popupWindow.horizontalOffset)
    assertEquals(9, spinner.popupWindow.verticalOffset)
    // After the first layout applied offsets 7 and 9, a new offset of 11 is not copied on the next
    // layout pass, so the spinner's listener acts only once.
    spinner.dropDownHorizontalOffset = 11
    spinner.viewTreeObserver.dispatchOnGlobalLayout()
    assertEquals(7, spinner.popupWindow.horizontalOffset)

    anchor.visibility = View.VISIBLE
    // The anchor is made visible again and laid out before the anchored popup is shown.
    ShadowLooper.idleMainLooper()
    val content = TextView(activity).apply { text = "anchored" }
    val anchored = AnchoredPopup(anchor, content).apply { showAsDropDown(anchor) }
    LayoutListener(3, anchored).onGlobalLayout()
    assertTrue(anchored.isShowing)
    // The popup's width follows the measured width of its content, which must be greater than
    // zero.
    assertEquals(content.measuredWidth, anchored.width)
    assertTrue(anchored.width > 0)
    (anchor.parent as FrameLayout).removeView(anchor)
    // With the anchor removed from its parent, the listener closes the popup.
    LayoutListener(3, anchored).onGlobalLayout()
    assertFalse(anchored.isShowing)
  }

  @Test
  fun handlerCompatGivesAsynchronousMainLooperHandlers() {
    val handler = HandlerCompat.createHandler(Looper.getMainLooper())
    val message = Message.obtain(handler) {}
    handler.sendMessage(message)
    assertTrue(message.isAsynchronous)
    // The wrapper is non-null after createHandler and holds a handler on the same main looper.
    assertSame(Looper.getMainLooper(), HandlerCompat.wrapper!!.handler.looper)
  }

  class Tag(key: CoroutineContext.Key<Tag>, private val tag: String) : AbstractCoroutineContextElement(key) {
    override fun toString() = tag
  }

  @Test
  fun combinedContextLooksUpFoldsRemovesAndCompares() {
    // keys[3] belongs to no element, so lookups and removals with it find nothing.
    val keys = List(4) { object : CoroutineContext.Key<Tag> {} }
    val (a, b, c) = listOf("a", "b", "c").mapIndexed { i, tag -> Tag(keys[i], tag) }
    val context = CombinedContext(c, CombinedContext(b, a))
    assertSame(a, context[keys[0]])
    assertSame(c, context[keys[2]])
    assertNull(context[keys[3]])
    // The context nests c around (b, a), yet toString and fold both list a first.
    assertEquals("[a, b, c]", context.toString())
    assertEquals(listOf(a, b, c), context.fold(listOf<CoroutineContext.Element>()) { acc, e -> acc + e })

    // Removing an absent key gives back the same instance, not a copy.
    assertSame(context.minusKey(keys[3]), context)
    assertEquals(CombinedContext(b, a), context.minusKey(keys[2]))
    assertEquals(CombinedContext(c, a), context.minusKey(keys[1]))
    // Removing a from (c, a) leaves c by itself, returned as the bare element rather than wrapped.
    assertSame(c, CombinedContext(c, a).minusKey(keys[0]))

    // Equality and hash ignore how the elements are nested, while a context holding only some of
    // the elements is unequal.
    assertEquals(context, CombinedContext(a, CombinedContext(c, b)))
    assertEquals(context.hashCode(), CombinedContext(a, CombinedContext(c, b)).hashCode())
    assertNotEquals(context, CombinedContext(b, a))
  }

  @Test
  fun resultValuesComputeOnceAndCompareByContent() {
    val owner = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val store = LazyValue(ViewProvider(owner, 5))
    assertEquals("Lazy value not initialized yet.", store.toString())
    assertSame(store.value, store.value)

    var calls = 0
    // A throwing initializer is not cached, so each read calls it again and two reads give 2
    // calls. A null result is cached, so the two reads after it add only one call, making 3.
    val failing = LazyValue(ViewProvider(owner, 5)).apply { initializer = functions.Action0 { calls++; error("no") } }
    repeat(2) { runCatching { failing.value } }
    assertEquals(2, calls)
    failing.initializer = functions.Action0 { calls++; null }
    assertNull(failing.value)
    assertNull(failing.value)
    assertEquals(3, calls)

    assertEquals(PairValue(1, null), PairValue(1, null))
    // 31 is 31 times the hash of 1, plus 0 for the null second value.
    assertEquals(31, PairValue(1, null).hashCode())
    assertEquals("(1, null)", PairValue(1, null).toString())
    val error = IllegalStateException("x")
    assertEquals(FailureResult(error), FailureResult(error))
    // Failures compare their exceptions by identity, so two exceptions with the same message are
    // unequal.
    assertNotEquals(FailureResult(error), FailureResult(IllegalStateException("x")))
    assertEquals("Failure(java.lang.IllegalStateException: x)", FailureResult(error).toString())
  }

  @Test
  fun viewProviderGivesTheOwnersSavedStateHandlesViewModel() {
    val owner = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val model = ViewProvider(owner, 6).invoke()
    assertTrue(model is SavedStateHandlesVM)
    // A provider built with a different number still returns the same model for this owner.
    assertSame(model, ViewProvider(owner, 9).invoke())
  }
}
