/*
 * Receives the controller's init result and hands it to the thread that owns the given Handler.
 * The status, the caller's callback and the controller are wrapped in an InitResultRunnable for
 * that thread to run.
 */
package com.umeng.socialize.view.comment;

import android.os.Handler;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.controller.SocializeController;
import com.umeng.socialize.controller.listener.ControllerListeners;

final class InitListener implements ControllerListeners.UserInfoListener {
    private final SocializeBaseView.InitCallback callback;
    /**
     * Package-visible so that InitResultRunnable can reach the view.
     */
    final SocializeBaseView view;
    private final Handler handler;
    private final SocializeController controller;

    InitListener(SocializeBaseView view, Handler handler, SocializeBaseView.InitCallback callback, SocializeController controller) {
        this.view = view;
        this.handler = handler;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(int statusCode, ShareEntity entity) {
        // 得到操作结果后，需要在UI线程执行回调
            handler.post(
                    new InitResultRunnable(this,statusCode, callback, controller)
            );
    }
}
