/*
 * Lets the user type a coupon code and send it to the server together with the current user's id
 * and access token. submitCoupon checks the field first: an empty code shows a dialog instead of
 * making a request. A success dialog appears only when the response text contains the success
 * message, and confirming it leaves the screen. The toolbar's back arrow and title go back, and
 * the logo opens the home screen.
 */
package com.garvirio.activity.add_coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.garvirio.R
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.CommonResponse
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil
import com.garvirio.util.dialog.SingleBtnDialog

class AddCoupon : BaseActivity() {
    /**
     * Set in onCreate and read with !! in submitCoupon, so submitCoupon must not run before
     * onCreate.
     */
    var etCoupon: EditText? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_coupon)
        etCoupon = findViewById(R.id.et_coupon)
        val tv_tb_name = findViewById<TextView>(R.id.tv_tb_name)
        val iv_tb_back = findViewById<ImageView>(R.id.iv_tb_back)
        val iv_tb_logo = findViewById<ImageView>(R.id.iv_tb_logo)
        iv_tb_logo.setOnClickListener(this)
        tv_tb_name.setOnClickListener(this)
        tv_tb_name.text =  "Add New Coupon"
        iv_tb_back.setOnClickListener(this)
        CommonUtil.sendFirebaseAndFacebookEvent("AddCouponScreen", activity)
    }

    fun submitCoupon(v: View) {
        // Only a zero-length entry is rejected, so a code made only of spaces is still sent.
        if (etCoupon!!.text.toString().isEmpty()) {
            activity?.let {
                SingleBtnDialog.with(it).setMessage("Please enter Coupon").setOptionPositive("OKAY")
                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                            override fun positive() {

                            }
                        }).show()
            }

        } else {
            var map = HashMap<String,String?>()
            // The map allows null values, so the request still goes out with a null patientId when
            // no user data is stored.
            map.put("patientId",CommonData.getUserData()?.id)
            map.put("couponText",etCoupon!!.text.toString())

            // Without a stored access token no request is made and the user sees no message.
            CommonData.getAccessToken()?.let { accessToken ->
                var call = RestClient.getApiInterface().addNewCoupon(accessToken, map)

                call.enqueue(object :  ResponseResolver<CommonResponse>(activity,true,true){
                    override fun failure(error: APIError) {
                    }

                    override fun success(response: CommonResponse?) {
                        // The server reports success through the message text in the response
                        if(response.toString().contains("Coupon Added Successfully")){
                            // Any response without that text leaves the screen unchanged.
                            activity?.let {
                                SingleBtnDialog.with(it).setMessage("Coupon Added Successfully ").setOptionPositive("OKAY")
                                        .setCallback(object : SingleBtnDialog.OnActionPerformed {
                                            override fun positive() {
                                                // Closes this screen once the user confirms the
                                                // success dialog.
                                                onBackPressed()
                                            }
                                        }).show()
                            }
                        }
                    }

                })
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_tb_back, R.id.tv_tb_name -> {
                onBackPressed()
            }
            R.id.iv_tb_logo -> {
                val goHome = Intent(this, HomeActivity::class.java)
                // CLEAR_TOP finishes the activities above an existing home instance instead of
                // stacking another home on top of them.
                goHome.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(goHome)
            }


        }
    }
}
