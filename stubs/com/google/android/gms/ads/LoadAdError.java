// Stand-in for AdMob's LoadAdError: what every load answers here, since no ad server exists.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError() {
        super(ERROR_CODE_NO_FILL, "No fill: no ad server in this build");
    }
}
