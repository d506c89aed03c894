package com.garvirio.util.internetspeed

/** The upload speed probe's tally: the kilobytes HandlerUpload has posted so far. */
object HttpUploadTest {
    /**
     * JvmStatic lets Java code read and set it without going through INSTANCE.
     */
    @JvmStatic
    var uploadedKByte: Int = 0
}
