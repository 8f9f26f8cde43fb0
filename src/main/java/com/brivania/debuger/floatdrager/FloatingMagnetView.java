/*
 * Lets a view be dragged with one finger and then snapped to the nearer horizontal side of its
 * parent. A down event records the finger's screen position and the view's position. Each move
 * places the view at its start position plus the finger's travel, and the up event calls
 * moveToEdge.
 */
package com.brivania.debuger.floatdrager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮View：跟随手指移动，松开后吸附到父View的左边或右边
 */
public class FloatingMagnetView extends FrameLayout {

    //手指按下时的屏幕坐标
    private float mDownRawX;
    private float mDownRawY;
    //手指按下时View的位置
    private float mDownX;
    private float mDownY;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because they do not shift as the view itself
                // moves under the finger.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at raw (10, 10) with the view at (0, 0), then a move to (110, 60),
                // places the view at (100, 50).
                setX(mDownX + event.getRawX() - mDownRawX);
                setY(mDownY + event.getRawY() - mDownRawY);
                break;
            // ACTION_CANCEL is not handled, so a cancelled drag leaves the view where it is,
            // without snapping.
            case MotionEvent.ACTION_UP:
                moveToEdge();
                break;
        }
        // Keeps the whole gesture for this view.
        return true;
    }

    /**
     * 中心在父View中心左边时靠左（x = 0），否则靠右（x = 父宽 - 自身宽）。
     * 父容器不是View（没有添加或是窗口根View）时不移动。
     */
    private void moveToEdge() {
        ViewParent parent = getParent();
        if (!(parent instanceof View)) {
            return;
        }
        int parentWidth = ((View) parent).getWidth();
        // With parent width 400 and view width 100, x = 100 gives centre 150 < 200 and snaps to 0,
        // while x = 250 gives 300 and snaps to 300; y is left unchanged.
        if (getX() + getWidth() / 2f < parentWidth / 2f) {
            setX(0);
        } else {
            setX(parentWidth - getWidth());
        }
    }
}
