/*
 * Bundles many small roles into one class: the final int kind set by each constructor picks the
 * role, and the three untyped slots primary, secondary and tertiary hold whatever that role needs.
 * The roles include AES-CMAC tagging with derived subkeys, builders that check CMAC, HMAC and
 * backend parameters, encrypted access-token storage in SharedPreferences, user-agent building,
 * and remote-call, task-completion and upload-result callbacks that dispatch on kind. They also
 * include an encrypted log queue kept in Room. In that queue, saveLog inserts a row through a
 * kind-0 repository and, once the row count reaches a clamped threshold, calls flushLogs, which
 * posts batches of the oldest rows and deletes each batch the server accepts. Every method casts
 * the slots to the types its role stores, so an instance must come from the constructor that fills
 * the slots its methods read.
 */
package app.log;

import games.KeyMaterial;
import games.ServiceHolder;
import games.Session;
import games.TaskResultListener;

import scope.Defaults;
import scope.RequestScope;

import logstore.LogDeleteStatement;
import logstore.LogDeleter;
import logstore.StatementFactory;

import visitors.AuthCallback;

import crypto.CipherProvider;
import crypto.KeyValidator;

import callbacks.BackoffPolicy;
import callbacks.ConfigListener;
import callbacks.ProductDetailsResult;
import callbacks.ReadyListener;
import callbacks.RetryPolicy;

import events.EventDispatcher;
import events.EventTask;
import events.HttpClientProvider;
import events.SourceProvider;

import constants.Binding;
import constants.PairBinding;
import constants.ParamHolder;
import constants.Source;
import constants.SourceEntry;
import constants.SourceWrapper;


import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.TwilightManager;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.internal.v2.appshortcuts.zzi;
import com.google.android.gms.games.internal.v2.appshortcuts.zzr;
import com.google.android.gms.games.internal.v2.appshortcuts.zzv;
import com.google.android.gms.games.zzh;
import com.google.android.gms.internal.games_v2.zzbq;
import com.google.android.gms.internal.games_v2.zzf;
import com.google.android.gms.internal.games_v2.zzgf;
import com.google.android.gms.internal.games_v2.zzgq;
import com.google.android.gms.internal.games_v2.zzhg;
import com.google.android.gms.internal.games_v2.zzq;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.location.zzba;
import com.google.android.gms.internal.tasks.zza;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzlr;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzom;
import com.google.android.gms.measurement.internal.zzpg;
import com.google.android.gms.measurement.internal.zzpj;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.LogRoomDatabase;
import com.fenvozo.log.LogRoomDatabase_Impl;


import types.ReturnType;

import environment.LogEnvironment;

import locks.LockHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.JobKt;
import androidx.room.util.CursorUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import collections.ListUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sqldb.RoomBuilder;
import sqldb.RoomSql;
import sqldb.SqlDatabase;


import params.CaptchaListener;
import params.Parameter;

import roomsetup.RoomRegistry;
import misc.HashCombiner;
import lineauth.AccessToken;
import lineauth.EncryptorHolder;
import bytes.ByteUtil;
import shapes.Entry;
import logdata.LogDao;
import scopes.Scope2;
import qualifiers.ScopeQualifier;
import location.LocationCompletion;
import location.LocationTaskBridge;
import games.signin.AuthenticationState;
import games.signin.GameRunResult;
import games.signin.PendingRequest;
import games.signin.TaskForwarder;
import jobs.TaskRunnable;
import names.Attribute;
import names.Identifier;
import descriptors.ClassDescriptorNode;
import resolve.FileIo;
import schema.SchemaProvider;
import contexts.ContextHolder;
import transport.EventContext;
import transport.EventPipeline;
import providers.ContextModule;
import providers.ReceiverCallback;
import sinks.LogSink;
import prefs.PreferenceProvider;
import netlog.NetworkResourcesLogger;
import mac.CmacKey;
import mac.CmacSpec;
import mac.HmacKeyValue;
import mac.HmacSpec;
import mac.MacVariant;
import keys.KeyBytes;
import priorities.Priority;
import encoding.ObjectWriter;
import encoderconfig.ClassIndex;
import encoders.BaseEncoder;
import encoders.MissingEncoderException;
import encoders.TypeEncoder;
import lineerrors.EncryptionException;
import handlers.FailureHandler;
import logcrypto.LogCipher;
import statements.SharedStatement;
import sqlite.StatementWriter;
import prf.ResultCallback;

public class PlatformLogRepository implements RemoteCall, AuthCallback, ResultCallback, ReceiverCallback, OnCompleteListener, ConfigListener, ReadyListener {
    public static PlatformLogRepository instance;
    /**
     * Selects the role of this instance; accept, get, onBatchUploadResult and onComplete switch on
     * it, and any value not matched by a case goes to that method's default branch.
     */
    public final int kind;
    /**
     * Role-specific slots, cast without checks by every method that reads them; for example kind 0
     * keeps the Room database, insert statement factory and log deleter here, and kind 10 keeps
     * the AES key and the two CMAC subkeys.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Leaves every slot null so builder-style roles can fill them one at a time, for example
     * through setKeySize or setBackendName, before a build method checks them.
     */
    public PlatformLogRepository(int kind) {
        this.kind = kind;
    }

