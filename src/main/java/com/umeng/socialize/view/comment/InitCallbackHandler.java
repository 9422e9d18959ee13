/*
 * Passes the result of controller initialization to a SocializeBaseView. On success it stores the
 * controller on the view and reports it ready; on failure it logs the error and reports ready with
 * null, which LoginStateView treats as logged out.
 */
package com.umeng.socialize.view.comment;

import com.umeng.socialize.controller.SocializeController;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socom.Logger;

final class InitCallbackHandler implements SocializeBaseView.InitCallback  {
    private SocializeBaseView view;

    InitCallbackHandler(SocializeBaseView view) {
        this.view = view;
    }

    @Override
    public final void onError(SocializeException e) {
        Logger.error("Error initializing Socialize", e);
        view.onControllerReady(null);
    }

    @Override
    public final void onSuccess(SocializeController socializeController) {
        view.controller = socializeController;
        view.onControllerReady(view.controller);
    }

}
