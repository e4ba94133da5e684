/*
 * Builds a menu dialog that rises from the bottom of the screen. A Builder collects an optional
 * title, menu entries and cancel settings into Params, and create() turns them into a dialog in
 * one pass. create() picks a theme from the shadow flag and anchors the window full width at the
 * bottom with a rising animation. It then inflates the layout and adds one text view per entry, in
 * the order addMenu was called, with one-pixel dividers between rows. Each row's background
 * selector depends on its position and on whether a title is shown.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.brameno.mdyjh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单布局
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Builder.create calls this with the theme chosen from the shadow flag; a dialog constructed
     * directly gets no content view, because content is only set in create.
     */
    public BottomMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * One menu row. textColor -1 means the row keeps the layout's default text color. tagName
     * becomes an empty string when no tag is given.
     */
    private static class BottomMenu {
        public String funName;
        public String tagName;
        public int textColor;
        public View.OnClickListener listener;

        BottomMenu(String name, int color, View.OnClickListener listener) {
            this.funName = name;
            this.textColor = color;
            this.listener = listener;
            this.tagName = "";
        }

        BottomMenu(String name, String tagName, int color, View.OnClickListener listener) {
            this.funName = name;
            this.textColor = color;
            this.listener = listener;
            this.tagName = tagName;
        }
    }

    /**
     * Holder passed from Builder to create(). menuList keeps entries in insertion order, which is
     * also the display order.
     */
    public static class Params {
        private final List<BottomMenu> menuList = new ArrayList<>();
        private Context context;
        private String menuTitle;
        private String cancelText;
        private View.OnClickListener cancelListener;
    }

    public static class Builder {
        private final Params p;
        /**
         * Both default to true: outside taps and the back key cancel the dialog, and the shadowed
         * theme is used.
         */
        private boolean canCancel = true;
        private boolean shadow = true;

        public Builder(Context context) {
            p = new Params();
            p.context = context;

        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder setTitle(String text) {
            p.menuTitle = text;
            return this;
        }

        /**
         * Resolves the string resource at once with the builder's context.
         */
        public Builder setTitle(int resid) {
            return setTitle(p.context.getString(resid));
        }

        /**
         * Passes -1 so the row keeps the layout's default text color.
         */
        public Builder addMenu(String text, View.OnClickListener listener) {
            BottomMenu m = new BottomMenu(text, -1, listener);
            p.menuList.add(m);
            return this;
        }

        public Builder addMenu(String text, String tag, View.OnClickListener listener) {
            BottomMenu m = new BottomMenu(text, tag, -1, listener);
            p.menuList.add(m);
            return this;
        }

        public Builder addMenu(int resid, View.OnClickListener listener) {
            return addMenu(p.context.getString(resid), listener);
        }

        public Builder addMenu(String text, int textColor, View.OnClickListener listener) {
            BottomMenu m = new BottomMenu(text, textColor, listener);
            p.menuList.add(m);
            return this;
        }

        /**
         * Resolves the color resource to an ARGB int now, because BottomMenu stores only the
         * resolved color.
         */
        public Builder addMenu(int resid, int textColorResId, View.OnClickListener listener) {
            return addMenu(p.context.getString(resid),
                    ContextCompat.getColor(p.context, textColorResId),
                    listener);
        }

        /**
         * A supplied listener replaces the default dismiss, so it must call dismiss itself if the
         * dialog should close.
         */
        public Builder setCancelListener(View.OnClickListener listener) {
            p.cancelListener = listener;
            return this;
        }

        public Builder setCancelText(int resId) {
            p.cancelText = p.context.getString(resId);
            return this;
        }

        public Builder setCancelText(String text) {
            p.cancelText = text;
            return this;
        }

        public BottomMenuDialog create() {
            // shadow true selects Theme_Light_NoTitle_Dialog, false the NoShadow variant.
            @StyleRes int theme = shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog;

            final BottomMenuDialog dialog = new BottomMenuDialog(p.context, theme);

            Window window = dialog.getWindow();
            // getWindow can return null, in which case all window setup is skipped.
            if (null != window) {
                window.setWindowAnimations(R.style.Animation_Bottom_Rising);

                window.getDecorView().setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }

            View view = LayoutInflater.from(p.context).inflate(R.layout.layout_dialog_bottom_menu, null);
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            ViewGroup layoutMenuContainer = view.findViewById(R.id.lay_container);

            // One LayoutParams is shared by every divider: full width and 1 pixel tall.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

            int background;
            boolean hasTitle = !TextUtils.isEmpty(p.menuTitle);

            // The title takes the top selector and is always followed by a divider, which is why
            // the first menu row switches to the center selector when a title is present.
            if (hasTitle) {
                TextView textView = (TextView) LayoutInflater.from(p.context)
                        .inflate(R.layout.layout_text_view_bottom_menu, null, false);
                textView.setText(p.menuTitle);
                textView.setTextSize(17);
                textView.setBackgroundResource(R.drawable.selector_dialog_selection_top);
                layoutMenuContainer.addView(textView);

                View line = new View(p.context);
                line.setLayoutParams(lp);

                line.setBackgroundColor(ContextCompat.getColor(p.context, R.color.tips_edit));
                layoutMenuContainer.addView(line);
            }

            for (int i = 0; i < p.menuList.size(); i++) {
                BottomMenu menu = p.menuList.get(i);

                TextView textView = (TextView) LayoutInflater.from(p.context)
                        .inflate(R.layout.layout_text_view_bottom_menu, null, false);

                // Example: three entries and no title give top, center, bottom; with a title the
                // first row becomes center. A single entry gets singleton, or bottom when under a
                // title.
                if (p.menuList.size() > 1) {
                    if (i == 0) {
                        if (hasTitle)
                            background = R.drawable.selector_dialog_selection_center;
                        else
                            background = R.drawable.selector_dialog_selection_top;
                    } else if (i == p.menuList.size() - 1) {
                        background = R.drawable.selector_dialog_selection_bottom;
                    } else {
                        background = R.drawable.selector_dialog_selection_center;
                    }
                } else if (p.menuList.size() == 1) {
                    if (hasTitle) {
                        background = R.drawable.selector_dialog_selection_bottom;
                    } else {
                        background = R.drawable.selector_dialog_selection_singleton;
                    }
                } else {
                    background = R.drawable.selector_dialog_selection_center;
                }

                textView.setBackgroundResource(background);
                textView.setText(menu.funName);
                // The tag lets one shared click listener tell rows apart through getTag.
                textView.setTag(menu.tagName);

                if (menu.textColor != -1)
                    textView.setTextColor(menu.textColor);

                // Tapping a row does not dismiss the dialog unless the row's listener does so
                // itself.
                textView.setOnClickListener(menu.listener);

                layoutMenuContainer.addView(textView);

                // Don't add line segment after last item of dialog
                if (i != p.menuList.size() - 1) {
                    // Skipping the last row means n entries get n-1 dividers.
                    View line = new View(p.context);
                    line.setLayoutParams(lp);
                    line.setBackgroundColor(ContextCompat.getColor(p.context, R.color.tips_edit));
                    layoutMenuContainer.addView(line);
                }
            }

            // Null or empty cancel text keeps the label defined in the layout.
            if (!TextUtils.isEmpty(p.cancelText))
                btnCancel.setText(p.cancelText);

            if (p.cancelListener != null)
                btnCancel.setOnClickListener(p.cancelListener);
            else
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            dialog.setContentView(view);

            // canCancel governs outside taps and the back key together.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);

            return dialog;
        }
    }

}
