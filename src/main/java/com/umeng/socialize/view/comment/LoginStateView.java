/*
 * Swaps its child view by login state whenever the controller becomes ready. A null or logged-out
 * controller gets the logged-out view. A logged-in one gets the logged-in view after its user id
 * and name are copied from the controller's entity.
 */
package com.umeng.socialize.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.controller.SocializeController;

/**
 * <code>LoginStateView</code> 根据登录状态选择显示不同的View
 */
public abstract class LoginStateView extends SocializeBaseView {
    private String userId;
    private String userName;

    public LoginStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 创建登录后的显示View
     */
    public abstract View createLoggedInView();

    /**
     * 创建登录前的显示View
     */
    public abstract View createLoggedOutView();

    @Override
    public final void onControllerReady(SocializeController controller) {
        // Runs the base hook first, which does nothing in SocializeBaseView.
        super.onControllerReady(controller);

        if (controller == null || !controller.isLoggedIn()) {
            // This removes every child, including the content view the base class added in
            // onVisible, so only the state view remains.
            removeAllViews();
            addView(createLoggedOutView());
        } else {
            ShareEntity entity = controller.getEntity();
            this.userId = entity.userId;
            this.userName = entity.userName;
            removeAllViews();
            addView(createLoggedInView());
        }
    }

}
