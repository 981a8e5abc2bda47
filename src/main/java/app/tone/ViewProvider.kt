/*
 * Acts as a zero-argument function whose result is chosen by the integer provider. Cases 0, 1, 3
 * and 4 load a drawable, case 2 resets all settings and applies them, and case 5 builds a
 * SettingsStore; these cases treat the owner as a MainActivity. Any other value fetches the
 * SavedStateHandlesVM held in the owner's view model store.
 */
package app.tone

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelInitializer
import com.obtaro.toneplayer.MainActivity
import com.obtaro.toneplayer.R
import functions.Action0
import java.util.ArrayList

class ViewProvider(
  val owner: ViewModelStoreOwner,
  val provider: Int
) : () -> Any?, Action0 {

  override fun invoke(): Any? = when (provider) {

    0 -> createIcon()

    1 -> createIcon()

    2 -> {
      owner as MainActivity
      // map is used only for its side effect of setting each entry back to its defaultValue;
      // applySettings runs afterwards so it sees the reset values.
      owner.getSettings().entries.map { entry -> entry.set(entry.defaultValue) }
      owner.applySettings()
      Unit
    }

    3 -> createIcon()

    4 -> createIcon()

    5 -> {
      owner as MainActivity
      SettingsStore(owner)
    }

    else -> {
      // Obtains the SavedStateHandlesVM kept by the owner's view model store.
      val initializers = ArrayList<ViewModelInitializer<*>>()
      initializers.add(ViewModelInitializer(SavedStateHandlesVM::class.java) { SavedStateHandlesVM() })
      // ViewModelProvider returns the instance already stored under this key if there is one;
      // otherwise the factory creates a new SavedStateHandlesVM, which is then kept in the owner's
      // store.
      ViewModelProvider(owner, InitializerViewModelFactory(*initializers.toTypedArray()))
        .get("androidx.lifecycle.internal.SavedStateHandlesVM", SavedStateHandlesVM::class.java)
    }

  }

  /**
   * Loads the play or pause drawable that belongs to this provider.
   *
   * @return The drawable.
   */
  private fun createIcon(): Drawable? {
    // The cast throws ClassCastException if the owner is not a MainActivity. Provider 0 gives
    // ic_pause and 1 gives ic_play, while 3 gives pause_button_background; 4 and any other value
    // fall to play_button_background.
    val activity = owner as MainActivity
    return when (provider) {
      0 -> ContextCompat.getDrawable(activity, R.drawable.ic_pause)

      1 -> ContextCompat.getDrawable(activity, R.drawable.ic_play)

      3 -> ContextCompat.getDrawable(activity, R.drawable.pause_button_background)

      else -> ContextCompat.getDrawable(activity, R.drawable.play_button_background)
    }
  }

}
