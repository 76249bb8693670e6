/*
 * Wraps another Throwable as its cause and adds no message or state of its own.
 */
package com.lemon.media.recorder

class AudioRecorderException(cause: Throwable) : Exception(cause)
