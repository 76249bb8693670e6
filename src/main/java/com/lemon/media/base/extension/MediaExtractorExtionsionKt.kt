/*
 * Points a MediaExtractor at a file path or packaged asset and finds its first video or audio
 * track. Both track searches return the track index with its format, ready for selectTrack, and
 * throw when no track matches.
 */
package com.lemon.media.base.extension

import android.media.MediaExtractor
import android.media.MediaFormat
import com.lemon.media.MediaCore
import kotlin.collections.IndexedValue

fun MediaExtractor.setDataSourceFromPath(inputPath: String) {
    if (inputPath.startsWith("asset://")) {
        MediaCore
            .context
            .assets
            .openFd(inputPath.substring("asset://".length))
            .use {
                // A negative declared length means the length is unknown, so the whole descriptor
                // is given instead of a range.
                if (it.declaredLength < 0) {
                    setDataSource(it.fileDescriptor)
                } else {
                    setDataSource(
                        it.fileDescriptor,
                        it.startOffset,
                        it.declaredLength
                    )
                }
            }
    } else {
        setDataSource(inputPath)
    }
}


fun MediaExtractor.findVideoTrack(): IndexedValue<MediaFormat> {
    return (0 until this.trackCount)
        .map {
            this.getTrackFormat(it)
        }
        .withIndex()
        .firstOrNull {
            // Any track with no MIME type makes the !! throw before later tracks are checked.
            it.value.getString(MediaFormat.KEY_MIME)!!.contains("video/")
        } ?: throw IllegalStateException("media does not contain video track")
}


fun MediaExtractor.findAudioTrack(): IndexedValue<MediaFormat> {
    return (0 until this.trackCount)
        .map {
            this.getTrackFormat(it)
        }
        .withIndex()
        .firstOrNull {
            it.value.getString(MediaFormat.KEY_MIME)!!.contains("audio/")
        } ?: throw IllegalStateException("media does not contain audio track")
}
