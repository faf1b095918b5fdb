/*
 * Produces a value from a zzbq client. zza first calls client.a with 1 in mode 0, or with 0 in any
 * other mode. It then reads the TaskCompletionSource held in client.d and returns zzbq.e applied
 * to the client.a field and that source.
 */
package games.signin;

import com.google.android.gms.internal.games_v2.zzbq;
import com.google.android.gms.internal.games_v2.zzhh;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class DeferredProvider implements zzhh {
   public final int mode;
   public final zzbq client;

   public DeferredProvider(zzbq client, int mode) {
      this.mode = mode;
      this.client = client;
   }

   @Override
   public final Object zza() {
      switch (this.mode) {
         case 0: {
            zzbq client = this.client;
            client.a(1);
            TaskCompletionSource source = (TaskCompletionSource)client.d.get();
            return zzbq.e(client.a, source);
         }
         default: {
            zzbq client = this.client;
            client.a(0);
            TaskCompletionSource source = (TaskCompletionSource)client.d.get();
            return zzbq.e(client.a, source);
         }
      }
   }
}
