/*
 * Portrait screen that shows one agreement text chosen by an intent extra, reading it from a UTF-8
 * asset file, with a back button wired to a shared listener.
 */
package com.pelmevia.piano.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.core.BackClickListener;
import app.core.R;

public class AgreementActivity extends AppCompatActivity {

  public ImageButton backButton;
  public TextView titleText;
  public TextView contentText;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    setContentView(R.Layout.activity_agreement);

    // 初始化视图
    backButton = findViewById(R.Id.backButton);
    titleText = findViewById(R.Id.titleText);
    contentText = findViewById(R.Id.contentText);
    ScrollView contentScrollView = findViewById(R.Id.contentScrollView);

    // 设置返回按钮点击事件
    backButton.setOnClickListener(new BackClickListener(this, 0));

    // 检查传入的intent参数
    String agreementType = getIntent().getStringExtra("agreement_type");
    // The literal is the receiver, so a missing extra (null) falls through to the default branch
    // and shows the user agreement.
    if ("user_agreement".equals(agreementType)) {
      titleText.setText("用户协议");
      contentText.setText(loadAssetText("user_agreement.txt"));
    } else if ("privacy_policy".equals(agreementType)) {
      titleText.setText("隐私政策");
      contentText.setText(loadAssetText("privacy_policy.txt"));
    } else if ("member_service_agreement".equals(agreementType)) {
      titleText.setText("会员服务协议");
      contentText.setText(loadAssetText("member_service_agreement.txt"));
    } else {
      // 默认显示用户协议
      titleText.setText("用户协议");
      contentText.setText(loadAssetText("user_agreement.txt"));
    }
  }

  /**
   * 加载assets文件内容
   */
  public final String loadAssetText(String fileName) {
    // Reads the whole asset line by line and appends a newline after each, so a file with lines a
    // and b comes back as a, newline, b, newline; an empty file yields an empty string.
    StringBuilder text = new StringBuilder();
    BufferedReader reader = null;
    InputStream inputStream = null;

    try {
      inputStream = getAssets().open(fileName);
      reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      String line;
      while ((line = reader.readLine()) != null) {
        text.append(line).append("\n");
      }
    } catch (IOException e) {
      e.printStackTrace();
      // On any open or read failure the caller gets this fixed message instead of partial text;
      // the finally block still closes the streams.
      return "加载失败，请稍后重试";
    } finally {
      try {
        if (reader != null) {
          // Closing the reader also closes the wrapped stream; the second close on an already
          // closed stream has no effect.
          reader.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return text.toString();
  }
}
