/*
 * Finds the size in bytes of a Uri for content, file and android.resource schemes, and returns -1
 * when it cannot be found. Content Uris first ask the provider for its OpenableColumns.SIZE column
 * and fall back to statting an opened file descriptor. File Uris use the descriptor directly, and
 * resource Uris use an asset descriptor's length. Each helper closes what it opened and logs any
 * failure instead of throwing it.
 */
package com.garvirio.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.content.res.AssetFileDescriptor
import android.provider.OpenableColumns

import com.garvirio.plugin.Log

fun Uri.length(context: Context) : Long {

    return when {
        scheme == ContentResolver.SCHEME_CONTENT -> {
            val contentLength = contentLength(this, context)
            when {
                // Any negative value, including the -1 that contentLength returns on failure,
                // falls through to the descriptor stat.
                contentLength >= 0 -> contentLength
                else -> fileDescriptorLength(this, context)
            }
        }
        scheme == ContentResolver.SCHEME_FILE -> fileDescriptorLength(this, context)
        scheme == ContentResolver.SCHEME_ANDROID_RESOURCE -> assetLength(this, context)
        else -> -1L
    }
}

private fun assetLength(uri: Uri, context: Context): Long {
    var descriptor: AssetFileDescriptor? = null
    try {
        descriptor = context.contentResolver.openAssetFileDescriptor(uri, "r") ?: throw Exception("Content provider recently crashed")
        // The finally block closes the descriptor only after this length has been read.
        return descriptor.length

    } catch (e: Exception) {
        // The class name is logged when the exception has no message.
        val message = e.message ?: e::class.java.simpleName
        Log.d("TAG", message)
    }
    finally {
        descriptor?.close()
    }
    return -1L
}

private fun contentLength(uri: Uri, context: Context): Long {
    var size = -1L
    var cursor: Cursor? = null
    try {
        cursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null) ?: throw Exception("Content provider returned null or crashed")
        val sizeColumnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        // The index is -1 when the provider lacks the SIZE column, and an empty cursor leaves size
        // at -1.
        if (sizeColumnIndex != -1 && cursor.count > 0) {
            cursor.moveToFirst()
            size = cursor.getLong(sizeColumnIndex)
        }
    } catch (e: Exception) {
        val message = e.message ?: e::class.java.simpleName
        Log.d("FileUtil", message)
    } finally {
        cursor?.close()
    }
    return size
}

private fun fileDescriptorLength(uri: Uri, context: Context): Long {
    var descriptor: ParcelFileDescriptor? = null
    try {
        descriptor = context.contentResolver.openFileDescriptor(uri, "r") ?: throw Exception("Content provider recently crashed")
        // statSize is -1 when the descriptor is not a regular file, such as a pipe.
        return descriptor.statSize
    } catch (e: Exception) {
        val message = e.message ?: e::class.java.simpleName
        Log.d("FileUtil", message)
    } finally {
        descriptor?.close()
    }
    return -1L
}
