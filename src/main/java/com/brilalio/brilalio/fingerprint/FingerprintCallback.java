/*
 * Turns FingerprintManagerCompat authentication callbacks into Handler messages, so the outcome is
 * handled on the handler's thread. Each callback runs the superclass version first and then sends
 * a message only if a handler was given. The no-argument constructor leaves the handler null, so
 * nothing is sent.
 */
package com.brilalio.brilalio.fingerprint;

import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

// Forwards authentication events to the handler as messages:
// 9001 succeeded, 9002 error, 9003 help, 9004 failed.
public class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
    private Handler handler = null;

    public FingerprintCallback() {

    }

    public FingerprintCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);

        if (handler != null) {
            // The error id travels in arg1 so the receiver can tell kinds of error apart.
            handler.obtainMessage(9002, errMsgId, 0).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);

        if (handler != null) {
            handler.obtainMessage(9003, helpMsgId, 0).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        if (handler != null) {
            // Success and plain failure carry no arguments, and the result object is not
            // forwarded.
            handler.obtainMessage(9001).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();

        if (handler != null) {
            handler.obtainMessage(9004).sendToTarget();
        }
    }
}
