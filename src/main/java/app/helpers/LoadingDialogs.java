/*
 * Builds and shows a loading dialog entirely in code, with no layout resource. A horizontal row
 * holds an indeterminate spinner and a text label on a rounded, colored background. The window is
 * fixed at 280 dp wide and has a transparent frame, so only the rounded panel shows. The dialog is
 * shown only while the activity is still alive, and it is returned either way so the caller can
 * dismiss it.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import decoder.StringDecoder;

public class LoadingDialogs {

    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity) {
        // 创建 Dialog
        Dialog dialog = new Dialog(activity);

        // 创建主容器
        LinearLayout mainLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainParams.setMargins(0, 0, 0, 0);
        mainLayout.setLayoutParams(mainParams);
        // These padding values are raw pixels, not dp, so the panel's inner spacing shrinks
        // visually on denser screens.
        mainLayout.setPadding(
                16, // 左padding
                20, // 上padding
                16, // 右padding
                20  // 下padding
        );

        // 设置背景
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8f); // 圆角
        // Color.parseColor throws IllegalArgumentException unless the decoded string is a color
        // such as "#RRGGBB" or "#AARRGGBB".
        background.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, ""))); // 背景颜色
        mainLayout.setBackground(background);

        // 进度条
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // 自适应宽度
                LinearLayout.LayoutParams.WRAP_CONTENT  // 自适应高度
        );        progressBar.setLayoutParams(spinnerParams);

        // TextView 文字
        TextView textView = new TextView(activity);
        // The weight of 1.0 lets the label take all the row width left over after the spinner.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        textParams.gravity = Gravity.CENTER_VERTICAL;
        // Leaves a 24-pixel gap between the spinner and the text.
        textParams.leftMargin = 24;
        textView.setLayoutParams(textParams);
        textView.setText(StringDecoder.decode(new byte[]{}, ""));

        // 添加进度条与文字到主布局
        mainLayout.addView(progressBar);
        mainLayout.addView(textView);

        // 设置内容视图
        dialog.setContentView(mainLayout);

        // 设置窗口属性
        Window window = dialog.getWindow();
        // The window width comes from converting 280 dp with Preferences.dpToPx, and it bounds the
        // row, whose width is MATCH_PARENT.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Preferences.dpToPx(activity, 280);
        window.setAttributes(params);

        // 设置透明背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
        // Showing a dialog for a finished or destroyed activity would fail because its window
        // token is gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed())
                dialog.show();
        } else {
            if (!activity.isFinishing())
                dialog.show();
        }
        // The dialog is returned even when it was not shown, and the caller owns dismissing it.
        return dialog;
    }

}
