/*
 * Lists the three audio output routes a video call can use: wired, speaker or Bluetooth.
 */
package com.garvirio.activity.video_call

enum class AudioConnectionType {
    WIRED,SPEAKER,BLUETOOTH
}
