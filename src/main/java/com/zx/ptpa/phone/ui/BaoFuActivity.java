/*
 * Shows a top-up screen, full screen in portrait with no title bar. Its button only displays a
 * centered toast for 1000 ms and starts no other action.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zx.ptpa.phone.utils.MyToast;

/**
 * 描述：整合宝付充值业务
 */
public class BaoFuActivity extends Activity {
    private Button button_topup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This request must come before setContentView below, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.baofu);

        button_topup = (Button) findViewById(R.id.button_topup);
        button_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToast.makeCenterToast(BaoFuActivity.this, "提示：努力建设中！", 1000, getWindowManager()).show();

            }
        });
    }
}
