/*
 * Shows a popup list of the emails saved on this device and lets the caller add new ones. The list
 * is read from a Paper book once, when the menu is built, and handed to the adapter. saveEmail
 * adds an email to that in-memory list and writes the whole list back under the same key. A tap on
 * a row goes to the listener passed through setEmailSelectedListener.
 */
package com.garvirio

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.adapter.EmailDropdownAdapter
import io.paperdb.Paper

/** The log-in emails used before on this device, offered under the email field. */
class EmailDropdownMenu(private val context: Context) : PopupWindow(context) {
    /**
     * The empty list is the default, so on the first run this gives an empty list rather than
     * null. The book and the key both use the same name.
     */
    private val emails: ArrayList<String> = Paper.book(SAVED_EMAILS).read(SAVED_EMAILS, ArrayList<String>())!!
    private val dropdownAdapter = EmailDropdownAdapter(emails)

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_layout_email, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = dropdownAdapter
        setContentView(contentView)
        // With no background drawable, the popup draws no frame of its own, so only the inflated
        // layout's look shows.
        setBackgroundDrawable(null)
    }

    fun setEmailSelectedListener(listener: EmailDropdownAdapter.EmailSelectedListener?) {
        dropdownAdapter.setEmailSelectedListener(listener)
    }

    fun saveEmail(email: String) {
        if (emails.contains(email)) return
        emails.add(email)
        // Each save rewrites the whole list, not just the new entry.
        Paper.book(SAVED_EMAILS).write(SAVED_EMAILS, emails)
    }

    companion object {
        private const val SAVED_EMAILS = "saved_emails"
    }
}
