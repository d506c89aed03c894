/*
 * Shows the signed-in user's saved coupons in a vertical list and lets them open a screen to add
 * one. On creation, init wires the toolbar clicks, attaches an adapter over an empty list, then
 * requests the coupons using the stored access token and user id. A successful response either
 * shows the empty-state text or swaps in a new adapter built on the returned list. Coming back
 * from the add screen with request code 1 sends the request again, so the list is rebuilt from the
 * server each time.
 */
package com.garvirio.activity.saved_coupons

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvirio.R
import com.garvirio.activity.add_coupon.AddCoupon
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.adapter.SavedCouponsAdapter
import com.garvirio.database.CommonData
import com.garvirio.model.get_coupons.Coupon
import com.garvirio.model.get_coupons.GetCoupons
import com.garvirio.retrofit2.APIError
import com.garvirio.retrofit2.ResponseResolver
import com.garvirio.retrofit2.RestClient
import com.garvirio.util.CommonUtil

class SavedCoupons : BaseActivity() {
    private var tvToolbarName: TextView? = null
    private var ivToolbarBack: ImageView? = null
    private var ivTbLogo: ImageView? = null
    private var tvNoCoupons: TextView? = null
    private var rvSavedCoupons: RecyclerView? = null
    private var savedCouponsAdapter: SavedCouponsAdapter? = null
    /**
     * Starts empty so an adapter can be attached before data arrives, and is replaced whole by
     * each successful response rather than changed in place.
     */
    private var couponData: List<Coupon> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_coupons)
        init()
    }

    fun init() {
        CommonUtil.sendFirebaseAndFacebookEvent("SavedCouponsScreen",getActivity())
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivToolbarBack = findViewById(R.id.iv_tb_back)
        ivTbLogo = findViewById(R.id.iv_tb_logo)
        tvNoCoupons = findViewById(R.id.tv_no_coupons)
        rvSavedCoupons = findViewById(R.id.rv_saved_coupons)
        savedCouponsAdapter = SavedCouponsAdapter(couponData)
        rvSavedCoupons?.adapter = savedCouponsAdapter
        rvSavedCoupons?.layoutManager = LinearLayoutManager(applicationContext)

        ivTbLogo?.setOnClickListener(this)
        tvToolbarName?.setOnClickListener(this)
        tvToolbarName?.text = "SAVED COUPONS"
        ivToolbarBack?.setOnClickListener(this)
        // The request goes out last, after every view it updates has been looked up.
        apiCallToGetSavedCoupons()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_tb_logo -> {
                var intent = Intent(this, HomeActivity::class.java)
                // CLEAR_TOP finishes the activities above an existing HomeActivity, so the logo
                // goes back to home instead of stacking another copy.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

                startActivity(intent)
            }
            // Tapping the title does the same as the back arrow.
            R.id.tv_tb_name, R.id.iv_tb_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Request code 1 has to match the branch in onActivityResult that reloads the list.
     */
    fun onAddCouponCLick(v: View) {
        startActivityForResult(Intent(this, AddCoupon::class.java), 1)
    }

    fun apiCallToGetSavedCoupons() {
        // The user id is passed as is, so it is null when no user data is stored.
        var getCoupons = RestClient.getApiInterface().getCouponsData(CommonData.getAccessToken(),
            CommonData.getUserData()?.id
        )
        getCoupons.enqueue(object :
            ResponseResolver<GetCoupons?>(getActivity(),true,true){
            override fun success(response: GetCoupons?) {
                if (response?.data!!.isEmpty()) {
                    tvNoCoupons?.visibility = View.VISIBLE
                } else {
                    tvNoCoupons?.visibility = View.GONE
                    rvSavedCoupons?.visibility = View.VISIBLE
                    couponData = response.data
                    savedCouponsAdapter = SavedCouponsAdapter(couponData)
                    // Passing true removes and recycles the views made for the old adapter, so
                    // rows from the earlier list are not reused.
                    rvSavedCoupons?.swapAdapter(savedCouponsAdapter, true)
                }
            }

            override fun failure(error: APIError) {

            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so the list also reloads when the add screen closes without
        // saving.
        when (requestCode) {
            // returning from AddCoupon: reload the list
            1 -> {
                apiCallToGetSavedCoupons()
            }
        }
    }
}
