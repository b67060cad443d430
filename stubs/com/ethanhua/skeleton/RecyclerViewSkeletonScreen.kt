// Stand-in for ethanhua's RecyclerViewSkeletonScreen (com.ethanhua:skeleton, not served): shows placeholder rows of a layout in the list, then gives the list back its adapter (no shimmer).
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    @LayoutRes private val layout: Int,
    private val count: Int
) : SkeletonScreen {

    override fun show() {
        recyclerView.adapter = PlaceholderAdapter(layout, count)
    }

    override fun hide() {
        recyclerView.adapter = actualAdapter
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = null
        /**
         * The library's builder starts from its own default skeleton row layout, but this one
         * starts at 0, so a list shown without load() fails to inflate its placeholder rows.
         */
        private var layout = 0

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }
        fun load(@LayoutRes layout: Int) = apply { this.layout = layout }

        fun show(): RecyclerViewSkeletonScreen =
            RecyclerViewSkeletonScreen(recyclerView, adapter, layout, 10).also { it.show() }
    }

    private class PlaceholderAdapter(@LayoutRes private val layout: Int, private val count: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount() = count
    }
}
