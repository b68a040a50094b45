/*
 * Wraps a caller's callback for one alias, passing success straight through and starting a
 * recovery path on failure. The recovery lists all aliases with an AllAliasOperation, looks up
 * this alias's token in the returned map, and runs an AliasTokenOperation for that alias and
 * token. If the alias has no entry in the map, the original error is reported. A failed listing
 * reports the listing's own error.
 */
package com.taobao.agoo;

import android.content.Context;

import java.util.Map;

final class TaobaoRegister$6 extends ICallback {
    /**
     * Holds the listing's operation name in a static field, so all instances share one copy.
     */
    private static String operation;
    final ICallback val$callback;
    final Context val$context;
    final String val$alias;

    TaobaoRegister$6(ICallback callback, Context context, String alias) {
        this.val$callback = callback;
        this.val$context = context;
        this.val$alias = alias;
    }

    @Override
    public void onSuccess() {
        this.val$callback.onSuccess();
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        final ICallback callback = this.val$callback;
        IListAliasCallbackInner listAliasCallback = new IListAliasCallbackInner() {
            // Separate per-instance cache for the token operation's name.
            private String operation;

            @Override
            public void onSuccess(Map<String, String> result) {
                String token = result.get(val$alias);
                // A missing or null entry leaves no token to act on, so the caller gets the error
                // that started this recovery rather than a new one.
                if (token == null) {
                    callback.onFailure(errCode, errDesc);
                } else {
                    // operation name is decoded once and cached
                    if (operation == null) {
                        char[] chars = new char[11];
                        chars[10] = (char) (0xffff96d7 ^ 0xffff96a4);
                        chars[2] = (char) (chars[10] ^ 0x1e);
                        chars[1] = (char) (chars[10] ^ 0x16);
                        chars[4] = (char) (chars[2] ^ 0x1b);
                        chars[8] = (char) (chars[4] ^ 0x1f);
                        chars[9] = (char) (chars[2] ^ 0xc);
                        chars[5] = (char) (chars[8] ^ 0xc);
                        chars[6] = (char) (chars[9] ^ 0x20);
                        chars[7] = (char) (chars[1] ^ 9);
                        chars[3] = (char) (chars[7] ^ 3);
                        chars[0] = (char) (chars[2] ^ 0x1f);
                        operation = new String(chars).intern();
                    }
                    TaobaoRegister.doAliasOperation(operation, val$context, callback, new TaobaoRegister.AliasTokenOperation(val$alias, token));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                // A listing failure replaces the original error with the listing's own code and
                // message.
                callback.onFailure(errorCode, errorDesc);
            }
        };
        // operation name is decoded once and cached
        if (operation == null) {
            char[] chars = new char[9];
            chars[6] = (char) (0xffffaff8 ^ 0xffffaf91);
            chars[8] = (char) (chars[6] ^ 0x1a);
            chars[7] = (char) (chars[6] ^ 8);
            chars[2] = (char) (chars[6] ^ 0x1a);
            chars[0] = (char) (chars[7] ^ 0xd);
            chars[4] = (char) (chars[0] ^ 0x2d);
            chars[1] = (char) (chars[6] ^ 0);
            chars[3] = (char) (chars[6] ^ 0x1d);
            chars[5] = (char) (chars[0] ^ 0);
            operation = new String(chars).intern();
        }
        // The listing result goes to listAliasCallback rather than the caller's callback, so the
        // caller hears only from the recovery path.
        TaobaoRegister.doAliasOperation(operation, this.val$context, listAliasCallback, new TaobaoRegister.AllAliasOperation());
    }
}
