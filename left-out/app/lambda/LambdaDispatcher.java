/*
 * Packs many unrelated one-argument functions into one class. The constructor fixes kind and
 * captured, and invoke switches on kind, casts its argument and captured to the types that branch
 * needs, and returns Unit, null or a computed value. Branches forward results to captured
 * callbacks, resolve supertypes, classes and package fragments, and collect declared annotations
 * by reflection. Others filter members, look up array entries with a fallback, and run Android
 * setup steps for resources, back-press handling and push permission. Both fields are final, so
 * each instance always runs the same branch on the same object.
 */
package app.lambda;

import B6.a_2;
import B6.d_2;
import B6.f_2;
import B6.g_2;

import C6.E_2;
import C6.m_2;

import G6.o_2;

import I6.X_2;
import I6.e0_2;

import U.O_2;
import U.W_2;
import U.Z_2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.lifecycle.LifecycleOwner;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.resources.Resources;
import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.StoveAppProvider;
import com.fenvozo.push.firebase.PushInitializer;
import com.fenvozo.view.ViewInitializer;

import e7.D_2;
import e7.H;

import h4.q_2;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import q6.F_2;
import q6.G_2;
import q6.t_2;
import q6.x_2;

import t6.J_2;
import t6.P_2;
import t6.Q_2;

import v6.A_2;
import v6.B_2;
import v6.C_2;
import v6.n_2;
import v6.p_2;
import v6.r_2;
import v6.w_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

/**
 * Single-argument function object whose behaviour is selected by {@code kind};
 * {@code captured} holds the value the selected body works on.
 */
public final class LambdaDispatcher extends Lambda implements Function1 {
    /**
     * Cases cover every value from 0 through 28; only values outside that range reach the default
     * branch.
     */
    public final int kind;
    /**
     * Each branch casts this to its own type, so it must match what the chosen kind expects, or
     * invoke throws ClassCastException.
     */
    public final Object captured;

    /**
     * Neither argument is checked here; a mismatch only shows when invoke runs. super(1) declares
     * an arity of one for the Kotlin Lambda base.
     */
    public LambdaDispatcher(int n, Object obj) {
        super(1);
        this.kind = n;
        this.captured = obj;
    }

