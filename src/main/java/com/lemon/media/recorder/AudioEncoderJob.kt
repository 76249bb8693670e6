package com.lemon.media.recorder

import com.lemon.media.base.util.ICancelable

/**
 * One-way flag: once canceled, it never resets.
 */
class AudioEncoderJob : ICancelable {
    // Canceled on the record thread and read by writeInputData's loop on the audio thread.
    @Volatile
    private var canceled: Boolean = false

    override fun isCanceled(): Boolean {
        return canceled
    }

    override fun cancel() {
        canceled = true
    }
}
