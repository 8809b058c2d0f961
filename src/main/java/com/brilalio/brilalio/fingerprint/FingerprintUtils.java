/*
 * Static checks, each built fresh from a Context, that report whether the device has fingerprint
 * hardware and whether fingerprint authentication can be used right now. The two checks are
 * independent of each other.
 */
package com.brilalio.brilalio.fingerprint;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

public class FingerprintUtils {
    /**
     * Whether fingerprint hardware is present (API 23 and up).
     */
    public static boolean isHardwareAvailable(Context context) {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        // The SDK test comes first, so below API 23 the result is false without asking the
        // hardware.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager.isHardwareDetected();
    }

    /**
     * Whether fingerprints can be used: secure keyguard, permission granted and fingerprints enrolled.
     */
    public static boolean isFingerprintUsable(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);

        PackageManager packageManager = context.getPackageManager();
        // The permission is checked for the fixed package name passed here, not for
        // context.getPackageName().
        boolean isUsePermission = packageManager.checkPermission(Manifest.permission.USE_FINGERPRINT, "com.brilalio.brilalio") == PackageManager.PERMISSION_GRANTED;

        // The conditions short-circuit from left to right, so enrollment is queried only once the
        // keyguard is secure and the permission is granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && keyguardManager.isKeyguardSecure()
                && isUsePermission
                && fingerprintManager.hasEnrolledFingerprints();
    }
}
