/*
 * Hosts ProfileFragment in edit mode under a custom toolbar. onCreate binds the views, checks that
 * a user is stored, and places the fragment. The caller can pass the hideDeleteButton extra to
 * hide the fragment's delete option. The toolbar title goes back, and the logo opens a fresh home
 * task.
 */
package com.garvirio.activity.family_profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.garvirio.R
import com.garvirio.SocketIOManager
import com.garvirio.activity.base.BaseActivity
import com.garvirio.activity.home.HomeActivity
import com.garvirio.database.CommonData
import com.garvirio.fragment.nav_items.ProfileFragment

class EditProfileActivity : BaseActivity() {

    private var fm: FragmentManager? = null
    /**
     * Assigned in init(), so it must not be read before onCreate calls init().
     */
    lateinit var tvToolbarName: TextView
    private lateinit var layoutToolbarBar: RelativeLayout
    private var ivTbBack: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        // The shared instance is read only for its side effect, and the value is discarded.
        SocketIOManager.instance

        // init() must run first because the lateinit toolbar views are used below.
        init()
        getConstants()

        val profileFragment = ProfileFragment()
        // Both flags are set before the transaction commits, so the fragment has them when it is
        // created. hideDeleteButton defaults to false when the extra is absent.
        profileFragment.edit = true
        profileFragment.hideDeleteButton = intent.getBooleanExtra("hideDeleteButton", false)

        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_container, profileFragment)
            .commit()

        layoutToolbarBar.visibility = View.VISIBLE
        tvToolbarName.setText(R.string.label_profile)

        tvToolbarName.setOnClickListener {
            onBackPressed()
        }

        findViewById<View>(R.id.iv_tb_logo).setOnClickListener {
            val intent = Intent(this@EditProfileActivity, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    fun init() {
        layoutToolbarBar = findViewById(R.id.rl_tb_custom)
        tvToolbarName = findViewById(R.id.tv_tb_name)
        ivTbBack = findViewById<ImageView>(R.id.iv_tb_back)
        updateData()
        fm = supportFragmentManager
    }

    /**
     * With no stored user this triggers back navigation. onCreate still continues afterward, so
     * the fragment is still added.
     */
    private fun updateData() {
        if (CommonData.getUserData() == null) {
            onBackPressed()
        }
    }
}
