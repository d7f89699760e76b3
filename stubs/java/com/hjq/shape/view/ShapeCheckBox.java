// Stand-in for ShapeCheckBox of the ShapeView library (com.hjq.shape), which no registry serves: the app
// only uses it as a CheckBox.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ShapeCheckBox extends CheckBox {

    public ShapeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
