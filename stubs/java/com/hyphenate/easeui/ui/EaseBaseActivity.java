// Stand-in for the EaseUI 3.x base activity (com.hyphenate.easeui.ui.EaseBaseActivity).
package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
