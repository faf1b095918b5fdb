package com.fenvozo.auth.ui

import kotlin.jvm.internal.Ref

// The register handlers (JoinResultHandler, JoinLoginResultHandler) take the register values as the
// shared holders Kotlin makes for captured variables; this makes one holding the value.
internal fun capturedRef(value: Any?): Ref.ObjectRef<Any?> = Ref.ObjectRef<Any?>().also { it.element = value }
