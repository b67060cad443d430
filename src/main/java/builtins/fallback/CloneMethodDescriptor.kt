package builtins.fallback

import db.q_2
import fd.f_2
import gc.b_2
import gc.d0_2
import gc.e_2
import gc.t_2
import gc.x_2
import gc.y0_2
import hc.g_2
import jc.g0_2
import nd.a_2
import wd.n_2

class CloneMethodDescriptor(storageManager: n_2, containingClass: e_2) : qd.e_2(storageManager, containingClass) {
    companion object {
        /**
         * The name is created once and shared; getCloneName always returns this same instance.
         */
        private val CLONE_NAME: f_2 = f_2.l("clone")

        fun getCloneName(): f_2 {
            return CLONE_NAME
        }
    }

    /**
     * Returns a one-element list holding a descriptor named clone, marked OPEN. A new descriptor
     * is built on every call.
     */
    override fun i(): List<x_2> {
        val annotations: g_2 = g_2.e.b()
        val constructorDescriptor: g0_2 =
            g0_2.r1(this.l(), annotations, CLONE_NAME, b_2.a_2.DECLARATION, y0_2.a)
        constructorDescriptor.X0(
            null,
            this.l().P0(),
            q_2.h(),
            q_2.h(),
            q_2.h(),
            a_2.f(this.l()).i(),
            d0_2.OPEN,
            t_2.c
        )
        return q_2.d(constructorDescriptor)
    }
}
