package builtins.fallback

internal class FallbackBuiltIns private constructor() : dc.h_2(wd.f_2("FallbackBuiltIns")) {
    init {
        // This runs once, when the shared instance is constructed.
        this.f(true)
    }

    protected override fun M(): ic.c_2.a_2 {
        return ic.c_2.a_2.a
    }

    companion object {
        /**
         * This is the single shared instance; the private constructor prevents any other.
         */
        val instance: dc.h_2 = FallbackBuiltIns()
    }
}
