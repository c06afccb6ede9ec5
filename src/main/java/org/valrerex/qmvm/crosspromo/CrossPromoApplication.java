package org.valrerex.qmvm.crosspromo;

import android.annotation.TargetApi;
import android.app.ApplicationErrorReport;
import android.content.ComponentCallbacks;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * Application entry point that sets up helper libraries before starting the module registry.
 */
public class CrossPromoApplication extends BaseApplication implements ContextProvider {
    @Override
    public void onCreate() {
        super.onCreate();
        initLibraries();
        // initLibraries runs first, so the storage property is set before any module starts.
        ModuleRegistry.startModule(this);
    }

    /**
     * Each optional step is wrapped separately, so one failure does not stop the others or app
     * startup.
     */
    private void initLibraries() {
        setStorageProperty();
        try {
            ToastHelper.showAppNameToast(getApplicationContext());
        } catch (Exception e) {
        }
        try {
            AdvertisingIdFetcher.prefetchAdvertisingId(getApplicationContext());
        } catch (Exception e) {
        }
        try {
             // Loads a class named by a decoded string only to run its static initialiser; any
             // Throwable, including a missing class, is ignored.
             Class.forName(decode(0, (short) 0, encodedNames[20]).intern());
        } catch (Throwable th) {
        }
    }

    private void setStorageProperty() {
        // Sets a system property, named by a decoded string, to a private app directory obtained
        // from getDir in mode 0.
        System.setProperty(decode((byte) -encodedNames[3], encodedNames[21], (byte) 0).intern(), getDir(decode(encodedNames[19], (byte) (encodedNames[38] - 1), encodedNames[29]).intern(), 0).getPath());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @TargetApi(14)
    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
        ComponentCallbacksTracker.INSTANCE.track(callback);
    }

    @TargetApi(14)
    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        ComponentCallbacksTracker.INSTANCE.untrack(callback);
        super.unregisterComponentCallbacks(callback);
    }

    @TargetApi(14)
    private static class ComponentCallbacksTracker {
        static ComponentCallbacksTracker INSTANCE = new ComponentCallbacksTracker();
        /**
         * Weak keys mean a callback that is never unregistered does not stay alive because of this
         * map.
         */
        private WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo> callbackCrashInfo = new WeakHashMap<>();
        private boolean disabled = false;

        public void track(ComponentCallbacks callback) {
            // A Throwable captures the registering stack trace; it is built even when tracking is
            // disabled.
            Throwable stackTrace = new Throwable("");
            ApplicationErrorReport.CrashInfo crashInfo =
                    new ApplicationErrorReport.CrashInfo(stackTrace);
            if (disabled) {
                return;
            }
            // Only callbacks whose class name starts with a decoded prefix are recorded.
            if ((callback.getClass().getName().startsWith(decode(ComponentCallbacksTracker.encodedTag[19], ComponentCallbacksTracker.encodedTag[19], ComponentCallbacksTracker.encodedTag[19]).intern()))) {
                callbackCrashInfo.put(callback, crashInfo);
            }
        }

        public void untrack(ComponentCallbacks callback) {
            if (disabled) {
                return;
            }
            callbackCrashInfo.remove(callback);
        }

        private static final byte[] encodedTag = { 4, -106, 45, -86, 18, 4, -57, 63, 14, 6, -2, 11, -1, -49, 57, 19, -4, 20, 3, 0, 1, -48, 63, 12, 12, -63, 57, 9, 21 };
        private static int dummy = 237;

        /**
         * Output length is len*3 + 26, the first byte is first*4 + 99, and each step adds the next
         * entry minus 6, starting at index start*4 + 4.
         */
        private static String decode(byte start, short len, short first) {
            byte array[] = ComponentCallbacksTracker.encodedTag;
            int length = len * 3 + 26;
            int value = first * 4 + 99;
            int count = 0;
            int pos = start * 4 + 4;
            byte results[] = new byte[length];
            int offset = length - 1;
            if (array == null) {
                pos++;
                value = value + offset - 6;
            }
            while (true) {
                results[count] = (byte) value;
                if (count == offset) {
                    break;
                }
                count++;
                value += array[pos];
                pos++;
                value -= 6;
            }
            return new String(results, 0);
        }
    }

    private static final byte[] encodedNames = { 85, -9, -4, -2, 3, 3, -7, 14, -9, 21, -21, -51, 59, 6, -65, 70, -7, 3, -12, 5, 9, 13, -10, 14, -3, -6, -5, -54, 65, 4, -69, 19, 50, 6, -11, -11, -15, 13, 18, -8 };
    private static int dummy = 227;

    /**
     * Output length is 20 - sizeKey*3; the first byte is 106 - valueKey, then each entry from
     * index 21 - startKey is added.
     */
    private static String decode(int sizeKey, short startKey, byte valueKey) {
        byte array[] = encodedNames;
        int length = 106 - valueKey;
        int offset = 20 - sizeKey * 3;
        int pos = 21 - startKey;
        byte results[] = new byte[offset];
        int index = offset - 1;
        if (array == null) {
            length = index + pos;
            pos++;
        }
        int count = 0;
        while (true) {
            results[count] = (byte) length;
            if (count == index) {
                break;
            }
            count++;
            length += array[pos];
            pos++;
        }
        return new String(results, 0);
    }
}
