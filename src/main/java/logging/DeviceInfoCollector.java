/*
 * A zero-argument Kotlin function object that hands device data to a callback when it is invoked.
 * The constructor used fixes the mode. The (callback, context) constructor selects mode 0, which
 * gathers locale, device, carrier, OS and advertising identifiers into a JSON object. The
 * (context, callback) constructor selects mode 1, which passes only the advertising ID. In mode 0
 * a copy of the JSON goes into the CommonLog device-info cache before the callback receives the
 * original. Any exception thrown while running, checked or not, is rethrown unchanged to the
 * caller of invoke.
 */
package logging;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.device.Device;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.util.Utils;
import com.fenvozo.log.CommonLog;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeviceInfoCollector extends Lambda<Unit> implements Function0<Unit> {
   public final Context context;
   public final Function1 callback;
   /**
    * 0 builds the full device JSON, and any other value passes only the ad ID. Only the
    * constructors set it.
    */
   public final int mode;

   @Override
   public final Unit invoke() {
      try {
         Unit result;
         switch(this.mode) {
         case 0:
            final JSONObject deviceInfo = new JSONObject();
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "language", Localization.getLanguageString(this.context));
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "device_id", Device.getDeviceId(this.context));
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "device_name", Device.getDeviceName());
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "country", Constants.INSTANCE.get("nation", ""));
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "transaction_id", Device.getTransactionId());
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "mnc", Device.getMnc(this.context));
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "mcc", Device.getMcc(this.context));
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "carrier", Device.getCarrierName(this.context));
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "os_name", Device.getOsName());
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "os_version", Device.getOsVersion());
            // The rooting flag is always reported as "N"; nothing here inspects the device.
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "rooting", "N");
            String adId = Device.getAdId(this.context);
            // A null ad ID is stored as an empty string, so the "adid" key is always present. The
            // same holds for "external_id" below.
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "adid", adId != null ? adId : "");
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "runningPlatformType", Utils.INSTANCE.getRunningPlatformType(this.context));
            String externalId = Device.getExternalId();
            StoveJSONObjectKt.putIgnoreException(deviceInfo, "external_id", externalId != null ? externalId : "");
            // Reparsing the serialised text gives the cache a separate JSONObject, so any change
            // the callback later makes to deviceInfo does not reach the cache.
            CommonLog.INSTANCE.setDeviceInfoCache(new JSONObject(deviceInfo.toString()));
            this.callback.invoke(deviceInfo);
            result = Unit.INSTANCE;
            break;
         default:
            // Unlike mode 0, the raw ad ID is passed, and it may be null.
            this.callback.invoke(Device.getAdId(this.context));
            result = Unit.INSTANCE;
            break;
         }

         return result;
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   public DeviceInfoCollector(Function1 callback, Context context) {
      // Arity 0 matches Function0; both constructors pass it.
      super(0);
      this.mode = 0;
      this.callback = callback;
      this.context = context;
   }

   public DeviceInfoCollector(Context context, Function1 callback) {
      super(0);
      this.mode = 1;
      this.context = context;
      this.callback = callback;
   }

   // Rethrows checked exceptions such as JSONException without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
