/*
 * Shows a 4-character code drawn from CHARS, makes a new one on each click, and checks typed input
 * against it. The constructor calls refreshCode, so a code exists before the first draw or
 * checkCode.
 */
package com.zalmevia.fx51desk.common.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 本地图形验证码：显示随机的4位字母数字，点击换一个，checkCode校验输入（不区分大小写）
 */
public class ValidateCodeView extends View {
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public ValidateCodeView(Context context) {
        this(context, null);
    }

    public ValidateCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
        paint.setFakeBoldText(true);
        refreshCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode();
            }
        });
    }

    private void refreshCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();
        invalidate();
    }

    public boolean checkCode(String input) {
        // Input is trimmed and compared without case, so "ab3k " matches "AB3K". null is rejected.
        return input != null && code.equalsIgnoreCase(input.trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        // The width is split into length + 1 steps. At 200 px the step is 40, so the characters
        // start at x 24, 64, 104 and 144.
        float step = getWidth() / (float) (code.length() + 1);
        // Centres the text vertically, since ascent is negative.
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        for (int i = 0; i < code.length(); i++) {
            // Colours are chosen again on every draw, each channel below 150, so they change
            // whenever the view redraws.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f), baseline, paint);
        }
    }
}
