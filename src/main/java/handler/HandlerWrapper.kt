package handler

import android.os.Handler

/**
 * Holds a [Handler] made by [HandlerCompat].
 */
class HandlerWrapper(val handler: Handler)
