/*
 * A Kotlin suspend lambda with two bodies chosen by mode. Mode 0 flushes pending log events
 * through the registered listener's repository and then flushes the Logger. Mode 1 posts device
 * and user conditions to the crash-log gateway and returns the server's Boolean "target" answer.
 * The coroutine machinery calls create to get a fresh instance bound to a continuation, then
 * invokeSuspend to run the body; invoke does both in one step. Neither body has a suspension
 * point, so each runs straight through in one invokeSuspend call, and any exception, including
 * checked JSON ones, is rethrown unchanged.
 */
package logging;

import android.content.Context;
import android.os.Build;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.device.Device;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.util.Utils;
import com.fenvozo.log.Log;

import endpoint.Endpoint;
import environment.LogEnvironment;
import listener.LogListener;
import app.log.PlatformLogRepository;
import repository.LogRepository;

import java.nio.charset.Charset;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class LogSenderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   /**
    * A Context in mode 0 and a LogRepository otherwise. Each method casts it by mode, so a
    * mismatched type throws ClassCastException.
    */
   public final Object argument;
   public final int mode;

   @Override
   public final Object invoke(Object scope, Object continuation) {
      Continuation completion = (Continuation) continuation;
      switch(this.mode) {
      case 0:
         // Mode 0 returns Unit.INSTANCE whatever invokeSuspend returned. Mode 1 returns the Boolean target
         // result from invokeSuspend.
         new LogSenderCoroutine((Context)this.argument, completion, 0).invokeSuspend(Unit.INSTANCE);
         return Unit.INSTANCE;
      default:
         return new LogSenderCoroutine((LogRepository)this.argument, completion, 1).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch(this.mode) {
      case 0:
         // The value argument is ignored; the new instance keeps this instance's argument and
         // mode.
         return new LogSenderCoroutine((Context)this.argument, completion, 0);
      default:
         return new LogSenderCoroutine((LogRepository)this.argument, completion, 1);
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      try {
         switch(this.mode) {
         case 0:
         {
            // Flush the pending log events, then the logger
            LogListener listener = Log.INSTANCE.getEventHandler();
            // With no listener registered, only the Logger is flushed.
            if(listener != null) {
               Context context = (Context)this.argument;
               ((PlatformLogRepository)listener.repository).flushLogs(context);
            }

            Logger.INSTANCE.flush();
            return Unit.INSTANCE;
         }
         default:
         {
            // Ask the server whether this client is a logging target
            LogRepository logRepository = (LogRepository)this.argument;
            Endpoint endpoint = (Endpoint)logRepository.logRepository;
            LogEnvironment environment = (LogEnvironment)logRepository.clientLogRepository;
            // Request shape: {"ratio_id": transaction id, "conditions": {game, OS, app and SDK
            // versions, nation, device id, guid}}.
            JSONObject body = new JSONObject();
            StoveJSONObjectKt.putIgnoreException(body, "ratio_id", Device.getTransactionId());
            JSONObject conditions = new JSONObject();
            Constants constants = Constants.INSTANCE;
            StoveJSONObjectKt.putIgnoreException(conditions, "game_id", constants.get("service_id", ""));
            StoveJSONObjectKt.putIgnoreException(conditions, "os_name", "android");
            StoveJSONObjectKt.putIgnoreException(conditions, "os_version", Build.VERSION.RELEASE);
            Utils utils = Utils.INSTANCE;
            Context context = (Context)environment.context;
            StoveJSONObjectKt.putIgnoreException(conditions, "app_version", utils.getAppVersion(context));
            StoveJSONObjectKt.putIgnoreException(conditions, "sdk_version", "2.9.0");
            // A missing nation in the GDS info is sent as an empty string.
            StoveJSONObjectKt.putIgnoreException(conditions, "gds_nation", LogEnvironment.getGdsInfo().optString("nation", ""));
            StoveJSONObjectKt.putIgnoreException(conditions, "device_id", Device.getDeviceId(context));

            // guid falls back to member_no, then to JSON null
            String memberNo = null;
            Object guid;
            JSONObject userInfo = (JSONObject)environment.coroutineScope;
            if(userInfo != null) {
               // optString returns "" for a missing key; any value rejected by StringsKt.isBlank is treated
               // as absent.
               String value = userInfo.optString("guid");
               guid = value;
               if(guid == null || StringsKt.isBlank(value)) {
                  guid = null;
               }
            } else {
               guid = null;
            }

            // member_no is read from the same JSON object as guid.
            JSONObject memberInfo = (JSONObject)environment.coroutineScope;
            if(memberInfo != null) {
               String value = memberInfo.optString("member_no");
               if(value != null && !StringsKt.isBlank(value)) {
                  memberNo = value;
               }
            }

            // Example: a blank guid with member_no "123" sends "123". If both are blank,
            // JSONObject.NULL is sent, because a plain null put removes the key in org.json
            // instead of recording null.
            if(guid == null) {
               if(memberNo == null) {
                  guid = JSONObject.NULL;
               } else {
                  guid = memberNo;
               }
            }

            StoveJSONObjectKt.putIgnoreException(conditions, "guid", guid);
            StoveJSONObjectKt.putIgnoreException(body, "conditions", conditions);
            // Only the base URL is configurable; the path is fixed.
            String url = constants.get("mega_gateway_url", "https://api.platform.example") + "/crash-log/v2.0/log/target";
            HttpMethod method = HttpMethod.POST;
            String json = body.toString();
            Charset charset = Charsets.UTF_8;
            byte[] bytes = json.getBytes(charset);
            Request request = new Request(url, method, bytes, "application/json")
                  .setModule("Base").setVersion("2.9.0");
            Response response = Network.INSTANCE.performRequest(endpoint.accountRepository, request, true);
            boolean target = false;
            // A null response counts as not a target and is logged at TEST level.
            if(response != null) {
               // The body must contain a "value" object, or getJSONObject throws and the exception
               // is rethrown. A missing "target" flag reads as false.
               target = new JSONObject(new String(response.getBody(), charset)).getJSONObject("value")
                     .optBoolean("target", false);
            } else {
               Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.TEST, "LogSender.fetchLoggingPolicy - failed to get response", null, null, null, 28);
            }

            return target;
         }
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   public LogSenderCoroutine(Object argument, Continuation completion, int mode) {
      // Arity 2 matches the (scope, continuation) parameters of invoke.
      super(2, completion);
      this.mode = mode;
      this.argument = argument;
   }

   // Rethrows checked exceptions such as JSONException without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
