package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerCompat {

  /**
   * Wrapper around a handler of the main looper, or `null` if creating it failed.
   */
  val wrapper =
    runCatching { HandlerWrapper(createHandler(Looper.getMainLooper())) }
      .getOrNull()

  /**
   * Creates a [Handler] attached to a [Looper].
   */
  @JvmStatic
  fun createHandler(looper: Looper): Handler {
    // Handlers made by createAsync send asynchronous messages, which sync barriers do not hold
    // back.
    if (Build.VERSION.SDK_INT >= 28) {
      return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    }
    // Before API 28, the constructor taking an async flag is tried; a plain handler is the
    // fallback.
    return try {
      Handler::class.java
        .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        .newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
      Handler(looper)
    }
  }

  @Volatile
  private var choreographer: Choreographer? = null

}
