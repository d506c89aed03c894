/*
 * Takes the booking-detail response for the consult-history screen and writes it into the
 * activity's fields and views. The response is stored and the form link copied before date, time
 * and other values are formatted. Then the image list, the document list and the info text are
 * filled in. A failed call is not handled in this class.
 */
package com.garvirio.activity.consult_history_detail

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.garvirio.R
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver

/**
 * Retrofit handler for the api call in
 * [ConsultHistoryDetailActivity.apiCallToGetBookingDetails] function
 */
class ConsultHistoryDetailActivityApiCallToGetBookingDetailsClosure(private val detailActivity: ConsultHistoryDetailActivity) :
        ResponseResolver<ConsultDetail?>(detailActivity, true, true) {

    override fun success(response: ConsultDetail?) {
        // A weight of 1 lets the no-document label fill the row's leftover width, with its text
        // aligned to the start.
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        params.weight = 1.0f
        params.gravity = Gravity.START
        detailActivity.tvNoDoc?.layoutParams = params
        detailActivity.bookingDetails = response
        // A response with null data throws here, before any view is filled.
        detailActivity.formStringURL = detailActivity.bookingDetails!!.data!!.bbDB4FormLink
        detailActivity.llChDetail?.visibility = View.VISIBLE
        detailActivity.formatDate()
        detailActivity.formatTime(detailActivity.bookingDetails!!.data!!.consultDuration!!)
        detailActivity.setValues()
        if (response?.data!!.consultImgs!!.isNotEmpty()) {


            // Each image's original is appended to the existing list. If addImage is null, nothing
            // is added and the adapter is not refreshed.
            for (i in response.data.consultImgs!!.indices) {
                detailActivity.addImage?.add(response.data.consultImgs[i].original)
            }
            detailActivity.addImage?.let { detailActivity.addImagesAdapter!!.updateImages(it) }
            detailActivity.rvAddImages?.visibility = View.VISIBLE

        }
        if (response.data.consultDocs!!.isNotEmpty()) {
            for (i in response.data.consultDocs.indices) {
                detailActivity.addDocument?.add(response.data.consultDocs[i].original)
            }
            detailActivity.addDocument?.let { detailActivity.addDocumentsAdapter!!.updateImages(it) }
            // The no-document label is hidden only when at least one document is present.
            detailActivity.tvNoDoc?.visibility = View.GONE
            detailActivity.rvDocuments?.visibility = View.VISIBLE
        }

        // When the info is empty, the field gets a fixed height and placeholder text instead.
        if (response.data.consultInfo!!.isNotEmpty()) {
            if (detailActivity.etInfo != null)
                detailActivity.etInfo!!.setText(response.data.consultInfo)

        } else {
            val layoutParams = detailActivity.etInfo!!.layoutParams
            layoutParams.height = detailActivity.resources.getDimensionPixelSize(R.dimen.spacing_extra_large)
            detailActivity.etInfo?.layoutParams = layoutParams
            detailActivity.etInfo?.setText(detailActivity.getString(R.string.msg_no_additional_info))
        }
        // The info field is switched to read-only text in both branches, and the confirm button is
        // hidden.
        detailActivity.changeToTextView(detailActivity.etInfo)
        detailActivity.btnConfirm?.visibility = View.GONE
    }

    override fun failure(error: APIError) {

    }
}
