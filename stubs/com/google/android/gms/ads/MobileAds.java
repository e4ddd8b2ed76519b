// Stand-in for the ads SDK (not served by any registry here; ads are not rebuilt): it contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
