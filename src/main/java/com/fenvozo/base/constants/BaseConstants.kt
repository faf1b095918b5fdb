package com.fenvozo.base.constants

/** Keys shared by the base module. */
internal object BaseConstants {
    /** The entry of the cached constants that records the environment they were fetched for. */
    const val ConstantsEnvironmentKey = "environment"
}
