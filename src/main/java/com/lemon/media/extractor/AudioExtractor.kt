/*
 * Selects a file's audio track for BaseExtractor and decodes it with no output surface, so callers
 * read the decoded bytes through consumeNextFrame.
 */
package com.lemon.media.extractor

import android.media.MediaExtractor
import android.media.MediaFormat
import com.lemon.media.base.extension.findAudioTrack
import kotlin.collections.IndexedValue

class AudioExtractor(inputPath: String, callback: (Exception?) -> Unit) :
  BaseExtractor(inputPath, null, callback) {
  override fun findTrack(extractor: MediaExtractor): IndexedValue<MediaFormat> {
    return extractor.findAudioTrack()
  }
}
