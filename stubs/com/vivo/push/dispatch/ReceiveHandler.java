package com.vivo.push.dispatch;

import android.util.Base64;

import com.vivo.push.CommandTask;
import com.vivo.push.PushMessageCallback;
import com.vivo.push.SessionConfig;
import com.vivo.push.keystore.CryptoManager;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

/** Stand-in for the vivo push SDK's base of the handlers of received messages. */
abstract class ReceiveHandler extends CommandTask {
    protected PushMessageCallback messageCallback;

    ReceiveHandler(SessionConfig command) {
        super(command);
    }

    public final ReceiveHandler setMessageCallback(PushMessageCallback callback) {
        this.messageCallback = callback;
        return this;
    }

    /** Checks a Base64 signature of the content against the key; anything missing fails. */
    protected final boolean verifySignature(PublicKey key, String content, String signature) {
        if (key == null || content == null || signature == null) {
            return false;
        }
        CryptoManager crypto = CryptoManager.getInstance(context);
        try {
            return crypto != null && crypto.getSigner().verify(content.getBytes(StandardCharsets.UTF_8), key,
                    Base64.decode(signature, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
