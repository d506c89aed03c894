/*
 * Shows the picked files as a grid of tiles, followed by one extra "add" tile, for a
 * RequestStepThreeActivity host. With 3 files, getItemCount gives 4: positions 0 to 2 show the
 * files and position 3 is the add tile. A file tile has its delete icon wired through setPosition
 * to a confirm dialog that calls the host's deleteImage. The add tile calls the host's selectImage
 * unless 5 files are already present. The host must send new lists through updateImages so every
 * row is rebound.
 */
package com.garvirio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvirio.R
import com.garvirio.activity.request_consult.RequestStepThreeActivity
import com.garvirio.util.dialog.DoubleBtnDialog
import com.garvirio.util.dialog.SingleBtnDialog

import java.io.File

class AddImagesAdapter(
    private val activity: Activity,
    private var addImage: ArrayList<File>,
    private val add: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This function is called to update the images and notify the adapter that data has changed.
     * @param imageList It is the images of type File.
     */
    fun updateImages(imageList: ArrayList<File>) {
        // Keeps the caller's list object itself, and notifyDataSetChanged rebinds every row, which
        // refreshes the positions captured in the delete listeners.
        addImage = imageList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_images, parent, false).apply {
                    // Each tile is made at least as wide as the RecyclerView was measured when the
                    // holder was created.
                    minimumWidth = parent.measuredWidth
                })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as MyViewHolder).ivAddImages.setImageResource(R.drawable.med_c)

        // Any position below the list size is a file tile; the single position equal to the size
        // is the add tile.
        if (holder.adapterPosition <= addImage.size - 1) {

            val path = addImage[position].toString()

            // Any path containing ".pdf" gets the fixed med_c drawable instead of a Glide load.
            if (path.contains(".pdf")) {
                holder.ivAddImages.setImageResource(R.drawable.med_c)
            } else {

                Glide.with(activity).load(addImage[position]).fitCenter().into(holder.ivAddImages)
            }
            holder.ivAddImages.setPadding(0, 0, 0, 0)
            holder.ivAddImages.scaleType = ImageView.ScaleType.FIT_XY
            // Disabling a file tile stops the item-click listener in MyViewHolder from firing, so
            // only the add tile opens the picker.
            holder.itemView.isEnabled = false
            holder.ivDel.visibility = View.VISIBLE
            holder.tvDel.visibility = View.VISIBLE
            holder.tvAdd.visibility = View.GONE
            setPosition(position, holder)
        } else {

            holder.ivAddImages.setImageResource(R.drawable.group_2)
            holder.ivDel.visibility = View.GONE
            holder.tvDel.visibility = View.GONE
            holder.tvAdd.visibility = View.VISIBLE
            // Re-enabled here because a recycled holder may have been disabled as a file tile.
            holder.itemView.isEnabled = true
        }
    }

    /**
     * This function is called to set the delete action for an image.
     * @param position It is the position of the image.
     * @param holder It is the MyViewHolder class variable.
     */
    private fun setPosition(position: Int, holder: MyViewHolder) {

        // The position is captured when the row is bound, so it is only correct until the list
        // changes and updateImages rebinds the rows.
        holder.ivDel.setOnClickListener {
            DoubleBtnDialog.with(activity).setHeading(activity.getString(R.string.heading_del_img))
                .setMessage(activity.getString(R.string.msg_del_img))
                .setOptionPositive(activity.getString(R.string.btn_yes))
                .setOptionNegative(activity.getString(R.string.btn_no))
                .setCallback(object : DoubleBtnDialog.OnActionPerformed {
                    override fun positive() {
                        (activity as RequestStepThreeActivity).deleteImage(position, add)
                    }

                    // Choosing no leaves the list as it is.
                    override fun negative() {
                    }

                }).show()
        }
    }

    override fun getItemCount(): Int {
        return addImage.size + 1
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivAddImages: ImageView = view.findViewById(R.id.iv_add_images)
        val ivDel: ImageView = view.findViewById(R.id.iv_del)
        val tvDel: View = view.findViewById(R.id.tv_del) // the buttons' words
        val tvAdd: View = view.findViewById(R.id.tv_add)

        init {
            view.setOnClickListener {

                // The limit is 5 files: with 5 files there are 6 rows, and tapping the add tile
                // shows the error dialog instead of the picker.
                if (addImage.size >= 5) {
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
