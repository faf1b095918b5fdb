/*
 * A single Parcelable.Creator reads one of ten parcel layouts, chosen by the kind value fixed at
 * construction. createFromParcel and newArray switch on that same kind, so a given instance always
 * builds one element type and arrays of that type. Kinds 0 to 8 each name a type, and any other
 * value falls through to Result. Each branch reads fields in a fixed order, which must match the
 * order the writer used, or later reads get misaligned data.
 */
package com.google.android.material.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.google.android.gms.cloudmessaging.zzd;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzax;
import com.google.android.gms.fido.fido2.api.common.zzay;
import com.google.android.gms.fido.u2f.api.common.ErrorCode;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvozo.base.result.Result;

import resultcallback.ResultCallback;
import resultcallback.ResultCallbackProxy;
import resultcallback.ResultConstants;

import java.util.LinkedHashMap;

public final class f_2 implements Parcelable.Creator {
    /**
     * Kind selector, fixed at construction. Values 0 to 8 pick a type, and every other value,
     * including negatives, picks Result.
     */
    public final int a;

    public f_2(int kind) {
        this.a = kind;
    }
    @Override
    public final Object createFromParcel(Parcel in) {
        switch(a) {
            case 0:
                // Layout: a count, then a key int array, then a value array. Parcel.readIntArray
                // and readBooleanArray throw if the written length differs from the destination
                // length, so the count must equal both array lengths.
                int size = in.readInt();
                SparseBooleanArray sparseArray =
                        new ParcelableSparseBooleanArray(size);
                int[] keys = new int[size];
                boolean[] values = new boolean[size];
                in.readIntArray(keys);
                in.readBooleanArray(values);
                // Keys and values are paired by index. With a duplicate key the later value wins:
                // keys {3,3} and values {true,false} leave key 3 mapped to false.
                for (int i = 0; i < size; i++) {
                    sparseArray.put(keys[i], values[i]);
                }
                return sparseArray;
            case 1:
                // Same layout as kind 0, with int values instead of booleans.
                int size1 = in.readInt();
                SparseIntArray sparseArray1 =
                        new ParcelableSparseIntArray(size1);
                int[] keys1 = new int[size1];
                int[] values1 = new int[size1];
                in.readIntArray(keys1);
                in.readIntArray(values1);
                for (int i = 0; i < size1; i++) {
                    sparseArray1.put(keys1[i], values1[i]);
                }
                return sparseArray1;
            case 2: {
                ResultReceiver receiver = new ResultReceiver();
                IBinder binder = in.readStrongBinder();
                int transactionId = ResultConstants.transactionId;
                ResultCallback resultCallback = null;
                // A null binder leaves receiver.a null rather than building a proxy.
                if (binder != null) {
                    // Use the local interface if the binder lives in this process, otherwise wrap it in a proxy
                    IInterface localInterface = binder.queryLocalInterface(ResultCallback.DESCRIPTOR);
                    if (localInterface != null && localInterface instanceof ResultCallback) {
                        resultCallback = (ResultCallback) localInterface;
                    } else {
                        ResultCallbackProxy proxy = new ResultCallbackProxy();
                        resultCallback = proxy;
                        // The proxy forwards ResultCallback calls across processes through this
                        // remote binder.
                        proxy.remote = binder;
                    }
                }
                receiver.a = resultCallback;
                return receiver;
            }
            case 3:
                return new zzd(in.readStrongBinder());
            case 4:
                // validateObjectHeader returns the end position of the object, and the loop reads
                // field headers until that point. Only field 2 is kept, as a Bundle, and other
                // fields are skipped, so extra fields are tolerated. A repeated field 2 keeps the
                // last one. A missing field 2 passes null to RemoteMessage.
                int end = SafeParcelReader.validateObjectHeader(in);
                Bundle bundle = null;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(in, header);
                    } else {
                        bundle = SafeParcelReader.createBundle(in, header);
                    }
                }
                // Verifies that reading stopped exactly at the object's end.
                SafeParcelReader.ensureAtEnd(in, end);
                return new RemoteMessage(bundle);
            case 5:
                return new BinderWrapper(in);
            case 6:
                DownloadProgressInfo result = new DownloadProgressInfo();
                // Three longs, then a float, assigned to a, b, c and d in the order they were
                // written.
                result.a = in.readLong();
                result.b = in.readLong();
                result.c = in.readLong();
                result.d = in.readFloat();

                return result;
            case 7:
                final String attachment = in.readString();
                try {
                    return zzay.zza(attachment);
                } catch (zzax att) {
                    throw new RuntimeException(att);
                }
            case 8:
                return ErrorCode.toErrorCode(in.readInt());
            default:
                String consentString;
                int resultCode;
                String domain;
                LinkedHashMap<String, String> e2eesPrefs;

                // Layout: a string, an int, a string, then an int presence flag. A nonzero flag
                // means a map follows as a count and then that many key/value string pairs.
                consentString = in.readString();
                resultCode = in.readInt();
                domain = in.readString();

                boolean hasE2eesPrefs = in.readInt() != 0;

                if (hasE2eesPrefs) {
                    int mapSize = in.readInt();
                    e2eesPrefs = new LinkedHashMap<>(mapSize);

                    int newLength = mapSize;

                    // A negative count makes the LinkedHashMap constructor throw before the loop
                    // runs. A repeated key keeps its first insertion position but takes the later
                    // value.
                    for(int i = 0; i != newLength; ++i) {
                        final String key = in.readString();

                        final String value = in.readString();

                        e2eesPrefs.put(key, value);

                    }
                } else {
                    // A zero flag yields a null map, which differs from a present map with count
                    // 0; that case yields an empty map.
                    e2eesPrefs = null;
                }

                Result res = new Result(consentString, resultCode, domain, e2eesPrefs);

                return res;

        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Mirrors the selection in createFromParcel, so arrays get the element type of the same
        // kind.
        switch(a) {
            case 0:
                return new ParcelableSparseBooleanArray[size];
            case 1:
                return new ParcelableSparseIntArray[size];
            case 2:
                return new ResultReceiver[size];
            case 3:
                return new zzd[size];
            case 4:
                return new RemoteMessage[size];
            case 5:
                return new BinderWrapper[size];
            case 6:
                return new DownloadProgressInfo[size];
            case 7:
                return new zzay[size];
            case 8:
                return new ErrorCode[size];
            default:
                return new Result[size];


        }
    }
}
