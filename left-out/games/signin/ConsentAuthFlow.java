/*
 * Bundles several unrelated roles behind one set of fields, and what each field means depends on
 * the constructor used. As a Custom Tabs builder, intent holds a VIEW Intent, pending holds an o_2
 * options holder and instantApps holds the instant-apps extra; build() then finishes the Intent.
 * As a step queue, intent is a plain lock object, pending is a lazily created ArrayDeque of
 * TaskStep, and instantApps marks a drain in progress. As a RemoteCall it sends a token, a flag
 * and a scope list to zzai.zzT. As a Continuation it reissues sign-in for one ApiException status
 * code, and as ConstructorEquality it compares type symbols.
 */
package games.signin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.h1_2;
import androidx.appcompat.widget.o_2;

import app.log.PlatformLogRepository;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.games.internal.zzf;
import com.google.android.gms.internal.games_v2.zzfy;
import com.google.android.gms.internal.games_v2.zzgq;
import com.google.android.gms.internal.games_v2.zzi;
import com.google.android.gms.internal.games_v2.zzj;
import com.google.android.gms.internal.games_v2.zzq;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import compat.BundleUtil;

import customtabs.BrowserSession;
import customtabs.LocaleHelper;

import data.LogDao;

import descriptors.CallableSymbol;
import descriptors.ClassifierSymbol;
import descriptors.TypeParameterSymbol;

import app.dispatch.ApiCallbackHandler;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import resolve.SymbolEquivalence;

import tasks.TaskStep;

import typecheck.ConstructorEquality;

import types.TypeSymbol;

public final class ConsentAuthFlow implements Continuation, RemoteCall, ConstructorEquality {
   public final Object intent;
   public Object pending;
   public boolean instantApps;

   /**
    * Variant 5 builds the same Custom Tabs state as the h1_2 constructor given a null connection.
    * Any other variant makes intent a fresh lock object and leaves pending null and instantApps
    * false, which is the starting state enqueue and drain need.
    */
   public ConsentAuthFlow(int variant) {
      switch (variant) {
         case 5:
            this.intent = new Intent("android.intent.action.VIEW");
            this.pending = new o_2(20);
            this.instantApps = true;
            return;
         default:
            this.intent = new Object();
            return;
      }
   }

   public ConsentAuthFlow(Object intent, Object pending, boolean instantApps) {
      this.intent = intent;
      this.pending = pending;
      this.instantApps = instantApps;
   }

   /**
    * The accept role: intent is the token string, instantApps the flag passed to zzT, and pending
    * the AuthScope list.
    */
   public ConsentAuthFlow(String intent, boolean instantApps, List pending) {
      this.intent = intent;
      this.instantApps = instantApps;
      this.pending = pending;
   }

   /**
    * Stores two callable symbols, but equalSymbols reads only instantApps from this state.
    */
   public ConsentAuthFlow(CallableSymbol first, CallableSymbol second, boolean instantApps) {
      this.instantApps = instantApps;
      this.intent = first;
      this.pending = second;
   }

   /**
    * A null connection leaves the intent unbound. Otherwise the intent is pinned to the package of
    * the ComponentName in connection.d, and the BrowserSession in connection.c is stored under the
    * session extra.
    */
   public ConsentAuthFlow(h1_2 connection) {
      Intent viewIntent = new Intent("android.intent.action.VIEW");
      this.intent = viewIntent;
      this.pending = new o_2(20);
      this.instantApps = true;
      if (connection != null) {
         viewIntent.setPackage(((ComponentName)connection.d).getPackageName());
         BrowserSession session = (BrowserSession)connection.c;
         Bundle bundle = new Bundle();
         BundleUtil.putValue(bundle, "android.support.customtabs.extra.SESSION", session);
         ((Intent)this.intent).putExtras(bundle);
      }

   }

   /**
    * If no session was attached, the session key is still written with a null value, because the
    * key's presence is what marks the intent as a Custom Tabs request. Each call writes its extras
    * into the same Intent held in intent.
    */
   public final o_2 build() {
      Intent viewIntent = (Intent)this.intent;
      if (!viewIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
         Bundle bundle = new Bundle();
         BundleUtil.putValue(bundle, "android.support.customtabs.extra.SESSION", null);
         viewIntent.putExtras(bundle);
      }

      // Read at build time, so a change to instantApps made before build() is reflected in the
      // extra.
      viewIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.instantApps);
      // The toolbar colour comes from field b of the o_2 in pending and is only written when it is
      // non-null.
      Integer toolbarColor = (Integer)((o_2)this.pending).b;
      Bundle colors = new Bundle();
      if (toolbarColor != null) {
         colors.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
      }

