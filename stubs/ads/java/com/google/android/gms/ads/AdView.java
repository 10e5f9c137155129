// Stand-in for the Mobile Ads SDK's banner view (the SDK is not served here): a plain, empty View
// that layouts can inflate; loading, pausing, resuming and destroying show and fetch nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
