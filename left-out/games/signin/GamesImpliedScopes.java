/*
 * Reports the scopes implied for the Games API as the list that zzgq.zzh builds from a single
 * games Scope.
 */
package games.signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.zzi;
import com.google.android.gms.internal.games_v2.zzgq;

import java.util.List;

public final class GamesImpliedScopes extends GamesClientBuilderBase {
   @Override
   public final List getImpliedScopes(Object options) {
      zzi gamesOptions = (zzi)options;
      return zzgq.zzh(new Scope("https://www.googleapis.com/auth/games"));
   }
}
