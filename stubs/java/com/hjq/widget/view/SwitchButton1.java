// Stand-in for SwitchButton1, a variant of SwitchButton in the app template's "widget" module
// (com.hjq.widget), which no registry serves. The app uses it exactly as SwitchButton.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchButton1 extends SwitchButton {

    public SwitchButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
