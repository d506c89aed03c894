/*
 * Collects the first, middle and last name and an optional profile picture during sign-up. Tapping
 * the picture or the camera icon opens an ImageChooser. Below Android 13 this happens only after a
 * storage and camera permission check. Picker results are forwarded through onActivityResult and
 * arrive in loadImage, which turns the pick into a File, stores it in userPicFile and shows it
 * with Glide. The sign-up flow calls validate on the three name fields, and setValues copies the
 * field texts and any chosen file onto SignUpActivity. userPicFile is not tied to the view, so
 * init draws it again whenever the view is rebuilt.
 */
package com.garvirio.fragment.sign_up

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.garvirio.R
import com.garvirio.activity.sign_up.SignUpActivity
import com.garvirio.fragment.base.BaseFragment
import com.garvirio.plugin.ImageChooser
import com.garvirio.plugin.LoginSignUpMaterialEditText
import com.garvirio.plugin.ValidateClass
import com.garvirio.util.PermissionsHelper
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.entity.ChosenImage

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class NameFragment : BaseFragment(), ImageChooser.OnImageSelectListener,
    SignUpFragmentInterface {

    private var imageChooser: ImageChooser? = null
    /**
     * Holds the chosen picture across view rebuilds; it stays null until a pick succeeds, and
     * while it is null setValues sends no photo.
     */
    private var userPicFile: File? = null

    /**
     * Bound in init and null until then, which is what makes the !! calls in validate throw.
     */
    private var etFirstName: LoginSignUpMaterialEditText? = null
    private var etMiddleName: LoginSignUpMaterialEditText? = null
    private var etLastName: LoginSignUpMaterialEditText? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_sign_up_name, container, false)
        init(view)
        setBodyText(view)
        return view
    }

    private fun setBodyText(v: View) {
        val finalText = SpannableStringBuilder()

        // Two separately coloured segments are joined: the greeting in colorPrimary, then the
        // question in extra_gray, each span covering its whole segment.
        var text = SpannableString("Hello! ")
        text.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.colorPrimary)),
            0,
            text.length, 0
        )
        finalText.append(text)

        text = SpannableString("So you're our newest patient?")
        text.setSpan(
            ForegroundColorSpan(requireActivity().getColor(R.color.extra_gray)),
            0,
            text.length, 0
        )
        finalText.append(text)

        v.findViewById<TextView>(R.id.body).setText(
            finalText,
            TextView.BufferType.SPANNABLE
        );
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.camera, R.id.cv_user_pic -> {
                // A fresh chooser is built on every tap, so the permission callback and later
                // forwarded results go to this instance.
                imageChooser = ImageChooser(this)
                // From Android 13 the three legacy permissions are not requested and the picker
                // opens at once; below it, the picker opens only from onGranted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    PermissionsHelper.permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ).checkPermissions(requireActivity(), object :
                        PermissionsHelper.OnPermissionResult {
                        override fun onGranted() {
                            imageChooser?.selectImage()
                        }

                        override fun notGranted() {

                        }
                    })
                } else {
                    imageChooser?.selectImage()
                }

            }
        }
    }

    fun init(v: View) {

        imageChooser = ImageChooser(this)
        v.findViewById<View>(R.id.cv_user_pic).setOnClickListener(this)
        v.findViewById<View>(R.id.camera).setOnClickListener(this)

        etFirstName = v.findViewById(R.id.et_first_name)
        etMiddleName = v.findViewById(R.id.et_middle_name)
        etLastName = v.findViewById(R.id.et_last_name)

        // When the view is rebuilt after a picture was already chosen, the stored file is drawn
        // again instead of the layout default.
        userPicFile?.let {
            Glide.with(requireActivity()).load(it).into(v.findViewById<ImageView>(R.id.cv_user_pic))
        }
    }

    // add bitmap to view
    override fun loadImage(list: List<ChosenImage>?) {
        try {
            val file =  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                File(list!![0].originalPath)
            } else {
                val queryUri: String = list?.get(0)!!.queryUri
                if (queryUri.contains("file://")) {
                    File(list[0].originalPath)
                } else {
                    createFileFromContentUri(Uri.parse(queryUri))
                }
            }

            userPicFile = file
            // Glide is started through runOnUiThread, and nothing is drawn if the fragment has no
            // view. skipMemoryCache makes a new file at an earlier cache path load fresh instead
            // of from memory.
            activity?.runOnUiThread {
                view?.findViewById<CircleImageView>(R.id.cv_user_pic)?.run {
                    Glide
                        .with(requireActivity())
                        .asBitmap()
                        .load(userPicFile)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.mask)
                        .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        try {
            // reset rewinds the animation so the wave replays on every resume, and the first-name
            // field then takes focus.
            val wavingAnimation: Animation =
                AnimationUtils.loadAnimation(requireContext(), R.anim.waving)
            wavingAnimation.reset()
            view?.findViewById<View?>(R.id.icon)?.startAnimation(wavingAnimation)
            etFirstName?.requestFocus()
        } catch (e: Exception) {
            // animation and focus failures are ignored
        }

    }

    @Throws(IOException::class)
    fun createFileFromContentUri(fileUri: Uri): File {
        // Get the FileName from ContentUri
        val fileName = requireActivity().contentResolver.query(fileUri, null, null, null)?.use { it ->
            val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // The display name is read from the first cursor row; a null cursor yields an empty
            // name through orEmpty.
            it.moveToFirst()
            it.getString(columnIndex)
        }.orEmpty()

        // The copy overwrites any earlier cached file of the same name, and the returned File is
        // what loadImage stores.
        val iStream = requireActivity().contentResolver.openInputStream(fileUri)!!
        // only the last path segment is used so the copy stays inside the cache directory
        val file = File(context?.cacheDir!!, File(fileName).name)
        copyStreamToFile(iStream, file)
        iStream.close()
        return file
    }

    @Throws(IOException::class)
    private fun copyStreamToFile(inputStream: InputStream, outputFile: File) {
        // use closes the input and output streams even when a read or write throws, and the
        // IOException still reaches the caller.
        inputStream.use { input ->
            val outputStream = FileOutputStream(outputFile)
            outputStream.use { output ->
                val buffer = ByteArray(4 * 1024) // buffer size
                // read returns -1 at end of stream; a 10,000-byte image is typically written as
                // 4096, 4096 and 1808 bytes before the loop stops.
                while (true) {
                    val byteCount = input.read(buffer)
                    if (byteCount < 0) break
                    output.write(buffer, 0, byteCount)
                }
                output.flush()
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's device and camera request codes are forwarded to the chooser; other
        // results stop at the base class.
        if (requestCode == Picker.PICK_IMAGE_DEVICE || requestCode == Picker.PICK_IMAGE_CAMERA)
            imageChooser?.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is forwarded to the current chooser, whatever the request code.
        imageChooser?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun validate(validateClass: ValidateClass): Boolean {
        try {
            // Checks run first, middle, then last name and stop at the first failure. A null field
            // makes !! throw; the handler then runs init again on the current view to rebind the
            // fields, and this attempt still returns false.
            return validateClass.checkFirstName(etFirstName!!)
                    && validateClass.checkMiddleName(etMiddleName!!)
                    && validateClass.checkLastName(etLastName!!)
        } catch (e: Exception) {
            try {
                view?.let { init(it) }
            } catch (_: Exception) {
                // re-initialisation failures are ignored
            }
        }
        return false
    }

    override fun setValues(activity: SignUpActivity) {
        // The name texts are copied as they stand. The photo and the isFile flag are set only when
        // a picture was chosen; otherwise the activity's photo values are left untouched.
        activity.setFirstName(etFirstName?.text.toString())
        activity.setLastName(etLastName?.text.toString())
        activity.setMiddleName(etMiddleName?.text.toString())
        userPicFile?.let {
            activity.setPhotoId(it)
            activity.setIsFile(true)
        }
    }
}
