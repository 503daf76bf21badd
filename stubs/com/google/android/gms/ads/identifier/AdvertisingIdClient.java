// Stand-in for the Google Play services Ads Identifier library (not served here): only the members this project calls.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The advertising id is a stable UUID derived from the context's package name. */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // The SDK throws when called on the main thread; this stub does not.
        String packageName = context.getPackageName();
        return new Info(UUID.nameUUIDFromBytes(packageName.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
