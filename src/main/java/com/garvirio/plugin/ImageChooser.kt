package com.garvirio.plugin

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.entity.ChosenImage

/**
 * Picks an image from the device (request code: the multipicker's PICK_IMAGE_DEVICE) for a host
 * that is an OnImageSelectListener; the host hands its onActivityResult on, for this pick or its own (a PDF's).
 */
class ImageChooser private constructor(private val fragment: Fragment?, private val activity: Activity?) {

    constructor(fragment: Fragment) : this(fragment, null)

    constructor(activity: Activity) : this(null, activity)

    /**
     * The host must implement OnImageSelectListener, else this cast throws.
     */
    private val listener get() = (fragment ?: activity) as OnImageSelectListener

    fun selectImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        // Started from the fragment when there is one, so the result reaches the fragment's
        // onActivityResult.
        @Suppress("DEPRECATION")
        if (fragment != null) fragment.startActivityForResult(intent, Picker.PICK_IMAGE_DEVICE)
        else activity?.startActivityForResult(intent, Picker.PICK_IMAGE_DEVICE)
    }

    /**
     * requestCode is not checked: any OK result with a uri becomes an image for the listener.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        // A cancelled pick or one with no uri calls nothing.
        if (resultCode != Activity.RESULT_OK || uri == null) return
        val image = ChosenImage().apply {
            originalPath = uri.toString()
            queryUri = uri.toString()
            displayName = uri.lastPathSegment
            mimeType = data.type ?: "image/*"
            isSuccess = true
        }
        listener.loadImage(listOf(image))
    }

    /** The device picker needs no permission of its own: nothing waits on a result here. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    interface OnImageSelectListener {
        fun loadImage(list: List<ChosenImage>?)
    }
}
