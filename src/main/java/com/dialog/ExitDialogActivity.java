/*
 * Shows a full-width, centered dialog-style activity that can only be left through its close
 * button, since touches that reach the activity and the back key are ignored. NoticeConfig
 * supplies the orientation and other activity setup before the layout is inflated.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import android.app.Activity;

import com.ex.game.mi.R;

import app.config.NoticeConfig;

/**
 * 退出游戏弹窗提示
 */
public class ExitDialogActivity extends Activity implements View.OnClickListener {
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested on every API level except O (26); on O the activity keeps its
        // default orientation.
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            setRequestedOrientation(NoticeConfig.getInstance().getOrientation());
        }
        NoticeConfig.getInstance().setupActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the screen width and fits
        // its content in height.
        getWindow().setLayout(-1,-2);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {//不允许点击弹窗外部
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_close){
            finish();
        }
    }

    /**
     * Because super is not called, the activity stays open, and finish() in onClick is the only
     * way it closes.
     */
    @Override
    public void onBackPressed() {
        //不允许点击系统返回按钮
    }
}
