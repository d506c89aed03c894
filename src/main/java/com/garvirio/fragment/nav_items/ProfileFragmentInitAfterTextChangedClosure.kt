/*
 * Timer task that checks the suggestion field: it fetches map results, unless a suggestion was
 * just picked, in which case it closes the dropdown and resets that flag.
 */
package com.garvirio.fragment.nav_items

import java.util.TimerTask

class ProfileFragmentInitAfterTextChangedClosure(private val fragment: ProfileFragment) : TimerTask() {
    override fun run() {
        try {
            if (!fragment.suggestionSelected) {
                // A lookup runs only once three or more characters are typed.
                if (fragment.etSuggestion?.text!!.length > 2) {
                    fragment.getHereMapResults()
                }
            } else {
                fragment.suggestionsDropdownMenu?.dismiss()
                fragment.suggestionSelected = false
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }
}
