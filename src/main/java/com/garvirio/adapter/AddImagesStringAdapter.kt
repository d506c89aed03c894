package com.garvirio.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvirio.R
import com.garvirio.activity.request_consult.RequestStepThreeActivity
import com.garvirio.util.dialog.SingleBtnDialog

/**
 * Unlike AddImagesAdapter, there is no trailing add tile: getItemCount() equals the list size.
 */
class AddImagesStringAdapter(
    private val activity: Activity,
    private var addImage: ArrayList<String>,
    private val add: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This function is called to update the images and notify the adapter that data has changed.
     * @param imageList It is the images of type String.
     */
    fun updateImages(imageList: ArrayList<String>) {
        addImage = imageList
        notifyDataSetChanged()
    }

    /**
     * This function is called to : Called when RecyclerView needs a new RecyclerView.ViewHolder to represent an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_images, parent, false).apply {
                    minimumWidth = parent.measuredWidth
                })
    }

    /**
     * This function is called to bind the view with view holder.
     * @param holder It is used to detect the view by view holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Guards against positions past the end of the list after the list is replaced.
        if (position > addImage.size - 1) return

        // A failing clear is only logged, and binding continues.
        try {
            Glide.with(activity).clear(holder.itemView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (holder as MyViewHolder).ivAddImages.scaleType = ImageView.ScaleType.FIT_XY
        holder.ivAddImages.isEnabled = false
        // INVISIBLE keeps the delete icon's space in the layout, so rows keep the same size.
        holder.ivDel.visibility = View.INVISIBLE


        Glide.with(activity).asBitmap().load(addImage[position]).fitCenter()
            .placeholder(R.drawable.dummyimage)
            .into(holder.ivAddImages) // the row's own request: a recycled row's earlier load is cancelled
    }
    /**
     * This function is called to get the size of the images.
     */
    override fun getItemCount(): Int {
        return addImage.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivAddImages: ImageView = view.findViewById(R.id.iv_add_images)
        val ivDel: ImageView = view.findViewById(R.id.iv_del)

        init {
            ivAddImages.setOnClickListener {
                // The limit dialog appears only when the list holds exactly 5 entries. Any other
                // size calls selectImage(add).
                if (addImage.size == 5) {
                    SingleBtnDialog.with(activity)
                        .setMessage(activity.getString(R.string.error_max_5))
                        .setOptionPositive(activity.getString(R.string.btn_ok))
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {

                            }
                        }).show()
                } else {
                    (activity as RequestStepThreeActivity).selectImage(add)
                }
            }
        }
    }
}
