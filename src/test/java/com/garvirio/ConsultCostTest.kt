/*
 * Logs in, opens the consult-cost page, and checks that the first two rows show each mode with its
 * duration, its price and its description, in the seeded order.
 */
package com.garvirio

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class ConsultCostTest : HomePageTest() {
    @Test
    fun consultCostsListEachModeDurationAndPrice() {
        val home = logIn()
        openPage(home, R.id.tv_nav_consult_cost)
        val list = home.findViewById<RecyclerView>(R.id.rv_consult_cost)
        assertEquals(listOf("Standard 10 mins", "$39.00", "A consult of up to 10 minutes."), row(list, 0))
        assertEquals(listOf("Long 20 mins", "$69.00", "A consult of up to 20 minutes."), row(list, 1))
    }
}
