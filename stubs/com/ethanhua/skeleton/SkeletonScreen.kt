// Stand-in for ethanhua's SkeletonScreen (com.ethanhua:skeleton, not served).
package com.ethanhua.skeleton

interface SkeletonScreen {
    fun show()
    fun hide()
}
