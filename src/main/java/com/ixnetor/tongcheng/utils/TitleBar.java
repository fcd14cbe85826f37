/*
 * Wraps the title bar views found under a root view so a screen can set them up in one chained
 * call. The constructor looks up every view once, and each public setter hands a stored view to
 * one of three static helpers. Each helper checks its view for null, so a layout that lacks some
 * of these ids still works and the missing parts are skipped.
 */
package com.ixnetor.tongcheng.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;

/**
 * Fills the title bar (R.id.rl_titlebar) found under a root view. Each setter returns the bar.
 * For setLeftImage/setRightImage, 0 hides the icon, 1 shows the layout's own icon and any other
 * value is a drawable id to show.
 */
public class TitleBar {

    /**
     * Only show() uses this; the other fields are the parts inside it.
     */
    private final View bar;
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final TextView title;
    private final TextView leftText;
    private final TextView rightText;

    /**
     * Any id missing from root leaves its field null.
     */
    public TitleBar(View root) {
        bar = root.findViewById(R.id.rl_titlebar);
        leftImage = (ImageView) root.findViewById(R.id.titlebar_iv_left);
        rightImage = (ImageView) root.findViewById(R.id.titlebar_iv_right);
        title = (TextView) root.findViewById(R.id.titlebar_tv);
        leftText = (TextView) root.findViewById(R.id.titlebar_tv_left);
        rightText = (TextView) root.findViewById(R.id.titlebar_tv_right);
    }

    public TitleBar setTitle(String text) {
        setText(title, text);
        return this;
    }

    public TitleBar setLeftImage(int resId) {
        setImage(leftImage, resId);
        return this;
    }

    public TitleBar setRightImage(int resId) {
        setImage(rightImage, resId);
        return this;
    }

    public TitleBar setLeftText(String text) {
        setText(leftText, text);
        return this;
    }

    public TitleBar setRightText(String text) {
        setText(rightText, text);
        return this;
    }

    /**
     * The icon and the text share the listener, so a tap on either one fires it.
     */
    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        setClick(leftImage, listener);
        setClick(leftText, listener);
        return this;
    }

    public TitleBar setRightClickListener(View.OnClickListener listener) {
        setClick(rightImage, listener);
        setClick(rightText, listener);
        return this;
    }

    /**
     * Applies one visibility to both right views. It overrides what setRightImage or setRightText
     * chose from their arguments, so a later call to either can change it again.
     */
    public TitleBar setRightVisibility(int visibility) {
        if (rightImage != null) rightImage.setVisibility(visibility);
        if (rightText != null) rightText.setVisibility(visibility);
        return this;
    }

    public TitleBar show() {
        if (bar != null) bar.setVisibility(View.VISIBLE);
        return this;
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            // Null or empty text hides the view, so setTitle("") removes the title instead of
            // leaving a blank gap.
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private static void setImage(ImageView view, int resId) {
        if (view == null) return;
        if (resId == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        // A value of 1 keeps the drawable the view already has and only makes it visible.
        if (resId != 1) {
            view.setImageResource(resId);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A null listener is passed on as it is.
     */
    private static void setClick(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }
}
