// Stand-in for ethanhua's Skeleton (com.ethanhua:skeleton, not served): entry point of the placeholder list.
package com.ethanhua.skeleton

import androidx.recyclerview.widget.RecyclerView

object Skeleton {
    @JvmStatic
    fun bind(recyclerView: RecyclerView) = RecyclerViewSkeletonScreen.Builder(recyclerView)
}
