/*
 * Floating debug icon built on FloatingMagnetView: it inflates a layout into itself and keeps the
 * ImageView resolved from the id "icon" so callers can change its drawable; the one-argument
 * constructor delegates using a layout looked up by name.
 */
package com.brivania.debuger.floatdrager;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.brivania.core.utils.FYResUtils;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView mIcon;

    public EnFloatingView(@NonNull Context context) {
        this(context, FYResUtils.getLayoutId("fydebuger_en_floating_view"));
    }

    public void setIconImage(@DrawableRes int resId) {
        mIcon.setImageResource(resId);
    }

    public EnFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        FrameLayout.inflate(context, layoutId, this);
        // The inflated layout must contain a view whose id FYResUtils resolves from "icon", or
        // setIconImage has no ImageView to act on.
        mIcon = findViewById(FYResUtils.getId("icon"));
    }
}