    /**
     * Always selects kind 4 and keeps only the third argument as captured.
     */
    public LambdaDispatcher(D6.a_2 owner, H simpleType, q6.e_2 classDescriptor) {
        super(1);
        this.kind = 4;
        this.captured = classDescriptor;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            default: {
                // The argument's collection in field b is read, defaulted when empty, and written
                // back to its field a as a List.
                e7.f_2 supertypes = (e7.f_2) obj;
                Intrinsics.checkNotNullParameter(supertypes, "supertypes");
                e7.h typeConstructor = (e7.h) this.captured;
                // getClass on the result of d() throws NullPointerException if it returns null, so
                // this line and the one after the fallback act as non-null checks.
                typeConstructor.d().getClass();
                Collection superTypes = supertypes.b;
                Intrinsics.checkNotNullParameter(superTypes, "superTypes");
                // If the default supertype is null as well, CollectionsKt.emptyList() is used.
                if (superTypes.isEmpty()) {
                    // fall back to the default supertype when none were computed
                    D_2 defaultType = typeConstructor.c();
                    Collection collection;
                    // Example: an empty computed collection with a non-null c() becomes a
                    // one-element list holding that value.
                    if (defaultType != null) {
                        collection = CollectionsKt.listOf(defaultType);
                    } else {
                        collection = null;
                    }
                    superTypes = collection == null ? CollectionsKt.emptyList() : collection;
                }
                typeConstructor.d().getClass();
                // A result that is already a List is stored as is; any other collection is first
                // converted with CollectionsKt.toList.
                List list = (List) (superTypes instanceof List ? superTypes : null);
                // Reusing an existing List avoids a copy; a non-List collection such as a set is
                // copied in its iteration order.
                supertypes.a = list == null ? CollectionsKt.toList(superTypes) : list;
                return Unit.INSTANCE;
            }
            case 28: {
                // value.getClass() throws NullPointerException on a null argument before the
                // captured function is called.
                Boolean value = (Boolean) obj;
                value.getClass();
                ((A5.o_2) this.captured).invoke(value);
                return Unit.INSTANCE;
            }
            case 27: {
                // Each Result-forwarding branch (this one and kinds 26, 25 and 11) rejects a null
                // result with checkNotNullParameter, then hands it unchanged to the captured
                // function and returns Unit.
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ((M5.D_2) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 26: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ((com.fenvozo.member.auth.E_2) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 25: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ((M5.D_2) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 24: {
                JSONObject jSONObject = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
                // AccessToken.d runs on the token and JSON before the log line and before listener
                // g is invoked. With no listener set, the change is only logged.
                AccessToken accessToken = (AccessToken) this.captured;
                AccessToken.d(accessToken, jSONObject);
                Logger.b(Logger.a, null, "MemberAccessToken.addUserListener",
                        CollectionsKt.arrayListOf("User.accessTokenChangedListener"), MapsKt.mapOf(new Pair("access_token", jSONObject)), null, 17);
                C5.f_2 listener = accessToken.g;
                if (listener != null) {
                    listener.invoke();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Map map = (Map) obj;
                // The map is passed unchanged to setMap after the null check.
                Intrinsics.checkNotNullParameter(map, "it");
                ((StoveAppProvider) this.captured).setMap(map);
                return Unit.INSTANCE;
            }
            case 22: {
                N6.e_2 name = (N6.e_2) obj;
                Intrinsics.checkNotNullParameter(name, "name");
                q_2 enumEntries = (q_2) this.captured;
                // A name absent from the map in field b returns null before anything is built.
                I6.t_2 entryProto = (I6.t_2) ((LinkedHashMap) enumEntries.b).get(name);
                if (entryProto == null) {
                    return null;
                }
                c7.i_2 classDescriptor = (c7.i_2) enumEntries.a;
                d7.o_2 storageManager = classDescriptor.i.c.b;
                d7.i_2 enumMemberNames = (d7.i_2) enumEntries.d;
                Object annotationsCompanion = c7.a_2.b;
                d7.o_2 annotationsStorageManager = classDescriptor.i.c.b;
                // The computation object receives the found entry and this dispatcher. It is
                // wrapped together with the storage manager before being passed to t6.r_2.c0.
                A5.k_2 annotationsComputation = new A5.k_2(17, entryProto, this);
                return t6.r_2.c0(storageManager, classDescriptor, name, enumMemberNames,
                        new c7.a_2(annotationsStorageManager, annotationsComputation), G_2.W);
            }
            case 21: {
                J_2 j_2 = (J_2) obj;
                Intrinsics.checkNotNullParameter(j_2, "it");
                c7.g_2 scope = (c7.g_2) this.captured;
                return scope.l.c.p.b(scope.q, j_2);
            }
            case 20: {
                I6.Q_2 proto = (I6.Q_2) obj;
                Intrinsics.checkNotNullParameter(proto, "it");
                return c1.b_2.v(proto, ((a7.i_2) ((a7.w_2) ((A5.o_2) this.captured).j).g).f);
            }
            case 19: {
                Intrinsics.checkNotNullParameter((N6.a_2) obj, "it");
                ((b7.c_2) this.captured).getClass();
                // The argument is only null-checked, and every call returns the same G_2.W value.
                return G_2.W;
            }
            case 18: {
                a7.d_2 key = (a7.d_2) obj;
                Intrinsics.checkNotNullParameter(key, "key");
                a7.e_2 classDeserializer = (a7.e_2) this.captured;
                classDeserializer.getClass();
                a7.g_2 components = classDeserializer.b;
                // Each provider in components.l is asked for the class id in turn, and the first
                // non-null answer is returned. Only when all of them return null does the loop
                // take the fallback inside the hasNext check and return from there.
                Iterator iterator = components.l.iterator();
                q6.e_2 found;
                do {
                    boolean hasNext = iterator.hasNext();
                    N6.a_2 classId = key.a;
                    if (!hasNext) {
                        Object result = null;
                        // Class ids in the static set a7.e_2.c skip the fallback and yield null.
                        if (!a7.e_2.c.contains(classId)) {
                            a7.b_2 classData = key.b;
                            // Class data carried by the key takes precedence; otherwise
                            // components.e.f is asked, and a null answer there also yields null.
                            if (classData == null) {
                                classData = components.e.f(classId);
                            }
                            if (classData != null) {
                                N6.a_2 outerClassId = classId.f();
                                K6.a_2 metadataVersion = classData.c;
                                K6.f_2 nameResolver = classData.a;
                                I6.j_2 classProto = classData.b;
                                a7.i_2 deserializationContext;
                                // A null outer id means the class is looked up through its
                                // package; otherwise it is built inside its outer class's context.
                                if (outerClassId == null) {
                                    N6.b_2 packageFqName = classId.g();
                                    Intrinsics.checkNotNullExpressionValue(packageFqName, "classId.packageFqName");
                                    Iterator fragments = components.g.a(packageFqName).iterator();
                                    Object candidate;
                                    b7.c_2 fragment;
                                    N6.e_2 shortName;
                                    // first fragment that is not a builtins fragment, or one declaring the class
                                    do {
                                        if (!fragments.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = fragments.next();
                                        x_2 packageFragment = (x_2) candidate;
                                        if (!(packageFragment instanceof b7.c_2)) {
                                            break;
                                        }
                                        fragment = (b7.c_2) packageFragment;
                                        shortName = classId.i();
                                        Intrinsics.checkNotNullExpressionValue(shortName, "classId.shortClassName");
                                        fragment.getClass();
                                    } while (!((c7.n_2) fragment.n0()).m().contains(shortName));
                                    x_2 packageFragment = (x_2) candidate;
                                    // When every fragment is a b7.c_2 without the short name,
                                    // candidate is null after the scan and the lookup ends with
                                    // null.
                                    if (packageFragment == null) {
                                        return null;
                                    }
                                    X_2 typeTable = classProto.Y;
                                    Intrinsics.checkNotNullExpressionValue(typeTable, "classProto.typeTable");
                                    // The type table and version requirements from the class proto
                                    // join the name resolver and metadata version to form a fresh
                                    // context; the final argument is null.
                                    K6.g_2 typeTableWrapper = new K6.g_2(typeTable);
                                    K6.h emptyRequirements = K6.h.b;
                                    e0_2 versionRequirementTable = classProto.b0;
                                    Intrinsics.checkNotNullExpressionValue(versionRequirementTable, "classProto.versionRequirementTable");
                                    K6.h versionRequirements = d1.i_2.g(versionRequirementTable);
                                    deserializationContext = classDeserializer.b.a(packageFragment, nameResolver,
                                            typeTableWrapper, versionRequirements, metadataVersion, null);
                                } else {
                                    // The outer class is resolved first through
                                    // classDeserializer.a. An outer result that is not a c7.i_2
                                    // ends the lookup with null.
                                    q6.e_2 outerClass = classDeserializer.a(outerClassId, null);
                                    c7.i_2 outerDescriptor = (c7.i_2) (!(outerClass instanceof c7.i_2) ? null : outerClass);
                                    if (outerDescriptor == null) {
                                        return null;
                                    }
                                    N6.e_2 shortName = classId.i();
                                    Intrinsics.checkNotNullExpressionValue(shortName, "classId.shortClassName");
                                    deserializationContext = outerDescriptor.i;
                                    ((f7.m_2) deserializationContext.c.r).getClass();
                                    F_2 memberScopeHolder = outerDescriptor.l;
                                    U6.e_2.k(memberScopeHolder.b);
                                    // The short name must appear in the outer member scope's m()
                                    // set, read through I7.d_2.l with F_2.d[0]. Otherwise the
                                    // result is null even though class data exists.
                                    if (!((c7.g_2) (X6.n_2) I7.d_2.l(memberScopeHolder.a, F_2.d[0])).m().contains(shortName)) {
                                        return null;
                                    }
                                }
                                G_2 sourceElement = classData.d;
                                // Both paths reach this point with a context, and the descriptor
                                // is built from it, the proto, resolver, metadata version and
                                // source element.
                                result = new c7.i_2(deserializationContext, classProto, nameResolver, metadataVersion, sourceElement);
                            }
                        }
                        return result;
                    }
                    found = ((s6.c_2) iterator.next()).c(classId);
                } while (found == null);
                return found;
            }
            case 17: {
                N6.b_2 fqName = (N6.b_2) obj;
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                p6.j_2 packageProvider = (p6.j_2) this.captured;
                packageProvider.getClass();
                InputStream stream;
                // Only names for which fqName.h(n6.i_2.e) is true are looked up; any other name
                // produces no stream and so a null result.
                if (!fqName.h(n6.i_2.e)) {
                    stream = null;
                } else {
                    b7.a_2.m.getClass();
                    String path = b7.a_2.a(fqName);
                    Intrinsics.checkNotNullParameter(path, "path");
                    // The class loader of b7.d_2 is tried first and the system loader second. A
                    // null loader, which getClassLoader returns for bootstrap classes, goes
                    // straight to the system loader.
                    ClassLoader classLoader = b7.d_2.class.getClassLoader();
                    if (classLoader != null) {
                        stream = classLoader.getResourceAsStream(path);
                        if (stream == null) {
                            stream = ClassLoader.getSystemResourceAsStream(path);
                        }
                    } else {
                        stream = ClassLoader.getSystemResourceAsStream(path);
                    }
                }
                b7.c_2 fragment;
                if (stream != null) {
                    t6.A_2 builtIns = packageProvider.d;
                    // The fragment is parsed from the stream together with the provider's field c
                    // and builtIns.
                    fragment = a1.h.c(fqName, packageProvider.c, builtIns, stream);
                } else {
                    fragment = null;
                }
                // A parsed fragment receives components through A0 before it is returned. If
                // components was never set, UninitializedPropertyAccessException is thrown
                // instead.
                if (fragment != null) {
                    a7.g_2 components = packageProvider.a;
                    if (components == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("components");
                        throw null;
                    }
                    fragment.A0(components);
                    return fragment;
                }
                return null;
            }
            case 16: {
                Throwable cause = (Throwable) obj;
                O_2 store = (O_2) this.captured;
                // A null cause means no Z_2 is sent to h.u, but the close step below still runs.
                if (cause != null) {
                    store.h.u(new Z_2(cause));
                }
                // close only when the lazy value was already created
                if (store.j.b != kotlin.UNINITIALIZED_VALUE.INSTANCE) {
                    ((W_2) store.j.getValue()).close();
                }
                return Unit.INSTANCE;
            }
            case 15: {
                t_2 module = (t_2) obj;
                Intrinsics.checkNotNullParameter(module, "module");
                return module.h().o((n6.j_2) this.captured);
            }
            case 14: {
                String string = (String) obj;
                Intrinsics.checkNotNullParameter(string, "name");
                S4.r_2 viewModel = ((S4.s_2) this.captured).y;
                // y must be set before this branch runs; otherwise
                // UninitializedPropertyAccessException is thrown and the name is not forwarded.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.g.j(string);
                return Unit.INSTANCE;
            }
            case 13: {
                // A null element fails this check and throws before anything is added.
                Intrinsics.checkNotNullExpressionValue(obj, "it");
                ((n7.k_2) this.captured).add(obj);
                return Unit.INSTANCE;
            }
            case 12: {
                // Renders one element for a collection's string form. An element that is the
                // collection itself prints as (this Collection), because printing it normally
                // would call the same toString again without end.
                return obj == (kotlin.collections.AbstractCollection) this.captured ? "(this Collection)" : String.valueOf(obj);
            }
            case 11: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ((M5.D_2) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 10: {
                Activity activity = (Activity) obj;
                // Resources load only when enable_loading_resources reads true, and
                // ViewInitializer must hold a non-null context at that point.
                if (Constants.a.get("enable_loading_resources", false)) {
                    Context context = ((ViewInitializer) this.captured).getContext();
                    Intrinsics.checkNotNull(context);
                    new Resources()
                            .load(context, "View", "2.9.0", Localization.getLanguageString(context), M5.c_2.k);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
                // A null owner is ignored. The callback is tied to the owner, so the dispatcher
                // drops it once that lifecycle is destroyed.
                if (lifecycleOwner != null) {
                    M5.n_2 fragment = (M5.n_2) this.captured;
                    ComponentActivity activity = fragment.getActivity();
                    // A missing activity or dispatcher skips registration without any error.
                    if (activity != null) {
                        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                        if (onBackPressedDispatcher != null) {
                            onBackPressedDispatcher.addCallback(lifecycleOwner, new M5.k_2(0, fragment));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Activity activity = (Activity) obj;
                Intrinsics.checkNotNull(activity);
                PushInitializer pushInitializer = (PushInitializer) this.captured;
                // Nothing happens unless requestPermissionEnabled allows it. The channel is always
                // created before any permission request, using the application context.
                if (pushInitializer.requestPermissionEnabled(activity)) {
                    Context context = pushInitializer.getContext();
                    Intrinsics.checkNotNull(context);
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    pushInitializer.createNotificationChannel(applicationContext);
                    // runtime notification permission exists from API 33
                    if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
                        // Both the device and the app target must be at least 33. A device on 34
                        // running an app that targets 31 gets the channel but no permission
                        // request.
                        pushInitializer.requestPermission(activity);
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                u6.c_2 kotlinClass = (u6.c_2) obj;
                Intrinsics.checkNotNullParameter(kotlinClass, "kotlinClass");
                G6.b_2 annotationLoader = (G6.b_2) this.captured;
                annotationLoader.getClass();
                // The visitor fills these two maps while the class's declared methods,
                // constructors and fields are walked, and they are wrapped into the returned
                // G6.a_2 at the end.
                HashMap memberAnnotations = new HashMap<>();
                HashMap propertyConstants = new HashMap<>();
                u5.b_2 visitor = new u5.b_2(annotationLoader, memberAnnotations, propertyConstants);
                Class klass = kotlinClass.a;
                Intrinsics.checkNotNullParameter(klass, "klass");
                for (Method method : klass.getDeclaredMethods()) {
                    Intrinsics.checkNotNullExpressionValue(method, "method");
                    N6.e_2 methodName = N6.e_2.e(method.getName());
                    // The descriptor is an opening parenthesis, the v6.b_2.b string of each
                    // parameter type, a closing parenthesis, then the return type's string; a
                    // method with no parameters gives a string starting with ().
                    StringBuilder stringBuilder = new StringBuilder("(");
                    Class[] parameterTypes = method.getParameterTypes();
                    for (Class parameterType : parameterTypes) {
                        stringBuilder.append(v6.b_2.b(parameterType));
                    }
                    String desc = stringBuilder.append(")").append(v6.b_2.b(method.getReturnType())).toString();
                    Intrinsics.checkNotNullExpressionValue(desc, "sb.toString()");
                    // Each method gets its own visitor from visitor.w, keyed by name and
                    // descriptor. Its own annotations are fed first, then each parameter's, and
                    // r() closes it once all are visited.
                    q_2 methodVisitor = visitor.w(methodName, desc);
                    for (Annotation annotation : method.getDeclaredAnnotations()) {
                        Intrinsics.checkNotNullExpressionValue(annotation, "annotation");
                        Class annotationClass = a.a_2.y(a.a_2.v(annotation));
                        N6.a_2 classId = v6.b_2.a(annotationClass);
                        u6.a_2 source = new u6.a_2(annotation);
                        A7.E_2 argumentVisitor = G6.b_2.b((G6.b_2) ((u5.b_2) methodVisitor.d).b, classId, source,
                                (ArrayList) methodVisitor.b);
                        // A null argument visitor means this annotation's arguments are not
                        // walked.
                        if (argumentVisitor != null) {
                            E1.a_2.t(argumentVisitor, annotation, annotationClass);
                        }
                    }
                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                    Intrinsics.checkNotNullExpressionValue(parameterAnnotations, "method.parameterAnnotations");
                    int length = parameterAnnotations.length;
                    // For methods, the annotation array index is used directly as the parameter
                    // index.
                    for (int index = 0; index < length; index++) {
                        for (Annotation annotation : parameterAnnotations[index]) {
                            Class annotationClass = a.a_2.y(a.a_2.v(annotation));
                            A7.E_2 argumentVisitor = methodVisitor.s(index, v6.b_2.a(annotationClass), new u6.a_2(annotation));
                            if (argumentVisitor != null) {
                                E1.a_2.t(argumentVisitor, annotation, annotationClass);
                            }
                        }
                    }
                    methodVisitor.r();
                }
                for (Constructor constructor : klass.getDeclaredConstructors()) {
                    // Constructors are visited under the name <init>, and their descriptor always
                    // ends in )V.
                    N6.e_2 constructorName = N6.e_2.g("<init>");
                    Intrinsics.checkNotNullExpressionValue(constructor, "constructor");
                    StringBuilder stringBuilder = new StringBuilder("(");
                    Class[] parameterTypes = constructor.getParameterTypes();
                    for (Class parameterType : parameterTypes) {
                        stringBuilder.append(v6.b_2.b(parameterType));
                    }
                    String desc = stringBuilder.append(")V").toString();
                    Intrinsics.checkNotNullExpressionValue(desc, "sb.toString()");
                    q_2 methodVisitor = visitor.w(constructorName, desc);
                    for (Annotation annotation : constructor.getDeclaredAnnotations()) {
                        Intrinsics.checkNotNullExpressionValue(annotation, "annotation");
                        Class annotationClass = a.a_2.y(a.a_2.v(annotation));
                        N6.a_2 classId = v6.b_2.a(annotationClass);
                        u6.a_2 source = new u6.a_2(annotation);
                        A7.E_2 argumentVisitor = G6.b_2.b((G6.b_2) ((u5.b_2) methodVisitor.d).b, classId, source,
                                (ArrayList) methodVisitor.b);
                        if (argumentVisitor != null) {
                            E1.a_2.t(argumentVisitor, annotation, annotationClass);
                        }
                    }
                    Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
                    Intrinsics.checkNotNullExpressionValue(parameterAnnotations, "parameterAnnotations");
                    // With no annotation arrays nothing is visited, so no offset is computed.
                    if (parameterAnnotations.length != 0) {
                        // synthetic leading parameters carry no annotations, so shift the indices
                        int offset = constructor.getParameterTypes().length - parameterAnnotations.length;
                        // Example: 3 parameter types and 2 annotation arrays give offset 1, so
                        // annotations in array 0 are reported for parameter 1.
                        int length = parameterAnnotations.length;
                        for (int index = 0; index < length; index++) {
                            for (Annotation annotation : parameterAnnotations[index]) {
                                Class annotationClass = a.a_2.y(a.a_2.v(annotation));
                                A7.E_2 argumentVisitor = methodVisitor.s(index + offset, v6.b_2.a(annotationClass),
                                        new u6.a_2(annotation));
                                if (argumentVisitor != null) {
                                    E1.a_2.t(argumentVisitor, annotation, annotationClass);
                                }
                            }
                        }
                    }
                    methodVisitor.r();
                }
                for (Field field : klass.getDeclaredFields()) {
                    Intrinsics.checkNotNullExpressionValue(field, "field");
                    N6.e_2 fieldName = N6.e_2.e(field.getName());
                    String desc = v6.b_2.b(field.getType());
                    String name = fieldName.b();
                    Intrinsics.checkNotNullExpressionValue(name, "name.asString()");
                    // Fields are keyed by name, a # sign, and the type's v6.b_2.b string.
                    String signature = name + "#" + desc;
                    o_2 memberSignature = new o_2(signature);
                    ArrayList annotations = new ArrayList<>();
                    for (Annotation annotation : field.getDeclaredAnnotations()) {
                        Intrinsics.checkNotNullExpressionValue(annotation, "annotation");
                        Class annotationClass = a.a_2.y(a.a_2.v(annotation));
                        N6.a_2 classId = v6.b_2.a(annotationClass);
                        u6.a_2 source = new u6.a_2(annotation);
                        A7.E_2 argumentVisitor = G6.b_2.b((G6.b_2) visitor.b, classId, source, annotations);
                        if (argumentVisitor != null) {
                            E1.a_2.t(argumentVisitor, annotation, annotationClass);
                        }
                    }
                    // An entry is added to visitor.c only when the list is non-empty after the
                    // field's annotations are visited.
                    if (!annotations.isEmpty()) {
                        ((HashMap) visitor.c).put(memberSignature, annotations);
                    }
                }
                return new G6.a_2(memberAnnotations, propertyConstants);
            }
            case 6: {
                q6.a_2 callable = (q6.b_2) obj;
                Intrinsics.checkNotNullParameter(callable, "it");
                // The captured object's index g picks the parameter, and that parameter's type is
                // returned for the callable passed in.
                Object parameter = callable.o0().get(((P_2) this.captured).g);
                Intrinsics.checkNotNullExpressionValue(parameter, "it.valueParameters[p.index]");
                D_2 type = ((Q_2) (P_2) parameter).getType();
                Intrinsics.checkNotNullExpressionValue(type, "it.valueParameters[p.index].type");
                return type;
            }
            case 5: {
                int index = ((Number) obj).intValue();
                // Any index from 0 to length - 1 returns that entry. For example, with three
                // values, either -1 or 3 returns F6.c_2.e.
                if (index >= 0) {
                    F6.c_2[] values = (F6.c_2[]) this.captured;
                    if (index <= values.length - 1) {
                        return values[index];
                    }
                }
                return F6.c_2.e;
            }
            case 4: {
                // The refiner argument is only null-checked. U6.e_2.g runs on the captured value
                // when it is non-null, and the branch always returns null.
                Intrinsics.checkNotNullParameter((f7.g_2) obj, "kotlinTypeRefiner");
                q6.e_2 classDescriptor = (q6.e_2) this.captured;
                if (classDescriptor == null) {
                    classDescriptor = null;
                }
                if (classDescriptor != null) {
                    U6.e_2.g(classDescriptor);
                }
                return null;
            }
            case 3: {
                Intrinsics.checkNotNullParameter((f7.g_2) obj, "kotlinTypeRefiner");
                C6.h classDescriptor = (C6.h) this.captured;
                f_2 context = classDescriptor.g;
                // The fourth constructor argument is true exactly when field Y is non-null, and a
                // new m_2 is built on each call from the descriptor's fields.
                boolean skipRefinement = classDescriptor.Y != null;
                n_2 jClass = classDescriptor.X;
                m_2 mainScope = classDescriptor.m;
                return new m_2(context, classDescriptor, jClass, skipRefinement, mainScope);
            }
            case 2: {
                w_2 member = (w_2) obj;
                Intrinsics.checkNotNullParameter(member, "m");
                boolean include;
                // A member is kept only if the captured predicate e accepts it and it is not an
                // Object method redeclared in an interface.
                if ((Boolean) ((Function1) ((C6.a_2) this.captured).e).invoke(member)) {
                    Class declaringClass = ((Method) member.d()).getDeclaringClass();
                    Intrinsics.checkNotNullExpressionValue(declaringClass, "member.declaringClass");
                    int objectMethod;
                    if (declaringClass.isInterface()) {
                        // interface redeclarations of toString, hashCode and equals(Object) are skipped
                        String methodName = member.e().b();
                        boolean matches;
                        // toString and hashCode match only with no parameters, and equals matches
                        // only with one parameter whose class name is java.lang.Object. So in an
                        // interface equals(String) is kept and equals(Object) is dropped, while in
                        // a class all three are kept.
                        if (!methodName.equals("toString") && !methodName.equals("hashCode")) {
                            if (methodName.equals("equals")) {
                                ArrayList parameters = (ArrayList) member.i();
                                if (parameters.size() == 1) {
                                    A_2 parameterType = ((C_2) parameters.get(0)).a_3;
                                    if (parameterType instanceof p_2) {
                                        r_2 classifier = ((p_2) parameterType).a;
                                        if (classifier instanceof n_2) {
                                            matches = ((n_2) classifier).e().b().equals("java.lang.Object");
                                        } else {
                                            matches = false;
                                        }
                                    } else {
                                        matches = false;
                                    }
                                } else {
                                    matches = false;
                                }
                            } else {
                                matches = false;
                            }
                        } else {
                            matches = ((ArrayList) member.i()).isEmpty();
                        }
                        if (matches) {
                            objectMethod = 1;
                        } else {
                            objectMethod = 0;
                        }
                    } else {
                        objectMethod = 0;
                    }
                    if (objectMethod == 0) {
                        include = true;
                    } else {
                        include = false;
                    }
                } else {
                    include = false;
                }
                return include;
            }
            case 1: {
                B_2 typeParameter = (B_2) obj;
                Intrinsics.checkNotNullParameter(typeParameter, "typeParameter");
                g_2 resolver = (g_2) this.captured;
                // Only type parameters present in map c resolve; any other returns null.
                Number number = (Integer) ((LinkedHashMap) resolver.c).get(typeParameter);
                if (number != null) {
                    int intValue = number.intValue();
                    f_2 parentContext = (f_2) resolver.e;
                    Intrinsics.checkNotNullParameter(parentContext, "$this$child");
                    a_2 components = parentContext.c;
                    Object typeParameterResolver = parentContext.e;
                    f_2 childContext = new f_2(components, resolver, (kotlin.Lazy) typeParameterResolver);
                    // The index is offset by b: with b = 2 and a mapped value of 1, the result
                    // gets index 3. A child context sharing the parent's components is built on
                    // each call.
                    int index = resolver.b + intValue;
                    q6.k_2 containingDeclaration = (q6.k_2) resolver.f;
                    return new E_2(childContext, typeParameter, index, containingDeclaration);
                }
                return null;
            }
            case 0: {
                v6.c_2 annotation = (v6.c_2) obj;
                Intrinsics.checkNotNullParameter(annotation, "annotation");
                N6.b_2 mapperFqName = z6.c_2.a_3;
                // Delegates to z6.c_2.b with the captured object's field b and the annotation.
                return z6.c_2.b(((d_2) this.captured).b, annotation);
            }
        }
    }
}
