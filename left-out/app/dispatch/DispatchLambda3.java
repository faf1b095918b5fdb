/*
 * A single-argument Kotlin function object whose invoke runs one of many unrelated bodies, picked
 * by the kind code fixed at construction. Each body casts the captured target and extra, and the
 * argument, to the types that branch expects. The branches cover a failed-purchase retry, member
 * and nested-class lookup for Java and Kotlin classes, an indexed cache read, and push token
 * observers and logging. They also cover draining a cancelled channel, LiveData mapping, login
 * activity results, profile saving, sign-out, a maintenance check, and completing a future from a
 * finished job. Kinds 2, 3, 4, 5 and 9 return a computed value, which may be null. Every other
 * kind returns Unit.
 */
package app.dispatch;

import proto.CaptchaListener;

import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.activity.result.ActivityResult;

import com.fenvozo.auth.AuthObserver;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.localization.LocalizationObserver;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.ProductState;
import com.fenvozo.iap.Utils;
import com.fenvozo.iap.google.Google;
import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.member.auth.GameProfile;
import com.fenvozo.member.auth.LoginHistory;
import com.fenvozo.member.auth.MaintenanceCheckCallback;
import com.fenvozo.member.auth.ProviderUser;
import com.fenvozo.member.auth.User;
import com.fenvozo.push.firebase.Firebase;

import app.webview.MemberActionCallback;
import channels.ChannelConstants;
import channels.ChannelCore;
import channels.ChannelResults;
import channels.ChannelSegment;
import channels.ClosedResult;
import channels.FailedResult;
import classes.ClassDescriptorNode;
import coroutines.Cancellable;
import coroutines.CoroutineBuilders;
import coroutines.FailedState;
import coroutines.IncompleteState;
import coroutines.JobHandle;
import coroutines.SegmentWaiter;
import descriptorutils.Descriptors;
import descriptors.ClassNode;
import descriptors.EnumEntryClassNode;
import descriptors.MemberNode;
import descriptors.PackageNode;
import descriptors.PropertyNode;
import deserializer.ArgumentCounter;
import deserializer.ClassData;
import deserializer.OuterClassStep;
import deserializer.ReaderComponents;
import deserializer.ReaderContext;
import deserializer.TypeReader;
import environment.LogEnvironment;
import error.HttpException;
import fileio.FileIo;
import fileio.KotlinClassLoading;
import futures.FutureCompleter;
import futures.SafeFuture;
import handlers.UndeliveredHandler;
import header.HeaderKind;
import javaresolve.ResolveLambda;
import javaresolve.ResolverComponents;
import javaresolve.ResolverContext;
import javascope.ClassAbsent;
import javascope.ClassFound;
import javascope.ClassRequest;
import javascope.ClassUnresolved;
import javascope.JavaClassNode;
import javascope.JavaMemberScope;
import javascope.JavaPackageScope;
import javastructure.ClassIds;
import javastructure.JavaClassWrapper;
import javastructure.JavaField;
import kotlinclasses.DescriptorResolver;
import kotlinclasses.FindResult;
import listeners.UserChangeCallback;
import logging.StartupTask;
import logtags.LogTags;
import lookup.ContextDrawables;
import mapping.Mapper;
import naming.ClassRef;
import naming.Identifier;
import naming.QualifiedName;
import push.firebase.callbacks.PushTokenRefresher;
import reflectfind.ClassFinder;
import reflectfind.KotlinClassFile;
import reflectfind.SourceElement;
import reflectfind.SourceFactory;
import requests.RequestConverter;
import results.ResultChecks;
import sequences.MappedSequence;
import sequences.SequenceOps;
import storage.LazyValue;
import storage.LockedStorage;
import symbols.Symbol;
import kotlin.text.StringsKt;
import typecache.CachedEntry;
import typecache.IndexedCache;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MediatorLiveData;

/**
 * Multi-purpose lambda delegate of arity 1.
 * Captures two objects and dispatches the single lambda body by kind.
 */
