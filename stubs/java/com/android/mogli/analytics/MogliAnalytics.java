// Stand-in for the analytics service, which this build cannot have: hands out one Analytics instance.
package com.android.mogli.analytics;

import android.content.Context;

public final class MogliAnalytics {
    private static final Analytics ANALYTICS = new Analytics() {
    };

    public static Analytics getAnalytics(Context context) {
        return ANALYTICS;
    }
}
