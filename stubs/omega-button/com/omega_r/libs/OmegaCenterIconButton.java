/*
 * Stand-in for OmegaCenterIconButton (JitPack library, not served): a button whose left icon sits
 * right beside its centred text instead of at the button's edge.
 */
package com.omega_r.libs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class OmegaCenterIconButton extends AppCompatButton {

    public OmegaCenterIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable icon = getCompoundDrawables()[0];
        if (icon != null) {
            int content = (int) getPaint().measureText(getText().toString()) + icon.getIntrinsicWidth() + getCompoundDrawablePadding();
            int side = Math.max(0, (right - left - content) / 2);
            if (side != getPaddingLeft()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
    }
}
