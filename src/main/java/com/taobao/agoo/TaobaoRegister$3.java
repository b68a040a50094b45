/*
 * Callback that ignores both success and failure results.
 */
package com.taobao.agoo;

final class TaobaoRegister$3 extends ICallback {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String errorCode, String errorDesc) {
    }
}
