/*
 * Stand-in for AutoLinkTextView (com.luseen.autolinklibrary), which no registry serves: finds phone
 * numbers (seven digits or more) in its text and makes each a coloured, clickable link.
 */
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

public class AutoLinkTextView extends TextView {

    private AutoLinkMode[] modes = new AutoLinkMode[0];
    private int phoneModeColor = Color.BLUE;
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... modes) {
        this.modes = modes;
    }

    public void setPhoneModeColor(int color) {
        phoneModeColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (AutoLinkMode mode : modes) {
            Matcher matcher = Patterns.PHONE.matcher(spannable);
            while (matcher.find()) {
                String matched = matcher.group();
                if (matched.replaceAll("\\D", "").length() < 7) {
                    continue;
                }
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onAutoLinkTextClick(mode, matched);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        // Only the colour is set, whereas the library's span also paints a
                        // background while pressed.
                        paint.setColor(phoneModeColor);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
