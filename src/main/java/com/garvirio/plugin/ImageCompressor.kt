package com.garvirio.plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Re-encodes images as JPEGs of lower quality in the app's cache, then hands the new files on. */
class ImageCompressor private constructor(private val context: Context, private val files: ArrayList<File>, private val callback: OnCompressionDone?) {

    private fun compress() {
        try {
            val compressed = ArrayList<File>()
            for (file in files) {
                val bitmap = BitmapFactory.decodeFile(file.path)
                // A file that does not decode as an image is passed on unchanged, in its place in
                // the list.
                if (bitmap == null) {
                    compressed.add(file)
                    continue
                }
                // The same file name always gives the same output, so a later file of that name
                // overwrites the earlier one.
                val out = File(context.cacheDir, "compressed_" + file.nameWithoutExtension + ".jpg")
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
                compressed.add(out)
            }
            callback?.onDone(compressed)
        } catch (e: Exception) {
            callback?.onError(e.message)
        }
    }

    class Builder(private val context: Context) {
        private var files = ArrayList<File>()
        private var callback: OnCompressionDone? = null

        fun setFiles(files: ArrayList<File>) = apply { this.files = files }

        fun setCallback(callback: OnCompressionDone) = apply { this.callback = callback }

        /**
         * The list is copied, and compression runs at once on the calling thread: the callback
         * fires before build returns.
         */
        fun build() = ImageCompressor(context, ArrayList(files), callback).also { it.compress() }
    }

    interface OnCompressionDone {
        fun onDone(compressedFiles: ArrayList<File>)
        fun onError(error: String?)
    }

    companion object {
        /**
         * JPEG quality, on the 0 to 100 scale.
         */
        private const val QUALITY = 70
    }
}
