/*
 * Runs every Function0 in the array held by an ObjectRef, in array order. The array is read when
 * invoke runs, not at construction, so whatever the reference holds at that moment is what runs.
 */
package com.fenvozo.member.auth;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class InvokeAllCallbacks extends Lambda implements Function0 {
   // identifies the call site; every call site runs the same body
   public final int index;
   public final ObjectRef callbacks;

   public InvokeAllCallbacks(ObjectRef callbacks, int index) {
      super(0);
      this.index = index;
      this.callbacks = callbacks;
   }

   @Override
   public final Object invoke() {
      // The element must be an Object array whose entries are all Function0. Otherwise a
      // ClassCastException is thrown, and a failing entry stops the ones after it.
      Object[] callbackArray = (Object[]) this.callbacks.element;

      for (Object callback : callbackArray) {
         ((Function0) callback).invoke();
      }

      return Unit.INSTANCE;
   }
}
