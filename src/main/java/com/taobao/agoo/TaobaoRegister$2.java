/*
 * Merges several per-alias results into one outcome for the wrapped callback, using a target list
 * and a failure flag that all sibling instances share.
 */
package com.taobao.agoo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

final class TaobaoRegister$2 extends ICallback {
    final ArrayList val$targetList;
    final String val$alias;
    final AtomicBoolean val$failed;
    final ICallback val$callback;

    TaobaoRegister$2(ArrayList arrayList, String alias, AtomicBoolean failed, ICallback callback) {
        this.val$targetList = arrayList;
        this.val$alias = alias;
        this.val$failed = failed;
        this.val$callback = callback;
    }

    @Override
    public void onSuccess() {
        this.val$targetList.remove(this.val$alias);
        // Fires only when this removal empties the shared list and no sibling has failed; with two
        // aliases, the first success leaves one entry and stays silent.
        if (!this.val$failed.get() && this.val$targetList.size() == 0) {
            this.val$callback.onSuccess();
        }
    }

    @Override
    public void onFailure(String errorCode, String errorDesc) {
        if (this.val$failed.compareAndSet(false, true)) {
            this.val$callback.onFailure(errorCode, errorDesc);
        }
    }
}