      viewIntent.putExtras(colors);
      viewIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
      String language = LocaleHelper.getAcceptLanguage();
      // The Accept-Language header is added only when the locale helper returns a non-empty value
      // and the existing header bundle lacks that key, so a header the caller already set is kept.
      if (!TextUtils.isEmpty(language)) {
         Bundle headers;
         if (viewIntent.hasExtra("com.android.browser.headers")) {
            headers = viewIntent.getBundleExtra("com.android.browser.headers");
         } else {
            headers = new Bundle();
         }

         if (!headers.containsKey("Accept-Language")) {
            headers.putString("Accept-Language", language);
            viewIntent.putExtra("com.android.browser.headers", headers);
         }
      }

      return new o_2(21, viewIntent);
   }

   /**
    * Requires intent to be a lock object, as set up by a non-5 variant. The deque is created on
    * first use under that lock.
    */
   public final void enqueue(TaskStep step) {
      synchronized (this.intent) {
         if (this.pending == null) {
            this.pending = new ArrayDeque();
         }

         ((ArrayDeque)this.pending).add(step);
      }
   }

   // Runs the queued steps one by one; the flag keeps a second caller from draining at the same time.
   public final void drain(Task task) {
      synchronized (this.intent) {
         // Returns at once when nothing was ever enqueued or another call is already draining. The
         // flag is set inside the lock so that two callers cannot both get past this point.
         if (this.pending == null || this.instantApps) {
            return;
         }

         this.instantApps = true;
      }

      while (true) {
         TaskStep step;
         synchronized (this.intent) {
            step = (TaskStep)((ArrayDeque)this.pending).poll();
            // The flag is cleared under the same lock that saw the empty queue, so a step enqueued
            // after this point waits for the next drain call.
            if (step == null) {
               this.instantApps = false;
               return;
            }
         }

         // Steps run outside the lock so other threads can enqueue while one runs, and every step
         // receives the same task.
         step.run(task);
      }
   }

   /**
    * Turns the AuthScope list into a LinkedHashSet of scope values, which keeps first-seen order
    * and drops repeats: for example [EMAIL, EMAIL, X] yields two values. A null list throws
    * NullPointerException with the given message. The set goes through zzgq.zzi before zzT is
    * called.
    */
   @Override
   public final void accept(Object client, Object completion) {
      TaskCompletionSource source = (TaskCompletionSource)completion;
      zzai games = (zzai)client;
      AuthScope defaultScope = AuthScope.EMAIL;
      List scopes = (List)this.pending;
      Objects.requireNonNull(scopes, "Input scopes list cannot be null");
      Set values = new LinkedHashSet();
      for (AuthScope scope : (List<AuthScope>)scopes) {
         values.add(scope.getValue());
      }

      String token = (String)this.intent;
      zzgq scopeSet = zzgq.zzi(values);
      games.zzT(source, token, this.instantApps, scopeSet);
   }

   /**
    * Symbols that are equal by equals() match. Otherwise they match only when both classifiers are
    * type parameters and SymbolEquivalence accepts them, using instantApps and a handler wrapping
    * this instance. Any other pair of classifiers gives false.
    */
   @Override
   public final boolean equalSymbols(TypeSymbol c1, TypeSymbol c2) {
      Intrinsics.checkNotNullParameter(c1, "c1");
      Intrinsics.checkNotNullParameter(c2, "c2");
      boolean equal;
      if (c1.equals(c2)) {
         equal = true;
      } else {
         ClassifierSymbol first = c1.getClassifier();
         ClassifierSymbol second = c2.getClassifier();
         if (first instanceof TypeParameterSymbol && second instanceof TypeParameterSymbol) {
            SymbolEquivalence equivalence = SymbolEquivalence.INSTANCE;
            equal = equivalence.typeParametersEqual((TypeParameterSymbol)first, (TypeParameterSymbol)second, this.instantApps, new ApiCallbackHandler(20, this));
         } else {
            equal = false;
         }
      }

      return equal;
   }

   /**
    * Here intent holds a PlatformLogRepository. When the task failed with an ApiException of
    * status 20, sign-in is started again through zzj.zza, using the activity from
    * authenticator.secondary, or the dao's Application when that activity is null, with pending
    * and instantApps as arguments. The new task is returned as is. Successes and all other
    * failures return the original task unchanged.
    */
   @Override
   public final Object then(Task task) {
      PlatformLogRepository authenticator = (PlatformLogRepository)this.intent;
      if (!task.isSuccessful()) {
         Exception exception = task.getException();
         if (exception instanceof ApiException && ((ApiException)exception).getStatusCode() == 20) {
            zzfy.zza("GamesAuthenticator", "Service connection suspended during the first sign-in attempt. Trying again.");
            Activity activity = ((zzf)authenticator.secondary).zzd();
            LogDao dao = (LogDao)authenticator.tertiary;
            zzi options = (zzi)dao.options;
            task = (activity != null ? zzj.zza(activity, options) : zzj.zza((Application)dao.application, options)).zza((zzq)this.pending, this.instantApps);
         }
      }

      return task;
   }
}
