// Stand-in for the Mobile Ads SDK's initialisation status (the SDK is not served here): holds nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
