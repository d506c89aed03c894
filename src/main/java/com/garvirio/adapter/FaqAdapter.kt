/*
 * Binds FAQ entries to question and answer rows and lets each row open or close its answer in
 * place. The open state lives on the FaqData object itself, so it survives recycling and
 * rebinding. A tap flips that flag and asks for only that row to be rebound.
 */
package com.garvirio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.R
import com.garvirio.model.faq.FaqData

/** The FAQ: each question, whose answer a tap opens or closes (FaqData.visible). */
class FaqAdapter(private val activity: Activity, private val faqList: List<FaqData>?) :
    RecyclerView.Adapter<FaqAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_faq, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The list is null only when getItemCount reports 0, and then no row is ever bound, so the
        // !! holds here.
        val faq = faqList!![position]
        holder.tvQuestion.text = faq.query
        holder.tvAns.text = faq.ans
        holder.tvAns.visibility = if (faq.visible) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            faq.visible = !faq.visible
            notifyItemChanged(holder.adapterPosition)
        }
    }

    override fun getItemCount() = faqList?.size ?: 0

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvQuestion: TextView = view.findViewById(R.id.tv_question)
        val tvAns: TextView = view.findViewById(R.id.tv_ans)
    }
}