public final class DispatchLambda3 extends Lambda implements Function1 {
    /**
     * Selects the branch of invoke. Values 0 through 16 have their own case, and any other value
     * reaches the default, which cancels a CancellationSignal and a JobHandle.
     */
    public final int kind;
    /**
     * Its type depends on kind. A mismatch between kind and the captured objects only shows up as
     * a ClassCastException when invoke runs, not at construction.
     */
    public final Object target;
    public final Object extra;

    /**
     * super(1) declares arity one to the Lambda base. The three fields are stored unchanged and
     * never reassigned.
     */
    public DispatchLambda3(int kind, Object target, Object extra) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                // Failed purchase result: flush on 40006 and offer a retry dialog
                Result iapResult = (Result) obj;
                // A successful result returns Unit with no side effects. Only failures reach the
                // flush and the retry dialog.
                if (iapResult.isSuccessful()) {
                    break;
                }
                // Error code 40006 also flushes the singleton Google helper when one exists. The
                // retry dialog below is shown for every failure code, not just this one.
                if (iapResult.getErrorCode() == 40006) {
                    Google google = Google.instance;
                    if (google != null) {
                        google.flush();
                    }
                }
                RepaymentActivity activity = (RepaymentActivity) target;
                activity.runOnUiThread(new ActivityTask(8, 0, activity));
                // The message is looked up by resource name through Utils, with the activity as
                // context. The raw error code is passed to the dialog separately.
                String errorMessage = Utils.instance.getString(activity, "stove_iap_try_again");
                int errorCode = iapResult.getErrorCode();
                String sku = (String) extra;
                // The failed result and the SKU taken from extra go into an ApiTask, which the
                // dialog receives together with the activity, the code and the message.
                ApiTask apiTask = new ApiTask(1, iapResult, activity, sku);
                ThreadHelper.INSTANCE.runOnUiThread(
                        new ErrorDialogRunnable(activity, activity, errorCode, errorMessage, apiTask));
                break;
            }
            case 1: {
                Product product = (Product) target;
                // A null product is tolerated and simply not updated. The PurchaseDetailNotifier
                // in extra is invoked in both cases.
                if (product != null) {
                    product.setState(ProductState.Available);
                }
                ((PurchaseDetailNotifier) extra).invoke();
                break;
            }
            case 2: {
                // Members matching an accessor name
                Identifier accessorName = (Identifier) obj;
                MemberNode member = (PropertyNode) extra;
                // When the requested name equals the property's own name, the result is a
                // one-element list holding just that property, and no function lookup happens.
                // Otherwise the ordinary functions with that name come first, followed by the
                // synthetic ones.
                if (Objects.equals(member.getName(), accessorName)) {
                    return RequestConverter.listOf(member);
                }
                JavaMemberScope thisDescriptor = (JavaMemberScope) target;
                return CollectionsKt.plus(JavaMemberScope.functionsNamed(thisDescriptor, accessorName),
                        JavaMemberScope.syntheticFunctionsNamed(thisDescriptor, accessorName));
            }
            case 3: {
                // Nested class lookup by name: enum entry or nested Java class
                Identifier name = (Identifier) obj;
                JavaMemberScope dataDescriptor = (JavaMemberScope) target;
                ClassNode thisDescriptor = null;
                // Names outside nestedClassNames are tried as enum entries. Names inside it are
                // loaded as nested Java classes through the class loader. A name that is in
                // neither place, or whose load fails, yields null.
                if (!((Set) dataDescriptor.nestedClassNames.invoke()).contains(name)) {
                    JavaField t = (JavaField) ((Map) dataDescriptor.enumEntries.invoke()).get(name);
                    if (t != null) {
                        ResolverContext context = (ResolverContext) extra;
                        // The lazy value is built on the context's LockedStorage around a
                        // LambdaDispatcher of kind 4 that captures this lambda. It is passed to
                        // EnumEntryClassNode.create together with the entry's annotations and
                        // source element.
                        LazyValue lazy = new LazyValue(
                                (LockedStorage) context.components.storage,
                                new LambdaDispatcher(4, this),
                                0);
                        LockedStorage storage = (LockedStorage) context.components.storage;
                        Object annotations = LogTags.resolveAnnotations(context, t);
                        SourceElement source = SourceFactory.INSTANCE.source(t);
                        thisDescriptor = EnumEntryClassNode.create(storage, dataDescriptor.owner, name, lazy,
                                annotations, source);
                    }
                } else {
                    ResolverContext context = (ResolverContext) extra;
                    ClassFinder finder = (ClassFinder) context.components.javaFinder;
                    ClassDescriptorNode owner = dataDescriptor.owner;
                    ClassRef ownerId = Descriptors.classIdOf(owner);
                    ClassRef nestedId = ownerId.nested(name);
                    QualifiedName packageFqName = nestedId.getPackageName();
                    // Converts the nested class id to a binary name: dots in the relative name
                    // become '$', and a non-root package is prefixed with a dot. For example,
                    // package a.b with relative name Outer.Inner gives "a.b.Outer$Inner", and a
                    // root package gives just "Outer$Inner".
                    String fqName = StringsKt.replace(nestedId.getRelativeName().asString(), '.', '$', false);
                    if (!packageFqName.isRoot()) {
                        fqName = packageFqName.asString() + "." + fqName;
                    }
                    // A null from tryLoadClass leaves the result null, so a missing nested class
                    // produces no descriptor rather than an error.
                    Class aClass = FileIo.tryLoadClass(finder.classLoader, fqName);
                    JavaClassWrapper vVar = aClass != null ? new JavaClassWrapper(aClass) : null;
                    if (vVar != null) {
                        thisDescriptor = new JavaClassNode(context, owner, vVar, null);
                    }
                }
                return thisDescriptor;
            }
            case 4: {
                // Class lookup for a package: Kotlin class first, then plain Java class
                ClassRequest request = (ClassRequest) obj;
                JavaPackageScope externalDescriptor = (JavaPackageScope) target;
                // The class id combines this package scope's fqName with the requested short name.
                // It drives the Kotlin search and, when no binary class was supplied, the Java
                // fallback.
                ClassRef classId = new ClassRef(externalDescriptor.packageNode.fqName, request.name);
                ResolverContext context = (ResolverContext) extra;
                ResolverComponents components = context.components;
                JavaClassWrapper binaryClass = request.knownClass;
                FindResult findResult;
                // With a known binary class, it is reloaded through the Kotlin finder's loader by
                // fqName and wrapped as a KotlinClassFile. Without one, the finder searches by
                // class id. Either path can end with findResult null.
                if (binaryClass != null) {
                    ClassFinder kotlinFinder = (ClassFinder) components.kotlinFinder;
                    String className = binaryClass.fqName().asString();
                    Class loadedClass = FileIo.tryLoadClass(kotlinFinder.classLoader, className);
                    if (loadedClass != null) {
                        KotlinClassFile classFile = KotlinClassLoading.create(loadedClass);
                        findResult = classFile != null ? new FindResult(classFile) : null;
                    } else {
                        findResult = null;
                    }
                } else {
                    findResult = ((ClassFinder) components.kotlinFinder).findKotlinClass(classId);
                }
                KotlinClassFile kotlinClass = findResult != null ? findResult.kotlinClass : null;
                ClassRef kotlinClassId = kotlinClass != null
                        ? ClassIds.of(kotlinClass.klass)
                        : null;
                // Resolution continues only when there is no Kotlin class id, or when that id is a
                // top-level, non-local class whose relative name has a root parent. A nested
                // Kotlin id such as Outer.Inner skips everything and returns null.
                if (kotlinClassId == null || (kotlinClassId.relative.parent().isRoot() && !kotlinClassId.local)) {
                    // Starts as unresolved. A Kotlin class whose header kind is CLASS becomes
                    // found once its data and descriptor are read, and otherwise stays unresolved.
                    // Any other header kind becomes absent.
                    ResultChecks resolution = ClassUnresolved.INSTANCE;
                    if (kotlinClass != null) {
                        if ((HeaderKind) kotlinClass.header.kind == HeaderKind.CLASS) {
                            DescriptorResolver resolver =
                                    (DescriptorResolver) externalDescriptor.context.components.descriptorResolver;
                            ClassData header = resolver.readClassData(kotlinClass);
                            ClassDescriptorNode classDescriptor = null;
                            if (header != null) {
                                ReaderComponents components2 = resolver.components;
                                classDescriptor = components2.classReader.read(ClassIds.of(kotlinClass.klass), header);
                            }
                            if (classDescriptor != null) {
                                resolution = new ClassFound(classDescriptor);
                            }
                        } else {
                            resolution = ClassAbsent.INSTANCE;
                        }
                    }
                    // A found class returns its descriptor. An absent class returns null with no
                    // Java fallback. An unresolved class falls through to the plain Java lookup.
                    // Any other ResultChecks value throws.
                    if (resolution instanceof ClassFound) {
                        return ((ClassFound) resolution).descriptor;
                    }
                    if (!(resolution instanceof ClassAbsent)) {
                        if (!(resolution instanceof ClassUnresolved)) {
                            throw new HttpException(0);
                        }
                        // When no binary class was supplied, the same binary-name conversion as in
                        // the nested-class branch is used to load it through the Java finder.
                        if (binaryClass == null) {
                            ClassFinder finder = (ClassFinder) components.javaFinder;
                            QualifiedName packageFqName = classId.getPackageName();
                            String fqName = StringsKt.replace(classId.getRelativeName().asString(), '.', '$', false);
                            if (!packageFqName.isRoot()) {
                                fqName = packageFqName.asString() + "." + fqName;
                            }
                            Class aClass = FileIo.tryLoadClass(finder.classLoader, fqName);
                            binaryClass = aClass != null ? new JavaClassWrapper(aClass) : null;
                        }
                        QualifiedName packageFqName = binaryClass != null ? binaryClass.fqName() : null;
                        // The Java class is accepted only if the parent of its fqName equals this
                        // package's fqName. A class from another package, or a root-level class,
                        // ends in null.
                        if (packageFqName != null && !packageFqName.isRoot()) {
                            QualifiedName packageFqName2 = packageFqName.parent();
                            PackageNode pDescriptor = externalDescriptor.packageNode;
                            if (Objects.equals(packageFqName2, pDescriptor.fqName)) {
                                return new JavaClassNode(context, pDescriptor, binaryClass, null);
                            }
                        }
                    }
                }
                return null;
            }
            case 5: {
                // Cached entry by index, computed on a miss
                int intValue = ((Number) obj).intValue();
                CachedEntry classFiles = (CachedEntry) ((IndexedCache) target).entries.get(intValue);
                if (classFiles == null) {
                    classFiles = (CachedEntry) ((ResolveLambda) extra).invoke(Integer.valueOf(intValue));
                }
                return classFiles;
            }
            case 6: {
                Activity activity = (Activity) obj;
                Firebase push = (Firebase) target;
                Context context = (Context) extra;
                // Each compareAndSet flips its flag from false to true, so each observer is
                // registered at most once while the flag stays set. Neither flag is reset in this
                // branch.
                if (push.fetchInProgress.compareAndSet(false, true)) {
                    AuthObserver.observe(new PushTokenRefresher(push, context, 0));
                }
                if (push.registrationInProgress.compareAndSet(false, true)) {
                    LocalizationObserver.INSTANCE.observe(new PushTokenRefresher(push, context, 1));
                }
                break;
            }
            case 7: {
                Result it = (Result) obj;
                // Runs for both success and failure. It records the result as JSON and the token
                // captured in extra under the removal trace name.
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        null,
                        "Firebase.removeRegisteredPushData",
                        CollectionsKt.arrayListOf(
                                "fetchToken",
                                "Gateway.deleteRecipients"),
                        MapsKt.mapOf(
                                new Pair("result", it.toJSONObject()),
                                new Pair("token", (String) extra)),
                        null,
                        17);
                break;
            }
            case 8: {
                // Cancel the channel, then hand every remaining element to the undelivered handler
                Throwable throwable = (Throwable) obj;
                ((ResolveLambda) target).invoke(throwable);
                LogEnvironment state = (LogEnvironment) extra;
                ((ChannelCore) state.channel).cancelWith(throwable, false);
                // Each pass makes one receive attempt that never suspends. Any element it yields
                // goes to UndeliveredHandler with the same cause. The loop ends once an attempt
                // produces no element.
                Unit drained;
                do {
                    ChannelCore channel = (ChannelCore) state.channel;
                    AtomicLongFieldUpdater receivers = ChannelCore.RECEIVERS;
                    long receiverCount = receivers.get(channel);
                    AtomicLongFieldUpdater senders = ChannelCore.SENDERS;
                    long senderStatus = senders.get(channel);
                    Object element;
                    // Closure is checked against the current sender status. A closed channel
                    // yields a ClosedResult carrying the channel's receive exception.
                    if (channel.isClosed(true, senderStatus)) {
                        element = new ClosedResult(channel.receiveException());
                    } else {
                        element = ChannelResults.FAILED;
                        // Lower 60 bits hold the sender count
                        if (receiverCount < (senderStatus & 0xfffffffffffffffL)) {
                            Symbol waiter = ChannelConstants.INTERRUPTED_RECEIVE;
                            ChannelSegment segment = (ChannelSegment) ChannelCore.RECEIVE_SEGMENT.get(channel);
                            while (true) {
                                if (channel.isClosed(true, senders.get(channel))) {
                                    element = new ClosedResult(channel.receiveException());
                                    break;
                                }
                                // Claims the next receive index, then splits it into a segment id
                                // and a cell. With a segment size of 32, index 70 maps to segment
                                // 2, cell 6.
                                long index = receivers.getAndIncrement(channel);
                                long segmentSize = ChannelConstants.SEGMENT_SIZE;
                                long segmentId = index / segmentSize;
                                int cell = (int) (index % segmentSize);
                                ChannelSegment current;
                                if (segment.id != segmentId) {
                                    current = channel.findSegment(segmentId, segment);
                                    // A null segment from findSegment means the segment is no
                                    // longer available. The loop retries and claims a fresh index.
                                    if (current == null) {
                                        continue;
                                    }
                                } else {
                                    current = segment;
                                }
                                Object cellResult = channel.updateCell(current, cell, index, waiter);
                                // On SUSPEND, the cell's cancellation is registered when the
                                // waiter is a SegmentWaiter. The code then waits for the channel
                                // to expand past the index and marks the slot cleaned. It stops
                                // with element still FAILED, which ends the drain.
                                if (cellResult == ChannelConstants.SUSPEND) {
                                    SegmentWaiter segmentWaiter;
                                    if ((Object) waiter instanceof SegmentWaiter) {
                                        segmentWaiter = (SegmentWaiter) (Object) waiter;
                                    } else {
                                        segmentWaiter = null;
                                    }
                                    if (segmentWaiter != null) {
                                        segmentWaiter.invokeOnCancellation(current, cell);
                                    }
                                    channel.awaitExpansion(index);
                                    current.onSlotCleaned();
                                    break;
                                }
                                // A FAILED_CELL skips this index. The previous-segment link is
                                // cleaned only for indices below the buffer end, and the search
                                // continues from the current segment.
                                if (cellResult == ChannelConstants.FAILED_CELL) {
                                    if (index < channel.bufferEnd()) {
                                        current.cleanPrev();
                                    }
                                    segment = current;
                                    continue;
                                }
                                // A waiter symbol is always passed to updateCell here, so this
                                // outcome is treated as impossible and throws.
                                if (cellResult == ChannelConstants.SUSPEND_NO_WAITER) {
                                    throw new IllegalStateException("unexpected");
                                }
                                // Any other cell result is the received element. The previous
                                // segment is cleaned before the element is returned for delivery.
                                current.cleanPrev();
                                element = cellResult;
                                break;
                            }
                        }
                    }
                    // A FailedResult is turned into null so the loop condition treats it as "no
                    // element" and stops draining.
                    if (element instanceof FailedResult) {
                        element = null;
                    }
                    if (element != null) {
                        UndeliveredHandler.INSTANCE.invoke(element, throwable);
                        drained = Unit.INSTANCE;
                    } else {
                        drained = null;
                    }
                } while (drained != null);
                break;
            }
            case 9:
                // Index-to-class lookup, delegated so the TypeReader and seed casts stay in one
                // method.
                return buildTypeArguments(((Number) obj).intValue());
            case 10: {
                // The Mapper in extra transforms each source value, and the result is pushed into
                // the MediatorLiveData. LiveData requires setValue to run on the main thread.
                Object mapped = ((Mapper) extra).apply(obj);
                ((MediatorLiveData) target).setValue(mapped);
                break;
            }
            case 11: {
                ActivityResult result = (ActivityResult) obj;
                int resultCode = result.getResultCode();
                // -1 is Activity.RESULT_OK. Only then is the result forwarded to the login client
                // under its login request code. Any other code finishes the host FragmentActivity
                // without forwarding.
                if (resultCode == -1) {
                    ((com.facebook.login.LoginFragment) target)
                            .getLoginClient()
                            .onActivityResult(com.facebook.login.LoginClient.Companion.getLoginRequestCode(), resultCode, result.getData());
                } else {
                    ((FragmentActivity) extra).finish();
                }
                break;
            } case 12: {
                Context context = (Context) obj;
                ((GameProfile) target).saveAtStorage$member_auth_release(context);
                UserChangeCallback callback = ((User) extra).onUserChanged;
                if (callback != null) {
                    callback.invoke();
                }
                break;
            } case 13: {
                Context context = (Context) obj;
                GameProfile profile = (GameProfile) target;
                // Same save-then-notify order as kind 12, with a trace of the profile's JSON
                // logged in between. The AccessToken's pendingCallback runs last if it is set.
                profile.saveAtStorage$member_auth_release(context);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        null,
                        "MemberAccessToken.addUserListener",
                        CollectionsKt.arrayListOf("GameProfile.propertiesChangedListener"),
                        MapsKt.mapOf(new Pair("game_profile", profile.toJSONObject())),
                        null,
                        17);
                StartupTask callback = ((AccessToken) extra).pendingCallback;
                if (callback != null) {
                    callback.invoke();
                }
                break;
            } case 14: {
                Result result = (Result) obj;
                // A failed result skips both the history cleanup and the token deletion, but the
                // MemberActionCallback still receives the result.
                if (result.isSuccessful()) {
                    AccessToken token = Auth.accessToken;
                    Context context = (Context) target;
                    if (token != null) {
                        User currentUser = token.getUser();
                        if (currentUser != null) {
                            List<ProviderUser> providerUsers = currentUser.getProviderUsers();
                            if (providerUsers != null) {
                                ProviderUser user = (ProviderUser) CollectionsKt.firstOrNull(providerUsers);
                                if (user != null) {
                                    // For provider type 1, drop the first matching login history entry
                                    if (user.getType() == 1) {
                                        // The scan stops at the first entry that has the same
                                        // provider type and an equal email. Objects.equals makes
                                        // two null emails count as a match.
                                        for (LoginHistory history : AccessToken.companion.getLoginHistories(context)) {
                                            if (history.getProviderType() != user.getType()) {
                                                continue;
                                            }
                                            if (Objects.equals(history.getEmail(), user.getEmail())) {
                                                AccessToken.companion.deleteLoginHistories(context,
                                                        RequestConverter.listOf(history));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs on every success, even when there is no token, user or provider user,
                    // or when no history entry was removed.
                    Auth.deleteAccessToken(context);
                }
                ((MemberActionCallback) extra).invoke(result);
                break;
            }
            case 15: {
                Boolean isUnderMaintenance = (Boolean) obj;
                String token = (String) extra;
                MaintenanceCheckCallback callback = (MaintenanceCheckCallback) target;
                // The boolean is inverted: true, meaning under maintenance, calls back with false,
                // and false calls back with true. The token from extra is passed through
                // unchanged.
                if (isUnderMaintenance.booleanValue()) {
                    callback.invoke(false, token);
                } else {
                    callback.invoke(true, token);
                }
                break;
            }
            case 16: {
                // Completes the future from the job's outcome
                Throwable cause = (Throwable) obj;
                FutureCompleter state = (FutureCompleter) target;
                // A non-null cause means the job failed. A CancellationException cancels the
                // future with interruption, and any other throwable is set as its exception. A
                // null cause means normal completion, and the value is read from the job's state.
                if (cause != null) {
                    if (cause instanceof CancellationException) {
                        // attempted is set before the outcome is applied. The tag, future and
                        // cancellation future are cleared only when the delegate accepts the
                        // cancel, so an already completed future keeps its references.
                        state.attempted = true;
                        SafeFuture registration = state.future;
                        if (registration != null) {
                            boolean cancelled = registration.delegate.cancel(true);
                            if (cancelled) {
                                state.tag = null;
                                state.future = null;
                                state.cancellationFuture = null;
                            }
                        }
                    } else {
                        state.attempted = true;
                        SafeFuture registration = state.future;
                        if (registration != null) {
                            boolean caught = registration.delegate.setException(cause);
                            if (caught) {
                                state.tag = null;
                                state.future = null;
                                state.cancellationFuture = null;
                            }
                        }
                    }
                } else {
                    JobHandle job = (JobHandle) extra;
                    while (true) {
                        Object state2 = Cancellable.STATE.get(job);
                        // The job must already be complete, and an incomplete state throws. A
                        // FailedState rethrows its cause unchecked through rethrow. Any other
                        // state is unboxed and becomes the value set on the future.
                        if (!(state2 instanceof IncompleteState)) {
                            if (state2 instanceof FailedState) {
                                throw rethrow(((FailedState) state2).cause);
                            }
                            obj = CoroutineBuilders.unboxState(state2);
                            break;
                        }
                        throw new IllegalStateException("This job has not completed yet");
                    }
                    state.attempted = true;
                    SafeFuture registration = state.future;
                    if (registration != null) {
                        boolean caught = registration.delegate.set(obj);
                        if (caught) {
                            state.tag = null;
                            state.future = null;
                            state.cancellationFuture = null;
                        }
                    }
                }
                break;
            }
            // Any kind not listed above cancels the CancellationSignal first and then the
            // JobHandle, passing a null cause.
            default:
                ((CancellationSignal) target).cancel();
                ((JobHandle) extra).cancel(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the placeholder class for the class id at the given index, padding the
     * argument counts up to the class nesting depth.
     */
    public ClassDescriptorNode buildTypeArguments(int capturedSync) {
        // target must be a TypeReader, whose ReaderContext supplies both the name resolver and the
        // notFoundClasses used below.
        TypeReader context = (TypeReader) target;
        ClassRef classId = ContextDrawables.classId(((ReaderContext) context.context).nameResolver, capturedSync);
        // Generates a sequence seeded with extra and stepped by a kind-20 ResolveLambda bound to
        // this lambda. ArgumentCounter maps each step, and the loop below collects the mapped
        // values eagerly into arrayList.
        MappedSequence argumentCounts = SequenceOps.map(
                SequenceOps.generate(new ResolveLambda(20, this), (CaptchaListener) extra),
                ArgumentCounter.INSTANCE);
        ArrayList arrayList = new ArrayList();
        for (final Iterator<Object> iterator = argumentCounts.source.iterator(); iterator.hasNext(); ) {
            arrayList.add(argumentCounts.transform.invoke(iterator.next()));
        }
        // The nesting level is the length of the outer-class chain generated from classId. The
        // list is padded with zeros up to that length and never shrunk. For example, counts [2]
        // with a chain of three ids become [2, 0, 0].
        int nestingLevel = SequenceOps.count(SequenceOps.generate(OuterClassStep.INSTANCE, classId));
        while (arrayList.size() < nestingLevel) {
            arrayList.add(0);
        }
        return ((ReaderContext) context.context).components.notFoundClasses.classFor(classId, arrayList);
    }

    /** Throws a checked throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable escapes without being
        // declared. The RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
