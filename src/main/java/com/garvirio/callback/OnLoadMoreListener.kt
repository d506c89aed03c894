package com.garvirio.callback

/** A paged list's call for its next page. */
interface OnLoadMoreListener {
    fun onLoadMore()
}
