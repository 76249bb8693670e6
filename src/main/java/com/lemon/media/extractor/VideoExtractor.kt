package com.lemon.media.extractor

import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import com.lemon.media.base.extension.findVideoTrack
import kotlin.collections.IndexedValue

class VideoExtractor(
  inputPath: String,
  outputSurface: Surface,
  callback: (Exception?) -> Unit
) : BaseExtractor(inputPath, outputSurface, callback) {

  /**
   * Selects a file's video track, and the decoder renders it onto the given Surface, which this
   * constructor requires to be non-null.
   */
  override fun findTrack(extractor: MediaExtractor): IndexedValue<MediaFormat> {
    return extractor.findVideoTrack()
  }
}
