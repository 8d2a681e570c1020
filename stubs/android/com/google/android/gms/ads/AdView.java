// Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads), which is not served
// here. An empty view for the layout; no ad ever loads, so each loadAd tells the listener it failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // 3 is the SDK's "no fill" error code.
            if (adListener != null) adListener.onAdFailedToLoad(3);
        });
    }
}
