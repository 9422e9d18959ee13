/*
 * Shows a view as a dialog that covers the whole window, with the view pinned to the bottom, and
 * forwards show and dismiss events to an optional listener. The Builder inflates a base alert
 * layout, looks up its footer and body containers, lets callers append views to the footer, and
 * wraps the result in a new dialog. DialogCallbackAdapter gives empty methods for listeners that
 * need only one event.
 */
package com.umeng.socialize.view.comment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.socialize.common.ResourceHelper;

public final class FullWindowDialog extends Dialog {
    /**
     * Optional; while it is null, show and dismiss run with no callbacks.
     */
    private DialogListener listener;

    public FullWindowDialog(Context context, View view) {
        super(
                context,
                ResourceHelper.getResourceId(
                        context,
                        ResourceHelper.ResourceType.STYLE,
                        "umeng_socialize_full_window_dialog"
                )
        );

        // A match-parent RelativeLayout with no background fills the window, so the content can be
        // pinned to its bottom edge.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundDrawable(null);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Full width, height of its own content, aligned to the parent's bottom; these params
        // replace any the view had before.
        RelativeLayout.LayoutParams rvp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rvp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(rvp);
        rl.addView(view);
        setContentView(rl);
    }

    public final void setListener(DialogListener l) {
        listener = l;
    }

    @Override
    public final void dismiss() {
        // The listener runs before super.dismiss, so the dialog still counts as showing while it
        // runs.
        if (null != listener) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public final void show() {
        // onShow runs before super.show, so any state reset there is in place before the dialog
        // appears.
        if(null != listener){
            listener.onShow();
        }
        super.show();
    }

    public static final class Builder {
        private Context context;
        private ViewGroup bodyContainer;
        private ViewGroup footerContainer;
        private View baseView;

        public Builder(Context context) {
            this.context = context;
            // Inflated with no parent; its layout params are set just below and are replaced with
            // equal ones when the dialog wraps it.
            baseView = View.inflate(
                    context,
                    ResourceHelper.getResourceId(
                            context,
                            ResourceHelper.ResourceType.LAYOUT,
                            "umeng_socialize_base_alert_dialog"
                    ), null
            );

            RelativeLayout.LayoutParams rvp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rvp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            baseView.setLayoutParams(rvp);

            // Both containers are found by resource name at runtime through ResourceHelper, so the
            // inflated layout must define these ids.
            footerContainer = (ViewGroup) baseView
                    .findViewById(
                            ResourceHelper.getResourceId(
                                    context,
                                    ResourceHelper.ResourceType.ID,
                                    "umeng_socialize_alert_footer"
                            )
                    );

            bodyContainer = (ViewGroup) baseView
                    .findViewById(
                            ResourceHelper.getResourceId(
                                    context,
                                    ResourceHelper.ResourceType.ID,
                                    "umeng_socialize_alert_body"
                            )
                    );
        }

        /**
         * Each call wraps the same base view, and an Android view can have only one parent, so
         * create should be called once per builder.
         */
        public final Dialog create() {
            return new FullWindowDialog(context, baseView);
        }

        /**
         * Appends to the footer container after any views already there and returns the builder
         * for chaining.
         */
        public final Builder addContent(View view) {
            footerContainer.addView(view);
            return this;
        }
    }

    public interface DialogListener {
        void onShow();

        void onDismiss();
    }

    /**
     * Empty implementations, so subclasses override only the event they need.
     */
    public static class DialogCallbackAdapter implements DialogListener {
        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss() {
        }
    }
}
