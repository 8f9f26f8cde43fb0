/*
 * A draggable floating ball shown as a singleton PopupWindow over the top activity. getInstance
 * builds it lazily from Util.getContext(), and show posts a 3-second delayed showAtLocation on the
 * UI thread. A touch interceptor drives all movement using raw screen coordinates: DOWN records
 * the start point and time, MOVE keeps the ball centred under the finger with vertical clamping,
 * and UP snaps it to the nearer side edge and forwards short, small gestures to the registered
 * OnClickListener. release dismisses the window and clears the singleton so the next getInstance
 * builds a fresh one.
 */
package com.brivania.debuger.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;

public class FloatPopup extends PopupWindow implements View.OnClickListener{
    //弹出popupWindow大小
    private int size = Util.dp2px(60);
    /**
     * The constructor casts its Context to Activity, so getInstance needs Util.getContext() to
     * return an Activity or construction throws ClassCastException.
     */
    private Activity context;
    //点击事件监听器
    private OnClickListener onClickListener;

    //单例
    private static FloatPopup floatPopup;

    //屏幕宽度
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    //屏幕高度
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    //状态栏高度
    private int statusBarHeight;

    //上一次手指x值
    private float lastX;
    //上一次手指y值
    private float lastY;
    //记录手指按下时间
    private long mLastTouchDownTime;
    //手指按下和抬起时间阈值
    private static final int TOUCH_TIME_THRESHOLD = 150;

    //当前手指x值
    private float curX;
    //当前手指y值
    private float curY;
    //显示位置x值
    private float showX;
    //显示位置y值
    private float showY;

    //手指滑动距离阈值
    private int touchSlop = 200;
    //是否显示菜单
    private boolean showMenu = false;
    //判断是否靠左
    private boolean showLeft = true;

    @SuppressLint("HandlerLeak")
    private FloatPopup(Context context) {
        this.context = (Activity) context;
        //获取布局及其控件
        View view = View.inflate(FYAPP.getInstance().getApplication(), FYResUtils.getLayoutId("fydebuger_en_floating_view"), null);
        // This button's clicks go to onClick(View) in this class, not to the OnClickListener set
        // by setOnClickListener.
        ImageView button = view.findViewById(FYResUtils.getId("icon"));
        setContentView(view);
        //设置宽高
        setWidth(size);
        setHeight(size);
        //不获取焦点
        setFocusable(false);
        //透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点外部不关闭
        setOutsideTouchable(false);
        //设置点击事件
        button.setOnClickListener(this);
        //触摸事件
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // curX and curY are refreshed before the switch, so on ACTION_UP they hold the
                // release point that isOnClickEvent compares with lastX and lastY.
                curX = event.getRawX();
                curY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        mLastTouchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Vertical clamping keeps the ball on screen: if size were 180px, a finger
                        // at y=50 is under 90, so the top is pinned at 0, and near the bottom it
                        // is pinned at screenHeight - size; x is never clamped.
                        if (curY < size / 2) {
                            update((int) event.getRawX() - size / 2, 0);
                        } else if (curY > screenHeight - size / 2) {
                            update((int) event.getRawX() - size / 2, screenHeight - size);
                        } else {
                            update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //吸附到屏幕左侧或右侧
                        if (curX < screenWidth / 2) {
                            showLeft = true;
                            showX = 0;
                            showY = event.getRawY() - size / 2;
                        } else {
                            showLeft = false;
                            showX = screenWidth - size;
                            showY = event.getRawY() - size / 2;
                        }
                        update((int) showX, (int) showY);
                        //如果是点击事件，进行相应处理
                        if (isOnClickEvent()) {
                            dealClickEvent();
                        }
                        break;
                }
                // Returning true marks every event as handled by the interceptor, so the popup's
                // content view does not receive it.
                return true;
            }
        });
    }

    /**
     * Only the first call reads Util.getContext(); later calls return the same popup until release
     * sets the field back to null.
     */
    public static FloatPopup getInstance() {
        if (floatPopup == null) {
            floatPopup = new FloatPopup(Util.getContext());
        }
        return floatPopup;

    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void dealClickEvent() {
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }

    /**
     * A tap needs all three conditions: released within 150ms of DOWN and moved under 200px on
     * each axis; for example, lifting after 120ms with a 30px drift is a tap, while the same drift
     * after 200ms is treated as a drag.
     */
    protected boolean isOnClickEvent() {
        return (System.currentTimeMillis() - mLastTouchDownTime) < TOUCH_TIME_THRESHOLD
                && Math.abs(curX - lastX) < touchSlop && Math.abs(curY - lastY) < touchSlop;
    }

    @Override
    public void onClick(View view) {
        // Only logs the id; this handler does not call onClickListener.
        int id = view.getId();
        FYLog.d("showMenu" + id);

        if(id == FYResUtils.getId("icon") ){
            FYLog.d("111");
        }

    }

    /**
     * Zero means the height has not been read yet; it is loaded by reflection on an internal
     * dimension class and cached, and if any step throws it stays 0, so the next call tries again.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                int resId = (Integer) c.getField("status_bar_height").get(obj);
                statusBarHeight = FYAPP.getInstance().getTopActivity().getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 展示悬浮球，延迟3s
     */
    public void show() {
        // Running on the activity's UI thread makes the new Handler post to the main looper.
        FYAPP.getInstance().getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {

                    @Override

                    public void run() {

                        // The check happens when the delay ends, so a release during the 3 seconds
                        // leaves nothing to show, and a popup that is already showing is not shown
                        // twice.
                        if (floatPopup != null && !floatPopup.isShowing()) {

                            // NO_GRAVITY with offset (0,0) places the ball at the window's
                            // top-left corner until the first drag moves it.
                            floatPopup.showAtLocation(Util.getContext()
                                            .getWindow().getDecorView(),
                                    Gravity.NO_GRAVITY, 0, 0);

                        }

                    }

                }, 3000);
            }
        });

    }

    /**
     * 移动悬浮球的位置
     */
    @Override
    public void update(int x, int y) {
        // Every move keeps the width and height fixed at size.
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    /**
     * 是否存在
     */
    public boolean isShow() {
        return isShowing();
    }

    /**
     * 关闭悬浮球
     */
    public void release() {
        // After this the old listener is lost; the next getInstance builds a new popup with no
        // listener set.
        this.dismiss();
        floatPopup = null;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
