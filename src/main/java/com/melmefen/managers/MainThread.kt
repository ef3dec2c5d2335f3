package com.melmefen.managers

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Runs the managers' coroutines on the main looper, so their callbacks reach views, Toasts and
 * dialogs on the main thread; Apollo's execute() still does the network call on its IO dispatcher.
 */
val MainThread = Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher()
