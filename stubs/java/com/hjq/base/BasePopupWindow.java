// Stand-in for BasePopupWindow of the app template's "base" library module (com.hjq.base), which no
// registry serves. Written from this app's callers: a PopupWindow made by a chained Builder.
package com.hjq.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Inflates a layout and wraps it in one PopupWindow, made on the first create() or
 * showAsDropDown() and reused after that; it is always sized to its content, with a white
 * background and 8 dp elevation, and the Builder has no setters for these.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private BasePopupWindow mPopupWindow;
        private View mContentView;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int layoutId) {
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        /** Makes the popup once: it takes focus, so a touch outside or Back dismisses it. */
        public BasePopupWindow create() {
            if (mPopupWindow == null) {
                mPopupWindow = new BasePopupWindow(mContext);
                mPopupWindow.setContentView(mContentView);
                mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                mPopupWindow.setElevation(8 * mContext.getResources().getDisplayMetrics().density);
            }
            return mPopupWindow;
        }

        public BasePopupWindow showAsDropDown(View anchor) {
            create().showAsDropDown(anchor);
            return mPopupWindow;
        }

        public void dismiss() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public Context getContext() {
            return mContext;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }
    }
}
