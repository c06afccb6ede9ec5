// Stand-in for the analytics service, which this build cannot have: the app holds an instance but
// sends it nothing.
package com.android.mogli.analytics;

public interface Analytics {
}
