/*
 * Lists file attachments, each row showing the file's type text with an icon picked from its URL.
 * Binding infers an extension by substring search on the URL and compares it with string resources
 * to choose the icon. Tapping a row starts PdfActivity with the URL, the type and that same
 * extension as extras. updateAdapter swaps the list and redraws every row.
 */
package com.garvirio.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvirio.R
import com.garvirio.activity.show_pdf.PdfActivity
import com.garvirio.model.inbox_messages.File

/**
 * The activity supplies the string resources for extension labels and extra keys, and it starts
 * the viewer.
 */
class DocumentsAdapter(private val activity: Activity, private var docList: List<File>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun updateAdapter(list: List<File>?) {
        docList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_documents, parent, false)
        // Makes each row at least as wide as the list it is placed in.
        view.minimumWidth = parent.measuredWidth
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (docList != null) {
            val myHolder = holder as MyViewHolder
            val url = docList!![position].url!!
            // Defaults to "pdf" when no known suffix appears, and the first match wins in the
            // order jpg, png, txt, pdf. The search matches anywhere in the URL, and ".png" also
            // yields "jpg", which selects the attach icon.
            var fileExtension = "pdf"
            if (url.contains(".jpg")) {
                fileExtension = "jpg"
            } else if (url.contains(".png")) {
                fileExtension = "jpg"
            } else if (url.contains(".txt")) {
                fileExtension = "txt"
            } else if (url.contains(".pdf")) {
                fileExtension = "pdf"
            }
            // If the extension matches none of the three labels, no icon is set in this call.
            if (fileExtension == activity.getString(R.string.label_pdf)) {
                myHolder.tvDoc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_pdf, 0, 0, 0)
            } else if (fileExtension == activity.getString(R.string.label_txt)) {
                myHolder.tvDoc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_txt, 0, 0, 0)
            } else if (fileExtension == activity.getString(R.string.label_jpg)) {
                myHolder.tvDoc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_attach, 0, 0, 0)
            }
            val fileType = docList!![position].type
            myHolder.tvDoc.text = fileType
            setPosition(position, myHolder)
            // The click handler keeps this bind's position, type and extension, and it reads the
            // URL from the list again when tapped.
            holder.itemView.setOnClickListener {
                val intent = Intent(activity, PdfActivity::class.java)
                intent.putExtra(activity.getString(R.string.extra_doc_url), docList!![position].url)
                intent.putExtra(activity.getString(R.string.extra_file_type), fileType)
                intent.putExtra(activity.getString(R.string.extra_file_extension), fileExtension)
                activity.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 while the list is null, so binding is not asked for positions then.
        return if (docList == null) 0 else docList!!.size
    }

    fun setPosition(position: Int, holder: MyViewHolder?) {
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDoc: TextView

        init {
            tvDoc = itemView.findViewById(R.id.tv_doc)
        }
    }
}
