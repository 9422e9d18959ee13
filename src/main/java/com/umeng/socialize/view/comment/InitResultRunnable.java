/*
 * Runs on the handler's thread and turns the init status into an outcome: 200 counts as success,
 * and any other code as failure.
 */
package com.umeng.socialize.view.comment;

import com.umeng.socialize.controller.SocializeController;
import com.umeng.socialize.exception.SocializeException;

import org.apache.http.HttpStatus;

final class InitResultRunnable implements Runnable {
    private final SocializeBaseView.InitCallback callback;
    private InitListener listener;
    private final int statusCode;
    private final SocializeController controller;

    InitResultRunnable(InitListener listener, int statusCode, SocializeBaseView.InitCallback callback,
            SocializeController controller) {
        this.listener = listener;
        this.statusCode = statusCode;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // On success the view's onInitialized runs before callback.onSuccess, so the view is
        // marked initialized before the controller is handed over.
        if (statusCode == HttpStatus.SC_OK) {
            listener.view.onInitialized();
            callback.onSuccess(controller);
        } else {
            // The status code travels in the exception with an empty message; for example, a 500
            // becomes SocializeException(500, "").
            callback.onError(new SocializeException(statusCode, ""));
        }
    }
}