    // Derives the two AES-CMAC subkeys from the encrypted zero block
    public PlatformLogRepository(byte[] keyBytes) throws GeneralSecurityException {
        // Stores the key as an AES SecretKeySpec in primary. It then encrypts one zero-filled
        // 16-byte block with AES/ECB/NoPadding in encrypt mode (1), doubles the result to get K1
        // in secondary, and doubles K1 to get K2 in tertiary. aesCmacTag xors K1 into a full final
        // block and K2 into a padded one.
        this.kind = 10;
        // The key length is checked before any key object or cipher is created.
        KeyValidator.validateAesKeySize(keyBytes.length);
        SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
        this.primary = spec;
        // Throws when HashCombiner.isFipsCompatible(1) returns false, before a cipher is
        // requested.
        if (!HashCombiner.isFipsCompatible(1)) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        }
        Cipher cipher = (Cipher) CipherProvider.CIPHER.factory.getInstance("AES/ECB/NoPadding");
        cipher.init(1, spec);
        byte[] firstSubkey = ByteUtil.dbl(cipher.doFinal(new byte[16]));
        this.secondary = firstSubkey;
        this.tertiary = ByteUtil.dbl(firstSubkey);
    }

    /**
     * Assigns the slots in argument order; the kind argument decides which methods read them and
     * as what types.
     */
    public PlatformLogRepository(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    public PlatformLogRepository(zzpg uploader, String appId, ArrayList rows) {
        // Kind 24 keeps the app id, the rows and the required uploader. onBatchUploadResult passes
        // all three, plus the HTTP outcome, on to the uploader's t method.
        this.kind = 24;
        this.primary = appId;
        this.secondary = rows;
        Objects.requireNonNull(uploader);
        this.tertiary = uploader;
    }

    public PlatformLogRepository(zzpg uploader, String appId, zzpj batch) {
        // Kind 25 keeps the app id and the batch whose zzc() value is reported back to the
        // uploader after the response is handled.
        this.kind = 25;
        this.primary = appId;
        this.secondary = batch;
        Objects.requireNonNull(uploader);
        this.tertiary = uploader;
    }

    public PlatformLogRepository(LogDao logDao) {
        // Kind 7 pairs the DAO with a coroutine scope whose dispatcher is a new single-thread
        // executor, so work launched in it runs on that one thread. The scope's Job is created
        // with no parent.
        this.kind = 7;
        this.primary = logDao;
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(newSingleThreadExecutor, "newSingleThreadExecutor(...)");
        ExecutorCoroutineDispatcher dispatcher = ExecutorsKt.from(newSingleThreadExecutor);
        this.secondary = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(dispatcher));
        this.tertiary = new LockHolder(5);
    }

    public PlatformLogRepository(RequestScope requestScope, Identifier identifier) {
        // Kind 8 collects bindings: addPair, addSource and addValue append to the list in primary,
        // and putBinding later stores that list for the identifier in the request scope.
        this.kind = 8;
        this.secondary = requestScope;
        this.tertiary = identifier;
        this.primary = new ArrayList();
    }

    public PlatformLogRepository(Session session, zzr shortcut, zzgq first, zzgq second) {
        // Kind 2 keeps the shortcut and the two zzgq values that accept passes to the service; the
        // session argument is not stored.
        this.kind = 2;
        this.primary = shortcut;
        this.secondary = first;
        this.tertiary = second;
    }

    public PlatformLogRepository(Context context, int kind) {
        // Kind 20 keeps this package's PackageInfo and the SDK version text used by
        // buildUserAgent. Every other kind sets up the log queue.
        this.kind = kind;
        switch (kind) {
            case 20:
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
                } catch (PackageManager.NameNotFoundException notFound) {
                    throw null;
                }
                this.primary = packageInfo;
                this.secondary = "5.12.0";
                return;
            default:
                // Flag that lets flushLogs run at most one flush at a time on this instance.
                this.primary = new AtomicBoolean();
                // Double-checked creation of the shared LogRoomDatabase. The unlocked read skips
                // the lock once the database exists, and the second read under
                // LogRoomDatabase.lock stops two threads from both building it.
                LockHolder lockHolder = LogRoomDatabase.lock;
                LogRoomDatabase logRoomDatabase = LogRoomDatabase.instance;
                if (logRoomDatabase == null) {
                    synchronized (lockHolder) {
                        logRoomDatabase = LogRoomDatabase.instance;
                        if (logRoomDatabase == null) {
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        // Built on the application context under the name log_database, with both
                        // migrations registered before build.
                        RoomBuilder builder = RoomRegistry.build(applicationContext, LogRoomDatabase.class, "log_database");
                        builder.addMigrations(LogRoomDatabase.firstMigration, LogRoomDatabase.secondMigration);
                        logRoomDatabase = (LogRoomDatabase) builder.build();
                        LogRoomDatabase.instance = logRoomDatabase;
                        }
                    }
                }
                // saveLog and flushLogs cast this value to a PlatformLogRepository laid out like
                // kind 0: database, insert statement factory and deleter.
                this.secondary = logRoomDatabase.logDao();
                // Path appended to the configured log_url to form the upload address in flushLogs.
                this.tertiary = "/multiline/std_stove";
                return;
        }
    }

    public PlatformLogRepository(LogRoomDatabase_Impl database) {
        // Kind 0 owns the Room database plus the insert helper (StatementFactory) and the delete
        // helper (LogDeleter) that saveLog and flushLogs reach through this object.
        this.kind = 0;
        this.primary = database;
        this.secondary = new StatementFactory(database, 1);
        this.tertiary = new LogDeleter(database, 1);
        new LogDeleteStatement(database, 1);
    }

    public PlatformLogRepository(Context context, String channelId) {
        // Kind 17 uses a preference file whose name is a fixed prefix followed by channelId. It
        // also keeps the encryptor read from EncryptorHolder.instance at construction time, so
        // later changes to that holder do not reach this instance.
        this.kind = 17;
        Context applicationContext = context.getApplicationContext();
        ProductDetailsResult encryptor = EncryptorHolder.instance;
        this.primary = applicationContext;
        this.secondary = HashCombiner.concat("com.linecorp.linesdk.accesstoken.", channelId);
        this.tertiary = encryptor;
    }

    public PlatformLogRepository(Context context, LocationManager locationManager) {
        // Kind 29 keeps the context and LocationManager together with a fresh TwilightState.
        this.kind = 29;
        this.tertiary = new TwilightManager.TwilightState();
        this.primary = context;
        this.secondary = locationManager;
    }

    public PlatformLogRepository() {
        // Kind 3 gets its own scope, identified by a new random UUID, plus default settings and an
        // empty list.
        this.kind = 3;
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        ScopeQualifier qualifier = ScopeQualifier.DEFAULT;
        this.primary = Scope2.of(uuid);
        this.secondary = Defaults.DEFAULT;
        this.tertiary = new ArrayList();
    }

    public CmacKey buildCmacKey() throws GeneralSecurityException {
        KeyBytes prefix;
        // Parameters (primary) and key material (secondary) must both be set, and the spec's key
        // size must equal the key byte length; for example a 32-byte spec with 16 key bytes fails
        // with Key size mismatch.
        if (((CmacSpec) this.primary) == null || ((KeyMaterial) this.secondary) == null) {
            throw new GeneralSecurityException("Cannot build without parameters and/or key material");
        }
        if (((CmacSpec) this.primary).keySizeBytes != ((KeyBytes) ((KeyMaterial) this.secondary).value).bytes.length) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        MacVariant variant = ((CmacSpec) this.primary).variant;
        MacVariant noPrefix = MacVariant.CMAC_NO_PREFIX;
        // The id requirement in tertiary must be present for every variant except CMAC_NO_PREFIX,
        // and absent for CMAC_NO_PREFIX.
        if (variant != noPrefix && ((Integer) this.tertiary) == null) {
            throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (variant == noPrefix && ((Integer) this.tertiary) != null) {
            throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
        }
        // The output prefix is empty for no-prefix keys. Otherwise it is five bytes: a marker byte
        // (0 for LEGACY and CRUNCHY, 1 for TINK) followed by the id in ByteBuffer's big-endian
        // order. For example, id 258 under TINK gives 01 00 00 01 02.
        if (variant == noPrefix) {
            prefix = KeyBytes.copyFrom(new byte[0]);
        } else if (variant == MacVariant.CMAC_LEGACY || variant == MacVariant.CMAC_CRUNCHY) {
            prefix = KeyBytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.tertiary).intValue()).array());
        } else {
            // Any variant not handled above throws IllegalStateException here.
            if (variant != MacVariant.CMAC_TINK) {
                throw new IllegalStateException("Unknown AesCmacParametersParameters.Variant: " + ((CmacSpec) this.primary).variant);
            }
            prefix = KeyBytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.tertiary).intValue()).array());
        }
        return new CmacKey((CmacSpec) this.primary, prefix);
    }

    public CmacSpec buildCmacParameters() throws GeneralSecurityException {
        Integer keySize = (Integer) this.primary;
        // Key size (primary), tag size (secondary) and variant (tertiary) are checked in that
        // order, and the first one missing is named in the exception.
        if (keySize == null) {
            throw new GeneralSecurityException("key size not set");
        }
        if (((Integer) this.secondary) == null) {
            throw new GeneralSecurityException("tag size not set");
        }
        if (((MacVariant) this.tertiary) == null) {
            throw new GeneralSecurityException("variant not set");
        }
        return new CmacSpec(keySize.intValue(), ((Integer) this.secondary).intValue(), (MacVariant) this.tertiary);
    }

    public HmacKeyValue buildHmacKey() throws GeneralSecurityException {
        KeyBytes prefix;
        // Uses the same checks and prefix layout as buildCmacKey, applied to HmacSpec and the HMAC
        // variants.
        if (((HmacSpec) this.primary) == null || ((KeyMaterial) this.secondary) == null) {
            throw new GeneralSecurityException("Cannot build without parameters and/or key material");
        }
        if (((HmacSpec) this.primary).keySizeBytes != ((KeyBytes) ((KeyMaterial) this.secondary).value).bytes.length) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        MacVariant variant = ((HmacSpec) this.primary).variant;
        MacVariant noPrefix = MacVariant.HMAC_NO_PREFIX;
        if (variant != noPrefix && ((Integer) this.tertiary) == null) {
            throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (variant == noPrefix && ((Integer) this.tertiary) != null) {
            throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
        }
        if (variant == noPrefix) {
            prefix = KeyBytes.copyFrom(new byte[0]);
        } else if (variant == MacVariant.HMAC_LEGACY || variant == MacVariant.HMAC_CRUNCHY) {
            prefix = KeyBytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.tertiary).intValue()).array());
        } else {
            if (variant != MacVariant.HMAC_TINK) {
                throw new IllegalStateException("Unknown HmacParameters.Variant: " + ((HmacSpec) this.primary).variant);
            }
            prefix = KeyBytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.tertiary).intValue()).array());
        }
        return new HmacKeyValue((HmacSpec) this.primary, prefix);
    }

    public AccessToken readStoredCredentials() {
        // Kind 17 only: reads the preference file named in secondary and decrypts each stored
        // field with the encryptor in tertiary.
        Context context = (Context) this.primary;
        String preferencesName = (String) this.secondary;
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, 0);
        ProductDetailsResult encryptor = (ProductDetailsResult) this.tertiary;
        String accessToken;
        long expiresIn;
        long issuedClientTime;
        try {
            // A missing accessToken gives null. A missing or non-numeric expiresIn or
            // issuedClientTime gives -1, so a stored value that decrypts to -1 is treated the same
            // as a missing one.
            String string = sharedPreferences.getString("accessToken", null);
            if (string == null) {
                accessToken = null;
            } else {
                accessToken = encryptor.decrypt(context, string);
            }
            String string2 = sharedPreferences.getString("expiresIn", null);
            if (string2 != null) {
                String decrypted = encryptor.decrypt(context, string2);
                try {
                    expiresIn = Long.valueOf(decrypted);
                } catch (NumberFormatException invalid) {
                    expiresIn = -1L;
                }
            } else {
                expiresIn = -1L;
            }
            String string3 = sharedPreferences.getString("issuedClientTime", null);
            if (string3 != null) {
                String decrypted = encryptor.decrypt(context, string3);
                try {
                    issuedClientTime = Long.valueOf(decrypted);
                } catch (NumberFormatException invalid) {
                    issuedClientTime = -1L;
                }
            } else {
                issuedClientTime = -1L;
            }
        } catch (EncryptionException e) {
            // Values that can no longer be decrypted are dropped
            context.getSharedPreferences(preferencesName, 0).edit().clear().apply();
            throw e;
        }
        // A token is returned only when the access token is non-empty and both times were read;
        // for example, expiresIn decrypting to abc gives -1 and the method returns null. A missing
        // refresh token becomes the empty string, and its decryption runs after the try block, so
        // an EncryptionException there is thrown without clearing the preferences.
        if (!TextUtils.isEmpty(accessToken) && expiresIn != -1L && issuedClientTime != -1L) {
            String refreshToken = null;
            String string4 = sharedPreferences.getString("refreshToken", null);
            if (string4 != null) {
                refreshToken = encryptor.decrypt(context, string4);
            }
            return new AccessToken(accessToken, expiresIn, issuedClientTime, refreshToken != null ? refreshToken : "");
        }
        return null;
    }

    @Override
    public final void accept(Object client, Object completionSource) {
        // Starts the remote call chosen by kind and hands the service or location client the
        // TaskCompletionSource that the caller waits on.
        switch (this.kind) {
            case 1: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
                // Kind 1 only requires the stored session to be non-null, then passes listener
                // variant 1 with the zzr and zzi values from secondary and tertiary.
                zzv service = (zzv) ((ServiceHolder) client).getService();
                Objects.requireNonNull((Session) this.primary);
                service.zze(new TaskResultListener(taskCompletionSource, 1), (zzr) this.secondary, (zzi) this.tertiary);
                break;
            }
            case 2: {
                // Kind 2 passes listener variant 0 with the three values kept by the session
                // constructor.
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
                ((zzv) ((ServiceHolder) client).getService()).zzd(new TaskResultListener(taskCompletionSource, 0), (zzr) this.primary, (zzgq) this.secondary, (zzgq) this.tertiary);
                break;
            }
            case 18: {
                zzaz locationClient = (zzaz) client;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
                // Kind 18: primary is the FusedLocationProviderClient, secondary an optional
                // CancellationToken and tertiary the zzba request. When a token is present, a
                // callback built from the client and the bridge is registered for cancellation.
                FusedLocationProviderClient fusedLocationProviderClient = (FusedLocationProviderClient) this.primary;
                Objects.requireNonNull(fusedLocationProviderClient);
                LocationTaskBridge locationTaskBridge = new LocationTaskBridge(fusedLocationProviderClient, taskCompletionSource);
                CancellationToken cancellationToken = (CancellationToken) this.secondary;
                if (cancellationToken != null) {
                    cancellationToken.onCanceledRequested(new LogDao(26, fusedLocationProviderClient, locationTaskBridge));
                }
                // The request is delivered on the main looper, and the returned task is chained
                // through a TaskForwarder onto the same completion source.
                Looper mainLooper = Looper.getMainLooper();
                TaskForwarder forwarder = new TaskForwarder(taskCompletionSource, 7);
                fusedLocationProviderClient.a((zzba) this.tertiary, locationTaskBridge, mainLooper, forwarder, 2437).continueWithTask(new TaskForwarder(taskCompletionSource, 5));
                break;
            }
            default: {
                zzaz locationClient = (zzaz) client;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
                // Other kinds: primary is the client, secondary the zzba request, which is updated
                // through zzc before the call, and tertiary the PendingIntent passed to zzD along
                // with a LocationCompletion that wraps the source.
                GoogleApi fusedLocationProviderClient = (FusedLocationProviderClient) this.primary;
                Objects.requireNonNull(fusedLocationProviderClient);
                LocationCompletion locationCompletion = new LocationCompletion(taskCompletionSource, 1);
                String str = fusedLocationProviderClient.b;
                zzba request = (zzba) this.secondary;
                request.zzc(str);
                locationClient.zzD(request, (PendingIntent) this.tertiary, locationCompletion);
                break;
            }
        }
    }

    /**
     * Appends an attribute and identifier pair to the list that putBinding later stores.
     */
    @Override
    public void addPair(Attribute attribute, Identifier identifier) {
        ((ArrayList) this.primary).add(new PairBinding(attribute, identifier));
    }

    /**
     * Wraps the source in SourceWrapper and then SourceEntry before appending it to the same list.
     */
    @Override
    public void addSource(Source source) {
        ((ArrayList) this.primary).add(new SourceEntry(new SourceWrapper(source)));
    }

    /**
     * Appends the value that RequestScope.createValue builds for this instance's identifier
     * (tertiary).
     */
    @Override
    public void addValue(Object value) {
        ((ArrayList) this.primary).add(RequestScope.createValue((Identifier) this.tertiary, value));
    }

    // AES-CMAC over the data, truncated to outputLength bytes
    @Override
    public byte[] aesCmacTag(int outputLength, byte[] data) throws GeneralSecurityException {
        // Tags longer than one AES block are rejected. A negative outputLength fails later in
        // Arrays.copyOf with NegativeArraySizeException.
        if (outputLength > 16) {
            throw new InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes");
        }
        if (!HashCombiner.isFipsCompatible(1)) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        }
        Cipher cipher = (Cipher) CipherProvider.CIPHER.factory.getInstance("AES/ECB/NoPadding");
        cipher.init(1, (SecretKeySpec) this.primary);
        // At least one block is processed, even for empty data. For example, 20 bytes give two
        // blocks: the 4-byte tail is padded to 16 with 0x80 (-128) and zeros, then xored with K2.
        // 32 bytes give two full blocks, and the last is xored with K1. 0 bytes give one block of
        // 0x80 and zeros, xored with K2.
        int blockCount = Math.max(1, (int) Math.ceil(data.length / 16.0d));
        byte[] lastBlock;
        if (blockCount * 16 == data.length) {
            lastBlock = ByteUtil.xorRange(data, (blockCount - 1) * 16, 0, (byte[]) this.secondary, 16);
        } else {
            byte[] tail = Arrays.copyOfRange(data, (blockCount - 1) * 16, data.length);
            if (tail.length >= 16) {
                throw new IllegalArgumentException("x must be smaller than a block.");
            }
            byte[] padded = Arrays.copyOf(tail, 16);
            padded[tail.length] = -128;
            lastBlock = ByteUtil.xor(padded, (byte[]) this.tertiary);
        }
        // CBC chaining from a zero state: each full block before the last is xored into the state
        // and encrypted. The prepared last block is then xored with the state, encrypted once
        // more, and truncated to outputLength.
        byte[] state = new byte[16];
        for (int i = 0; i < blockCount - 1; i++) {
            state = cipher.doFinal(ByteUtil.xorRange(state, 0, i * 16, data, 16));
        }
        return Arrays.copyOf(cipher.doFinal(ByteUtil.xor(lastBlock, state)), outputLength);
    }

    public String buildUserAgent() {
        // The first result is cached in tertiary, so a later locale change does not appear in the
        // text until a new instance is made.
        String cached = (String) this.tertiary;
        if (cached != null) {
            return cached;
        }
        PackageInfo packageInfo = (PackageInfo) this.primary;
        String versionName = "UNK";
        // A null PackageInfo gives UNK for both package and version, and a null versionName is
        // appended as the text null. With package com.example.app, version 1.2, SDK 5.12.0,
        // Android 13 and locale en_US, the text starts com.example.app/1.2 ChannelSDK/5.12.0
        // (Linux; U; Android 13; en-US; followed by the model and Build/, then passed to
        // HashCombiner.appendAndBuild with Build.ID and a closing parenthesis.
        String packageName = packageInfo == null ? "UNK" : packageInfo.packageName;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        Locale locale = Locale.getDefault();
        String userAgent = HashCombiner.appendAndBuild(new StringBuilder().append(packageName).append("/").append(versionName).append(" ChannelSDK/")
                .append((String) this.secondary).append(" (Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ")
                .append(locale.getLanguage()).append("-").append(locale.getCountry()).append("; ").append(Build.MODEL)
                .append(" Build/"), Build.ID, ")");
        this.tertiary = userAgent;
        return userAgent;
    }

    public int countLogs() {
        // Room's assertNotMainThread throws on the main thread. An empty cursor gives 0, and the
        // cursor and the pooled query are released in finally even when reading throws.
        RoomSql query = RoomSql.acquire(0, "SELECT COUNT(id) FROM log_table");
        SqlDatabase database = (LogRoomDatabase_Impl) this.primary;
        database.assertNotMainThread();
        Cursor cursor = database.query(query, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public void encodeTo(Object value, ByteArrayOutputStream stream) throws IOException {
        Object defaultEncoder = ObjectWriter.DEFAULT_ENCODER;
        HashMap valueEncoders = (HashMap) this.secondary;
        HashMap objectEncoders = (HashMap) this.primary;
        ClassIndex classIndex = (ClassIndex) this.tertiary;
        ObjectWriter writer = new ObjectWriter(stream, objectEncoders, valueEncoders, classIndex);
        // A null value writes nothing. Encoders are found by HashMap lookup on the exact runtime
        // class, so a subclass without its own entry gets MissingEncoderException.
        if (value != null) {
            BaseEncoder encoder = (TypeEncoder) objectEncoders.get(value.getClass());
            if (encoder == null) {
                String message = "No encoder for " + String.valueOf(value.getClass());
                throw new MissingEncoderException(message);
            }
            encoder.encode(value, writer);
        }
    }

    public EventContext buildBackendSpec() {
        // Collects the names of all missing required properties before failing; with neither set,
        // the message is Missing required properties: backendName priority. The byte array in
        // secondary is not checked here.
        String missing = "";
        if (((String) this.primary) == null) {
            missing = " backendName";
        }
        if (((Priority) this.tertiary) == null) {
            missing = missing.concat(" priority");
        }
        if (missing.isEmpty()) {
            return new EventContext((String) this.primary, (byte[]) this.secondary, (Priority) this.tertiary);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public Object get() {
        // Builds a new object on every call. Kind 14 gives an EventPipeline from retry and backoff
        // policies constructed with 28 and three providers; other kinds give an EventDispatcher
        // from the context module value, the log sink and the HTTP client provider.
        switch (this.kind) {
            case 14:
                return new EventPipeline(new RetryPolicy(28), new BackoffPolicy(28), (SchemaProvider) ((RequestScope) this.primary).get(), (EventTask) ((ContextHolder) this.secondary).get(), (SourceProvider) ((LogEnvironment) this.tertiary).get());
            default:
                return new EventDispatcher((Context) ((ContextModule) this.primary).value, (LogSink) ((PreferenceProvider) this.secondary).get(), (HttpClientProvider) ((NetworkResourcesLogger) this.tertiary).get());
        }
    }

    public String resolveLabel(long value) {
        // Encrypts the decimal text of the value with the kind-17 encryptor; for example, 3600 is
        // encrypted as the string 3600, which readStoredCredentials can turn back into a long with
        // Long.valueOf.
        return ((ProductDetailsResult) this.tertiary).encrypt((Context) this.primary, String.valueOf(value));
    }

    public String resolveName(String name) {
        // Encrypts the string unchanged with the same encryptor and context.
        return ((ProductDetailsResult) this.tertiary).encrypt((Context) this.primary, name);
    }

    public void saveLog(Context context, String message) {
        // Runs on a log-queue instance, whose secondary holds the kind-0 repository with the
        // database and insert statement.
        PlatformLogRepository repository = (PlatformLogRepository) this.secondary;
        Intrinsics.checkNotNullParameter(context, "context");
        // Encryption runs before the try, so a failure there reaches the caller instead of being
        // logged.
        String log = LogCipher.encrypt(context, message);
        try {
            SqlDatabase database = (LogRoomDatabase_Impl) repository.primary;
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                SharedStatement statementFactory = (StatementFactory) repository.secondary;
                StatementWriter writer = statementFactory.acquire();
                try {
                    writer.bindString(1, log);
                    // Column 2 is bound to 0 for every new row.
                    writer.bindLong(2, 0L);
                    writer.executeInsert();
                } finally {
                    statementFactory.release(writer);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // The threshold is minimum_log_fire_count clamped to 1..50: a configured 200 becomes
            // 50, 0 becomes 1 and 20 stays 20. Reaching it flushes synchronously on the calling
            // thread.
            if (repository.countLogs() >= RangesKt.coerceIn(Constants.INSTANCE.get("minimum_log_fire_count", 50), 1, 50)) {
                flushLogs(context);
            }
        } catch (Exception e) {
            // Any failure in the insert, the count or the flush, including Room's main-thread
            // check, is logged at ERROR and swallowed, so the caller cannot tell whether the row
            // was stored.
            Logger.traceWithDefaults$default(Logger.INSTANCE, LogLevel.ERROR, "PlatformLogRepository.saveLog", null, null, e, 12);
        }
    }

    public void setBackendName(String backendName) {
        // Null is rejected at once here, while buildBackendSpec reports a name that was never set
        // together with any other missing field.
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.primary = backendName;
    }

    public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
        // Only 16- and 32-byte keys pass, and the message gives the size in bits; for example, 24
        // bytes is reported as 192.
        if (keySize != 16 && keySize != 32) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported", Integer.valueOf(keySize * 8)));
        }
        this.primary = Integer.valueOf(keySize);
    }

    // Sends stored logs in batches and deletes each batch once the server accepted it
    public void flushLogs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AtomicBoolean flushing = (AtomicBoolean) this.primary;
        // A flush that is already running makes this call return at once. The flag is cleared on
        // every exit below.
        if (!flushing.compareAndSet(false, true)) {
            return;
        }
        try {
        PlatformLogRepository repository = (PlatformLogRepository) this.secondary;
        // With no stored rows nothing is sent; the finally below clears the flag.
        if (repository.countLogs() == 0) {
            return;
        }
        // Each pass reads the oldest rows by id, up to the clamped batch size; for example, 120
        // stored rows with a limit of 50 are sent as 50, 50 and 20, and an empty read then ends
        // the loop.
        while (true) {
            int limit = RangesKt.coerceIn(Constants.INSTANCE.get("minimum_log_fire_count", 50), 1, 50);
            RoomSql query = RoomSql.acquire(1, "SELECT * from log_table  ORDER BY id ASC limit ?");
            query.bindLong(1, limit);
            SqlDatabase database = (LogRoomDatabase_Impl) repository.primary;
            database.assertNotMainThread();
            Cursor cursor = database.query(query, null);
            ArrayList<GroupMessageTask> logs;
            try {
                int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                logs = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Each row keeps its id so that deleteLogs can later remove the whole batch.
                    GroupMessageTask logInfo = new GroupMessageTask(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                    logInfo.id = cursor.getLong(idIndex);
                    logs.add(logInfo);
                }
            } finally {
                cursor.close();
                query.release();
            }
            if (logs.isEmpty()) {
                break;
            }
            JSONArray jsonArray = new JSONArray();
            for (GroupMessageTask logInfo : logs) {
                // A row whose decrypted text is not a JSON object is left out of the request but
                // stays in logs, so it is deleted with its batch once the upload succeeds.
                try {
                    String decrypted = LogCipher.decrypt(context, logInfo.data);
                    jsonArray.put(new JSONObject(decrypted));
                } catch (JSONException ignored) {
                }
            }
            // When no row of the batch parses, the loop ends and those rows stay stored, so the
            // next flush reads the same batch first.
            if (jsonArray.length() == 0) {
                break;
            }
            // The upload address is the configured log_url followed by the path in tertiary.
            String serverUrl = Constants.INSTANCE.get("log_url", "https://logs.81plug.com") + ((String) this.tertiary);
            Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
            HttpMethod method = HttpMethod.POST;
            String string = jsonArray.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = string.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            Request request = new Request(serverUrl, method, bytes, "application/json", null, 0, 48, null).setModule("Log")
                    .setVersion("2.9.0");
            Response response = Network.INSTANCE.performRequest(context, request, true);
            Result result = null;
            // Success needs a JSON body whose result field is 200. A null response, a different
            // result or an unparsable body all become a ServerError result with code 5001.
            if (response != null) {
                try {
                    byte[] body = response.getBody();
                    String responseText = new String(body, charset);
                    result = new JSONObject(responseText).getInt("result") == 200 ? Result.Companion.getSuccessResult()
                            : new Result("com.fenvozo.log", 5001, "ServerError", null, 8, null);
                } catch (JSONException ignored) {
                }
            }
            if (result == null) {
                result = new Result("com.fenvozo.log", 5001, "ServerError", null, 8, null);
            }
            // A failed upload ends the flush and keeps the batch for a later attempt.
            if (!result.isSuccessful()) {
                break;
            }
            // Rows are deleted only after the server accepted them, inside a transaction, and the
            // loop then reads the next batch.
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                ((LogDeleter) repository.tertiary).deleteLogs(logs);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        } finally {
            // Runs on every exit, including exceptions from decryption, network or database, so a
            // failed flush does not block later ones.
            flushing.set(false);
        }
    }

    @Override
    public void onBatchUploadResult(String url, int responseCode, IOException exception, byte[] body, Map headers) {
        // Kind 24 hands the whole outcome to the uploader's t method with true as its first
        // argument.
        switch (this.kind) {
            case 24: {
                ArrayList rows = (ArrayList) this.secondary;
                ((zzpg) this.tertiary).t(true, responseCode, exception, body, (String) this.primary, rows);
                break;
            }
            default: {
                // Kind 25 handles the outcome here: 200 or 204 with no exception counts as
                // success, and anything else as failure. zzaW().zzg() and X() are called first.
                zzpg uploader = (zzpg) this.tertiary;
                uploader.zzaW().zzg();
                uploader.X();
                try {
                    // A null body becomes an empty array, so building the failure text below
                    // cannot fail on null.
                    if (body == null) {
                        body = new byte[0];
                    }
                    zzpj batch = (zzpj) this.secondary;
                    String appId = (String) this.primary;
                    if ((responseCode == 200 || responseCode == 204) && exception == null) {
                        uploader.zzj().e(batch.zzc());
                        uploader.zzaV().zzk().zzc("Successfully uploaded batch from upload queue. appId, status", appId, responseCode);
                        // After success, o(appId) runs when both zzi().zzb() and zzj().zzD(appId)
                        // are true; otherwise H() runs.
                        if (uploader.zzi().zzb() && uploader.zzj().zzD(appId)) {
                            uploader.o(appId);
                        } else {
                            uploader.H();
                        }
                    } else {
                        String text = new String(body, StandardCharsets.UTF_8);
                        // Only the first 32 characters of the body are logged; a 100-character
                        // body is cut to 32 and a 10-character one is kept whole. When an
                        // exception is present it is logged instead of the body.
                        String preview = text.substring(0, Math.min(32, text.length()));
                        uploader.zzaV().zzh().zzd("Network upload failed. Will retry later. appId, status, error", appId, responseCode,
                                exception == null ? preview : exception);
                        uploader.zzj().j(batch.zzc());
                        uploader.H();
                    }
                } finally {
                    // Whatever the outcome, even if the handling throws, uploader.u is reset to
                    // false and I() is called.
                    uploader.u = false;
                    uploader.I();
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 15:
                // Kind 15 finishes sign-in: primary is the games API manager, secondary the
                // caller's completion source, and tertiary the authentication request.
                zzbq apiManager = (zzbq) this.primary;
                apiManager.getClass();
                boolean successful = task.isSuccessful();
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.secondary;
                zzq authRequest = (zzq) this.tertiary;
                // Each failure path calls c with the request's zzc() and the negation of zzd().
                // Only a failed status passes its resolution with true; a failed task or a missing
                // token passes null and false.
                if (!successful) {
                    Exception exception = task.getException();
                    zzgf.zza(exception);
                    com.google.android.gms.internal.games_v2.zzfy.zzb("GamesApiManager", "Authentication task failed", exception);
                    apiManager.c(taskCompletionSource, authRequest.zzc(), null, false, !authRequest.zzd());
                    break;
                } else {
                    GameRunResult gameRunResult = (GameRunResult) task.getResult();
                    if (!gameRunResult.status.isSuccess()) {
                        com.google.android.gms.internal.games_v2.zzfy.zza("GamesApiManager", "Failed to authenticate: ".concat(String.valueOf(gameRunResult)));
                        apiManager.c(taskCompletionSource, authRequest.zzc(), gameRunResult.status.getResolution(), true, !authRequest.zzd());
                        break;
                    } else {
                        String token = gameRunResult.token;
                        if (token == null) {
                            com.google.android.gms.internal.games_v2.zzfy.zze("GamesApiManager", "Unexpected state: game run token absent");
                            apiManager.c(taskCompletionSource, authRequest.zzc(), null, false, !authRequest.zzd());
                            break;
                        } else {
                            com.google.android.gms.internal.games_v2.zzfy.zza("GamesApiManager", "Successfully authenticated");
                            // Success must run on the main thread. The token goes into a new
                            // configuration and session, which are stored together with the
                            // AUTHENTICATED state before the caller's source receives TRUE.
                            Preconditions.checkMainThread("Must be called on the main thread.");
                            zzh configBuilder = com.google.android.gms.games.zzi.zza();
                            configBuilder.zza(2101523);
                            configBuilder.zzb(token);
                            com.google.android.gms.games.internal.zzh optionsBuilder = com.google.android.gms.games.internal.zzi.zzd();
                            optionsBuilder.zza(true);
                            optionsBuilder.zzb(true);
                            optionsBuilder.zzc(true);
                            configBuilder.zzc(optionsBuilder.zzd());
                            com.google.android.gms.games.zzi config = configBuilder.zzd();
                            zzf session = new zzf(apiManager.f, config);
                            apiManager.e.set(session);
                            apiManager.a.set(AuthenticationState.AUTHENTICATED);
                            taskCompletionSource.trySetResult(Boolean.TRUE);
                            // Every PendingRequest in the manager's c queue is run against the new
                            // session and removed from the queue through the iterator as it
                            // starts.
                            Iterator it = apiManager.c.iterator();
                            while (it.hasNext()) {
                                PendingRequest pendingRequest = (PendingRequest) it.next();
                                pendingRequest.request.zza(session).addOnCompleteListener(zzhg.zza(), new KeyMaterial(17, pendingRequest));
                                it.remove();
                            }
                            break;
                        }
                    }
                }
            default:
                ((zza) this.primary).removeCallbacksAndMessages(null);
                boolean completed = task.isSuccessful();
                TaskCompletionSource resultSource = (TaskCompletionSource) this.secondary;
                // A successful task passes its result, a failed one passes its non-null exception,
                // and a cancelled one completes the FailureHandler's target with null;
                // trySetResult and trySetException do nothing if the source is already complete.
                if (!completed) {
                    if (!task.isCanceled()) {
                        Exception failure = task.getException();
                        Objects.requireNonNull(failure);
                        resultSource.trySetException(failure);
                        break;
                    } else {
                        ((FailureHandler) this.tertiary).target.complete(null);
                        break;
                    }
                } else {
                    resultSource.trySetResult(task.getResult());
                    break;
                }
        }
    }

    @Override
    public void onUploadResult(int responseCode, IOException exception, byte[] body) {
        // Records the result of one row upload: 200, 204 or 304 with no exception is SUCCESS.
        zzlj uploader = (zzlj) this.primary;
        uploader.zzg();
        zzom row = (zzom) this.tertiary;
        zzlr status;
        if ((responseCode == 200 || responseCode == 204 || responseCode == 304) && exception == null) {
            uploader.a.zzaV().zzk().zzb("[sgtm] Upload succeeded for row_id", row.zza);
            status = zzlr.SUCCESS;
        } else {
            uploader.a.zzaV().zze().zzd("[sgtm] Upload failed for row_id. response, exception", row.zza, Integer.valueOf(responseCode), exception);
            // Other outcomes become BACKOFF when the status code, as decimal text, equals an entry
            // of the comma-separated list read from zzfy.zzt, and FAILURE otherwise. Entries are
            // compared exactly, so an entry written as a space followed by 503 does not match 503.
            if (Arrays.asList(((String) zzfy.zzt.zzb(null)).split(",")).contains(String.valueOf(responseCode))) {
                status = zzlr.BACKOFF;
            } else {
                status = zzlr.FAILURE;
            }
        }
        AtomicReference result = (AtomicReference) this.secondary;
        zznl service = uploader.a.zzt();
        long rowId = row.zza;
        // The new status is saved through a TaskRunnable queued on the service before any waiter
        // is woken.
        zzaf statusUpdate = new zzaf(status.zza(), rowId, row.zzf);
        service.zzg();
        service.a();
        com.google.android.gms.measurement.internal.zzr appInfo = service.k(true);
        Preconditions.checkNotNull(appInfo);
        service.i(new TaskRunnable(service, appInfo, statusUpdate, 8));
        uploader.a.zzaV().zzk().zzc("[sgtm] Updated status for row_id", Long.valueOf(rowId), status);
        // Setting the reference and calling notifyAll under its monitor wakes any thread waiting
        // on it for this upload's status.
        synchronized (result) {
            result.set(status);
            result.notifyAll();
        }
    }

    @Override
    public void putBinding() {
        // Looks up the parameter for the stored identifier in the scope's class descriptor; when
        // none is found, nothing is stored.
        RequestScope requestScope = (RequestScope) this.secondary;
        ClassDescriptorNode classDescriptorNode = (ClassDescriptorNode) requestScope.descriptor;
        Identifier identifier = (Identifier) this.tertiary;
        Parameter parameter = FileIo.findParameter(identifier, classDescriptorNode);
        if (parameter != null) {
            // The binding combines ListUtils.copyOf of the collected list with the parameter's
            // return type. HashMap.put replaces any earlier binding for the same identifier.
            ReturnType type = ((CaptchaListener) parameter).getType();
            ((HashMap) requestScope.bindings).put(identifier, new Binding(ListUtils.copyOf((ArrayList) this.primary), new ParamHolder(type, 0)));
        }
    }

    public PlatformLogRepository(List list) {
        // Kind 11 keeps the entry list in tertiary and builds two parallel lists, so index i of
        // primary and of secondary holds the animations created from the first and second parts of
        // entry i.
        this.kind = 11;
        this.tertiary = list;
        this.primary = new ArrayList(list.size());
        this.secondary = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            ((ArrayList) this.primary).add(((Entry) list.get(i)).first.createAnimation());
            ((ArrayList) this.secondary).add(((Entry) list.get(i)).second.createAnimation());
        }
    }
}
