/*
 * A named list of SearchGouvItem. Every override only passes through to ArrayList, so it behaves
 * like a plain list: for example, indexOf returns -1 when an item is absent, and matching uses
 * data-class field equality.
 */
package com.renrinix.veltanor_android.model.search

class SearchGouv : ArrayList<SearchGouvItem>(){
    override operator fun contains(element: SearchGouvItem): Boolean = super.contains(element)

    override fun indexOf(element: SearchGouvItem): Int = super.indexOf(element)

    override fun lastIndexOf(element: SearchGouvItem): Int = super.lastIndexOf(element)

    override fun removeAt(index: Int): SearchGouvItem = super.removeAt(index)

    override fun remove(element: SearchGouvItem): Boolean = super.remove(element)
}
