/*
 * Callback for playback progress with the current position, the duration and an optional SeekBar.
 */
package com.android.develop.utils

import android.widget.SeekBar

/**
 * 播放进度回调
 */
interface ProgressCallBack {
    fun progressCallback(current: Int, duration: Int, seekBar: SeekBar?)
}
