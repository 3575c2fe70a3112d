/*
 * Shows one web page, whose address comes from the "name" extra of the starting intent, with
 * JavaScript turned on and a back control that closes the screen.
 */
package com.nordelor.face.messenger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class WeVewActivity extends AppCompatActivity {
private String url;
private FrameLayout backButton;
    private RelativeLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main);
        WebView webView= (WebView) findViewById(R.id.wb);
       backButton=(FrameLayout)findViewById(R.id.fanhui);
        Intent intent=getIntent();
        url=intent.getStringExtra("name");
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        //支持使用js
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(WeVewActivity.this.url);
                return true;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeVewActivity.this.finish();
            }
        });

        // Looks up the ad container. Nothing else in this class uses it.
        adLayout=(RelativeLayout)findViewById(R.id.relative_ad_14);

    }

}
