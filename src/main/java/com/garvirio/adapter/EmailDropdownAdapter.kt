/*
 * Shows a fixed list of email strings as tappable rows and passes the tapped row's position and
 * text to the listener set last. The list is read only when rows are bound and is never replaced,
 * so showing other emails takes a new adapter.
 */
package com.garvirio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R

class EmailDropdownAdapter(private val emails: List<String>) :
    RecyclerView.Adapter<EmailDropdownAdapter.EmailViewHolder>() {
    /**
     * Null until setEmailSelectedListener is called; a tap before then does nothing because of the
     * safe call.
     */
    private var emailSelectedListener: EmailSelectedListener? = null

    interface EmailSelectedListener {
        fun onEmailSelected(position: Int, email: String?)
    }

    fun setEmailSelectedListener(listener: EmailSelectedListener?) {
        emailSelectedListener = listener
    }

    class EmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llEmail: LinearLayout = itemView.findViewById(R.id.ll_email)
        val tvEmail: TextView = itemView.findViewById(R.id.tv_email)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EmailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_email_item, parent, false))

    override fun onBindViewHolder(holder: EmailViewHolder, position: Int) {
        holder.tvEmail.text = emails[position]
        holder.llEmail.setOnClickListener { emailSelectedListener?.onEmailSelected(position, emails[position]) }
    }

    override fun getItemCount() = emails.size
}
