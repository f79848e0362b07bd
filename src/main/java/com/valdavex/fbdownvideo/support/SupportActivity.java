/*
 * Shows the app's support screen: a version label and five text buttons for feedback, change log,
 * rating, sharing and more apps. connectView tints the buttons' icons black and sends every tap to
 * this activity's single onClick, which picks the action by view id. Four of the actions are
 * handed to AppUtil, and three of those also receive the no_app_to_exe string. The change log is
 * shown in a bottom dialog that is built here.
 */
package com.valdavex.fbdownvideo.support;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.customview.DialogBuilderBottom;
import com.valdavex.fbdownvideo.main.BaseActivity;
import com.valdavex.fbdownvideo.util.AppUtil;
import com.valdavex.fbdownvideo.util.ThemeUtil;
import com.valdavex.fbdownvideo.util.Var;

public class SupportActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        connectView();
        setData();
    }

    private void connectView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtil.setUpToolbar(this, toolbar);

        TextView btnFeedback = (TextView) findViewById(R.id.btnFeedback);
        TextView btnChangeLog = (TextView) findViewById(R.id.btnChangeLog);
        TextView btnRateApp = (TextView) findViewById(R.id.btnRateApp);
        TextView btnShareApp = (TextView) findViewById(R.id.btnShareApp);
        TextView btnMoreApp = (TextView) findViewById(R.id.btnMoreApp);
        // Gathered into one array so that the icon tint and the click listener apply to all five
        // buttons alike.
        TextView[] btns = new TextView[]{btnFeedback, btnChangeLog, btnRateApp, btnShareApp, btnMoreApp};
        Var.setColorIcon(context, R.color.black, btns);

        for (TextView tv : btns) {
            tv.setOnClickListener(this);
        }
    }

    private void setData() {
        // The version text comes from AppUtil and fills tvAppVersion.
        String appVersion = AppUtil.getAppVersion(context);
        TextView tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
        tvAppVersion.setText(appVersion);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case do nothing.
        switch (v.getId()) {
            case R.id.btnFeedback: {
                // Passes the feedback label, a one-element recipient array, a subject made of the
                // feedback label followed by the app name, and the no_app_to_exe text.
                AppUtil.sendEmail(context, context.getResources().getString(R.string.feedback),
                        new String[]{"support@app.example"},
                        context.getResources().getString(R.string.feedback) + " " + context.getResources().getString(R.string.app_name),
                        context.getResources().getString(R.string.no_app_to_exe));
            }
            break;
            case R.id.btnChangeLog: {
                // Inflated with no parent because the dialog places the view. The WebView then
                // shows changelog.html from the app's bundled assets.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_change_log, null);
                ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.change_log);
                ((WebView) view.findViewById(R.id.web)).loadUrl("file:///android_asset/changelog.html");
                DialogBuilderBottom builder = new DialogBuilderBottom(SupportActivity.this,
                        R.style.MyAppDialog);
                // Built and shown in one chain, so each tap creates a new dialog. OK is given no
                // listener of its own.
                builder.setView(view)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();

            }
            break;
            case R.id.btnRateApp: {
                // Passes only the context and the no_app_to_exe text.
                AppUtil.rateApp(context, context.getResources().getString(R.string.no_app_to_exe));
            }
            break;
            case R.id.btnShareApp: {
                // Passes the plain-text MIME type, the share and app_name strings, an empty string
                // and true, without the no_app_to_exe text.
                AppUtil.share(context, "text/plain",
                        context.getResources().getString(R.string.share),
                        context.getResources().getString(R.string.app_name),
                        "",
                        true);
            }
            break;

            case R.id.btnMoreApp: {
                // Passes a fixed string argument along with the no_app_to_exe text.
                AppUtil.moreApp(context, "app-developer", Var.getString(context, R.string.no_app_to_exe));
            }
            break;
        }
    }
}
