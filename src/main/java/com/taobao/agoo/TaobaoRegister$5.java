/*
 * Wraps a caller's callback so that success passes straight through, while failure starts a
 * fallback. The fallback lists all aliases with an AllAliasOperation and, when the listing
 * succeeds, removes every listed alias with removeAliasInList. If the listing fails, it takes the
 * first alias stored locally by StatLogger and that alias's stored token, and runs an
 * AliasTokenOperation for the pair. The inner listener and the removal both report to the same
 * caller callback.
 */
package com.taobao.agoo;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

final class TaobaoRegister$5 extends ICallback {
    /**
     * Holds the listing's operation name in a static field, so all instances share one copy.
     */
    private static String operation;
    final ICallback val$callback;
    final Context val$context;

    TaobaoRegister$5(ICallback callback, Context context) {
        this.val$callback = callback;
        this.val$context = context;
    }

    @Override
    public void onSuccess() {
        this.val$callback.onSuccess();
    }

    @Override
    public void onFailure(String errorCode, String errorDesc) {
        // Captured once so that the inner listener reports to the same caller callback as this
        // wrapper.
        final ICallback callback = this.val$callback;
        IListAliasCallbackInner iListAliasCallbackInner = new IListAliasCallbackInner() {
            // Separate per-instance cache for the token operation's name.
            private String operation;

            @Override
            public void onSuccess(Map<String, String> aliasTokenMap) {
                TaobaoRegister.removeAliasInList(val$context, aliasTokenMap, callback);
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                ArrayList<String> aliases = StatLogger.getAliases(val$context);
                // An absent or empty local alias list ends the fallback with the no-alias error.
                if (aliases == null || aliases.size() <= 0) {
                    callback.onFailure(RegisterErrors.REMOVE_ALIAS_FAIL_NO_ALIAS.getCode(), RegisterErrors.REMOVE_ALIAS_FAIL_NO_ALIAS.getMsg());
                    return;
                }
                // Only the first stored alias is tried, and any others are left untouched here.
                String alias = aliases.get(0);
                String token = StatLogger.getToken(val$context, alias);
                // A null or empty token, or a null first entry, ends with the no-token error
                // instead of starting the operation.
                if (token == null || token.isEmpty() || alias == null) {
                    callback.onFailure(RegisterErrors.REMOVE_ALIAS_FAIL_NO_TOKEN.getCode(), RegisterErrors.REMOVE_ALIAS_FAIL_NO_TOKEN.getMsg());
                    return;
                }
                // Tags the callback with the chosen alias before the operation starts.
                callback.extra = alias;
                // operation name is decoded once and cached
                if (operation == null) {
                    char[] chars = new char[11];
                    chars[4] = (char) (0x1ae ^ 0x1d8);
                    chars[7] = (char) (chars[4] ^ 0x1a);
                    chars[1] = (char) (chars[4] ^ 0x13);
                    chars[5] = (char) (chars[7] ^ 9);
                    chars[3] = (char) (chars[1] ^ 0xa);
                    chars[6] = (char) (chars[1] ^ 0x24);
                    chars[10] = (char) (chars[3] ^ 0x1c);
                    chars[9] = (char) (chars[10] ^ 0x12);
                    chars[8] = (char) (chars[3] ^ 6);
                    chars[0] = (char) (chars[3] ^ 0x1d);
                    chars[2] = (char) (chars[5] ^ 8);
                    operation = new String(chars).intern();
                }
                TaobaoRegister.doAliasOperation(operation, val$context, callback, new TaobaoRegister.AliasTokenOperation(alias, token));
            }
        };
        // operation name is decoded once and cached
        if (operation == null) {
            char[] chars = new char[9];
            chars[1] = (char) (0x54b3 ^ 0x54da);
            chars[8] = (char) (chars[1] ^ 0x1a);
            chars[3] = (char) (chars[1] ^ 0x1d);
            chars[2] = (char) (chars[3] ^ 7);
            chars[0] = (char) (chars[8] ^ 0x1f);
            chars[5] = (char) (chars[8] ^ 0x1f);
            chars[6] = (char) (chars[1] ^ 0);
            chars[4] = (char) (chars[6] ^ 0x28);
            chars[7] = (char) (chars[6] ^ 8);
            operation = new String(chars).intern();
        }
        TaobaoRegister.doAliasOperation(operation, this.val$context, iListAliasCallbackInner, new TaobaoRegister.AllAliasOperation());
    }
}
