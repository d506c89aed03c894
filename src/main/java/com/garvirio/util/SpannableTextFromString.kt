/*
 * Colors a string for display: the first URL found by the regex is tinted with the primary color
 * and the text around it gray. getLink returns that same matched text, or null when there is none.
 * Both methods rerun the same search on the stored text, so they pick the same link.
 */
package com.garvirio.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.garvirio.R

data class SpannableTextFromString(private val text: String, private val context: Context) {
    
    /**
     * A match needs an http, https, ftp or file scheme plus "://", and its last character cannot
     * be '.', ',', ';', ':', '!' or '?', so trailing punctuation stays outside the link.
     */
    private val regex =
        "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"

    public fun getSpannableText(): Spannable {
        val spannableTextBuilder= SpannableStringBuilder()
        // Only the first match is styled; any later URLs stay gray.
        val result = regex.toRegex().find(text)
        
        if(result!=null){
            //build text
            val textBeforeLink = SpannableString(text.substring(0, result.range.first)).apply {
                setSpan(ForegroundColorSpan(context.getColor(R.color.extra_gray)),0,length,0)
            }
            
            val link = SpannableString(text.substring(result.range)).apply {
                setSpan(ForegroundColorSpan(context.getColor(R.color.colorPrimary)),0,length,0)
            }
            
            val textAfterLink = SpannableString(text.substring(result.range.last + 1,text.length)).apply {
                setSpan(ForegroundColorSpan(context.getColor(R.color.extra_gray)),0,length,0)
            }
            spannableTextBuilder.append(textBeforeLink)
            spannableTextBuilder.append(link)
            spannableTextBuilder.append(textAfterLink)
            return SpannableString.valueOf(spannableTextBuilder)
        } else {
            // With no URL the whole text is gray; empty input yields an empty spannable.
            return SpannableString.valueOf(
                    spannableTextBuilder.append(
                    SpannableString(text).apply {
                        setSpan(ForegroundColorSpan(context.getColor(R.color.extra_gray)),0,text.length,0)
                    })
            )
        }
    }
    
    public fun getLink(): String? {
        val result = regex.toRegex().find(text)
    
        if (result != null) {
            return text.substring(result.range)
        }
        return null
    }
}
