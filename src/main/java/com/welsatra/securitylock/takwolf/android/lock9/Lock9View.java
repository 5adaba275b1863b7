package com.welsatra.securitylock.takwolf.android.lock9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON (issue 3 writes the real pattern view)
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    CallBack callBack;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
