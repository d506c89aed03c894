/*
 * Fills the booking screen from a booking-details response by writing straight into the
 * BookingActivity it is given. On success it hides the loading box, refills the activity's image
 * and document lists and adapters, sets the info text, and formats the booking time into the date,
 * time and summary labels. It then calls the activity's display methods. On failure it only hides
 * the loading box.
 */
package com.garvirio.activity.request_consult

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvirio.R
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.util.loadingBox.LoadingBox
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BookingActivityApiCallToGetBookingDetailsClosure(private val activity: BookingActivity) :
    ResponseResolver<ConsultDetail>(
        activity, true, true
    ) {
    override fun success(response: ConsultDetail?) {
        try {
            LoadingBox.hide()
        } catch (_: Exception) {
        }


        // Both lists are cleared first, so a repeated success call replaces the earlier entries
        // instead of adding to them.
        activity.addDocument.clear()
        activity.addImage.clear()
        activity.booking = response


        if (response?.data?.consultImgs != null && response.data!!.consultImgs!!.isNotEmpty()) {
            for (i in response.data!!.consultImgs!!.indices)
                // Only the original field of each entry is kept, and tvNoDoc is hidden if either
                // images or documents exist.
                activity.addImage.add(response.data!!.consultImgs!![i].original)
            activity.addImagesAdapter.updateImages(activity.addImage)
            activity.tvNoDoc.visibility = View.GONE
            activity.rvAddImages.visibility = View.VISIBLE
        }

        // Unlike the safe check above, this throws if the response or its data is null.
        if (!response!!.data!!.consultDocs.isNullOrEmpty()) {
            for (i in response.data!!.consultDocs!!.indices)
                activity.addDocument.add(response.data!!.consultDocs!![i].original)
            activity.addDocumentsAdapter.updateImages(activity.addDocument)
            activity.tvNoDoc.visibility = View.GONE
            activity.rvDocuments.visibility = View.VISIBLE
        }

        // Null or empty info shows the placeholder string, centred with a wrap-content height.
        if (response.data!!.consultInfo.isNullOrEmpty()) {
            activity.etInfo.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            activity.etInfo.gravity = Gravity.CENTER_HORIZONTAL
            activity.etInfo.setText(activity.getString(R.string.msg_no_additional_info))
        } else {
            activity.etInfo.setText(response.data!!.consultInfo)
        }
        // The XXX pattern accepts zone offsets such as Z or +05:30.
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val timeFormat = SimpleDateFormat("hh:mm a")
        val nature = activity.findViewById<TextView>(R.id.tv_name_of_nature_of_consult)
        nature.text = activity.booking?.data?.consultId?.consultName?.uppercase(Locale.getDefault())
        val day = activity.findViewById<TextView>(R.id.booking_date)
        val time = activity.findViewById<TextView>(R.id.booking_time)
        val timeAndName = activity.findViewById<TextView>(R.id.booking_text)
        val cal = Calendar.getInstance()
        val timeStampBooking = activity.booking!!.data!!.bookingTime
        // parse throws ParseException when bookingTime does not match isoFormat, and nothing here
        // catches it.
        cal.time = isoFormat.parse(timeStampBooking)
        // cal is timestamp
        val patient =
            response.data!!.patientData!!.firstName + " " + response.data!!.patientData!!.lastName
        // hh:mm a gives 12-hour time, so 14:05 is shown as 02:05 with the locale's PM marker.
        timeAndName.text = "You have a booking today at " + timeFormat.format(cal.time) + " for\n" + patient
        time.text = "Time: " + timeFormat.format(cal.time)
        day.text = "Date: " + dateFormat.format(cal.time)
        // These run only after the lists and adapters above are filled.
        activity.showImages()
        activity.showDocuments()
        activity.changeToTextView(activity.etInfo)

    }

    /**
     * Lists and views keep whatever they showed before.
     */
    override fun failure(error: APIError) {
        try {
            LoadingBox.hide()
        } catch (_: Exception) {
        }
    }
}
