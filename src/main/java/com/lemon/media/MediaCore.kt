/*
 * Holds the application context in a process-wide singleton and loads the ffmpeg and fumedia
 * native libraries when init runs.
 */
package com.lemon.media

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.lemon.media.base.property.NotNullSingleValueVar

@SuppressLint("StaticFieldLeak")
object MediaCore {
    var context: Context by NotNullSingleValueVar<Context>()
        private set

    fun init(application: Application) {
        // Storing the application context, not the passed component, keeps this static field from
        // pinning a shorter-lived context.
        context = application.applicationContext
        System.loadLibrary("ffmpeg")
        System.loadLibrary("fumedia")
    }
}
