/*
 * An activity lifecycle listener that pauses and resumes session tracking when the app as a whole
 * leaves or returns to the foreground; it acts only on start and stop. The kind set at
 * construction picks the target. Kind 0 drives the Log play timer and play-time report. Any other
 * kind drives the Auth play timer, the heartbeat and the activate/deactivate log events. Each kind
 * uses a static flag as a gate between its two handlers: the stop handler sets it once no activity
 * is in the foreground, and the next start handler clears it before resuming, so resume work runs
 * once per return rather than on every activity start.
 */
package logging;

import android.app.Application;

import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.util.Utils;
import com.fenvozo.log.Log;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.member.auth.ContextActionHandler;

import kotlinx.coroutines.Job;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
   
   public final android.content.Context context;
   public final int kind;

   /* kind 0 tracks the Log play time, any other kind tracks the Auth play timer and heartbeat */
   public LifecycleCallbacks(android.content.Context context, int kind)
   {
      this.kind = kind;
      this.context = context;
      return;
   }

   /* Nothing to do on these events for either kind */
   @Override
   public final void onActivityCreated(android.app.Activity activity, android.os.Bundle state)
   {
   }

   @Override
   public final void onActivityDestroyed(android.app.Activity activity)
   {
   }

   @Override
   public final void onActivityPaused(android.app.Activity activity)
   {
   }

   @Override
   public final void onActivityResumed(android.app.Activity activity)
   {
   }

   @Override
   public final void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state)
   {
   }

   @Override
   public final void onActivityStarted(android.app.Activity activity)
   {
      switch (this.kind)
      {
      case 0:
      {
         if (Log.playTimeEnabled)
         {
            String s;
            // The gate is cleared before the token check, so a start with no token does not retry
            // the timer on later starts.
            Log.playTimeEnabled = false;
            android.content.Context context = this.context;
            org.json.JSONObject userInfo = Log.INSTANCE.getUserInfo(context);

            s = userInfo.optString("token");
            // optString returns "" for a missing token, so the timer restarts only when stored
            // user info carries a token.
            if (s.length() > 0)
            {
               Log.startPlayTimer(context);
            }
         }

         return;
      }
      default:
      {
         if (Auth.playTimerPaused)
         {
            Auth.playTimerPaused = false;
            android.content.Context context = this.context;
            // Order: the activate event, then a heartbeat event with its flag set, then the play
            // timer is updated with the current token and the heartbeat is started.
            Auth.addLogEvent(context, "activate", null, null, null, false, null, null, null, null, null);
            Auth.addLogEvent(context, "heartbeat", null, null, null, true, null, null, null, null, null);
            Auth.updatePlayTimer(Auth.getAccessToken());
            Auth.startHeartbeat(context);
            Logger logger = Logger.INSTANCE;

            Logger.traceWithDefaults(logger, LogLevel.INFO, "MemberAuth.activate", null, null, null, 28);
            // A refresh starts only when Auth.accessTokenJob is null and a token exists.
            if (Auth.accessTokenJob == null)
            {
               AccessToken accessToken = Auth.getAccessToken();
               if (accessToken != null && accessToken.hasToken())
               {
                  accessToken.refresh(context, new ContextActionHandler(context, 0));
               }
            }
         }

         return;
      }
      }
   }

   @Override
   public final void onActivityStopped(android.app.Activity activity)
   {
      switch (this.kind)
      {
      case 0:
      {
         Utils utils = Utils.INSTANCE;

         android.content.Context context = this.context;
         // Stopping one activity while another is still in the foreground does not count as
         // leaving, so nothing is reported.
         if (!utils.isForeground(context))
         {
            // The gate is reopened first so the next start resumes tracking; the play time is
            // reported before the timer stops.
            Log.playTimeEnabled = true;
            Log.reportPlayTime(context);
            Log.stopPlayTimer();
         }

         return;
      }
      default:
      {
         Utils utils = Utils.INSTANCE;
         android.content.Context context = this.context;
         if (!utils.isForeground(context))
         {
            Auth.playTimerPaused = true;
            Auth.stopPlayTimer();
            // The job is cancelled and the field cleared, so it no longer refers to the cancelled
            // heartbeat.
            Job heartbeatJob = Auth.heartbeatJob;
            if (heartbeatJob != null)
            {
               heartbeatJob.cancel(null);
               Auth.heartbeatJob = null;
            }

            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberAuth.deactivate", null, null, null, 28);
            Auth.addLogEvent(context, "deactivate", null, null, null, true, null, null, null, null, null);
         }

         return;
      }
      }
   }
}
