package com.garvirio.callback

/** Called by a paged list's adapter when the user scrolls near its end. */
interface OnLoadMoreListener {
    fun onLoadMore()
}
