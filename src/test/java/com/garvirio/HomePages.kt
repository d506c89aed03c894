package com.garvirio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvirio.activity.home.HomeActivity
import org.junit.After

/** The tests of Home's pages: each stops Glide's loads. */
abstract class HomePageTest : AppTest() {
    @After
    fun stopGlide() {
        // Each test ends Glide's loads, so none carries into the next test.
        Glide.tearDown()
    }
}

/** Opens a drawer page of Home and waits until it shows. */
fun AppTest.openPage(home: HomeActivity, id: Int): Fragment {
    home.click(id)
    var page: Fragment? = null
    // The page counts once its fragment in frame_container has a view.
    waitFor("the page") { home.supportFragmentManager.findFragmentById(R.id.frame_container)?.takeIf { it.view != null }.also { page = it } != null }
    return page!!
}

/** The texts of a list row, once the list has laid it out. */
fun AppTest.row(list: RecyclerView, position: Int): List<String> {
    var row: View? = null
    // settle runs each time round so the list can lay out and bind the row.
    waitFor("row $position") { settle(); list.findViewHolderForAdapterPosition(position)?.itemView.also { row = it } != null }
    return texts(row!!)
}

/**
 * The texts are collected depth first in child order. Views that are not text add nothing.
 */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
