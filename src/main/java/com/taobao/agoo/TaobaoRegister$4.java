/*
 * Handles the outcome of an alias listing for one alias, then runs one of two alias operations
 * through TaobaoRegister.doAliasOperation with an AliasErrorCode for that alias. When the listing
 * succeeds, it first asks removeAliasInList to clear the listed aliases and runs the follow-up
 * operation only after that removal succeeds. When the listing fails, it tags the caller's
 * callback with the alias and runs the other operation directly.
 */
package com.taobao.agoo;

import android.content.Context;

import java.util.Map;

final class TaobaoRegister$4 extends IListAliasCallbackInner {
    /**
     * Holds the failure path's operation name in a static field, so all instances share one copy.
     */
    private static String operation;
    final Context val$context;
    final ICallback val$callback;
    final String val$alias;

    TaobaoRegister$4(Context ctx, ICallback callback, String alias) {
        this.val$context = ctx;
        this.val$callback = callback;
        this.val$alias = alias;
    }

    @Override
    public void onSuccess(Map<String, String> aliasTokenMap) {
        // Chains the follow-up operation after the list removal, so it runs only if the removal
        // succeeds, while a removal failure goes straight to the caller.
        ICallback callback = new ICallback() {
            // This per-instance cache is separate from the static field and holds the success
            // path's operation name.
            private String operation;

            @Override
            public void onSuccess() {
                // operation name is decoded once and cached
                if (operation == null) {
                    char[] chars = new char[8];
                    chars[2] = (char) (0x2667 ^ 0x2613);
                    chars[7] = (char) (chars[2] ^ 7);
                    chars[0] = (char) (chars[7] ^ 0);
                    chars[3] = (char) (chars[7] ^ 0x32);
                    chars[5] = (char) (chars[2] ^ 0x1d);
                    chars[6] = (char) (chars[0] ^ 0x12);
                    chars[1] = (char) (chars[0] ^ 0x16);
                    chars[4] = (char) (chars[1] ^ 9);
                    operation = new String(chars).intern();
                }
                TaobaoRegister.doAliasOperation(operation, val$context, val$callback, new TaobaoRegister.AliasErrorCode(val$alias));
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                TaobaoRegister$4.this.val$callback.onFailure(errorCode, errorDesc);
            }
        };
        TaobaoRegister.removeAliasInList(this.val$context, aliasTokenMap, callback);
    }

    @Override
    public void onFailure(String errorCode, String errorDesc) {
        // Stores the alias on the caller's callback first, then starts the operation with that
        // same callback.
        this.val$callback.extra = this.val$alias;
        // operation name is decoded once and cached
        if (operation == null) {
            char[] chars = new char[8];
            chars[1] = (char) (0x2be7 ^ 0x2b82);
            chars[4] = (char) (chars[1] ^ 9);
            chars[0] = (char) (chars[1] ^ 0x16);
            chars[6] = (char) (chars[4] ^ 0xd);
            chars[3] = (char) (chars[1] ^ 0x24);
            chars[7] = (char) (chars[6] ^ 0x12);
            chars[2] = (char) (chars[6] ^ 0x15);
            chars[5] = (char) (chars[6] ^ 8);
            operation = new String(chars).intern();
        }
        TaobaoRegister.doAliasOperation(operation, this.val$context, this.val$callback, new TaobaoRegister.AliasErrorCode(this.val$alias));
    }
}
