package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Stand-in for Google+ sign-in (com.google.android.gms.plus), which can't be had here. Its API
 * plugs into the real GoogleApiClient of play-services-basement, but its client never connects:
 * every connect attempt is answered with SERVICE_MISSING, so the app always runs without a Google+
 * account. Only the members the app calls are here.
 */
public final class Plus {

    private static final Api.zzc<PlusClient> CLIENT_KEY = new Api.zzc<PlusClient>();

    private static final Api.zza<PlusClient, PlusOptions> CLIENT_BUILDER = new Api.zza<PlusClient, PlusOptions>() {
        @Override
        public PlusClient zza(Context context, Looper looper, zzf clientSettings, PlusOptions options,
                              GoogleApiClient.ConnectionCallbacks callbacks,
                              GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new PlusClient();
        }
    };

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Account AccountApi = new Account();

    public static final class PlusOptions implements Api.ApiOptions.Optional {

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class Account {
        /**
         * Needs a connected client, which this stand-in never gives.
         */
        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
            if (!googleApiClient.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }
    }

    /**
     * The client that GoogleApiClient drives for this API.
     */
    static final class PlusClient implements Api.zzb {

        @Override
        public void zza(GoogleApiClient.zza connectionCallbacks) {
            connectionCallbacks.zza(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.append(prefix).append("Plus stand-in: never connected");
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
