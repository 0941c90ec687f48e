/*
 * Builds a title-less dialog in code with a bold centred title, a body whose links respond to
 * taps, and a row of two equal-width buttons. The Builder only stores values. Each call to
 * create() lays them out into a new dialog and returns it without showing it. A tap passes the
 * dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE to that button's listener. Nothing here dismisses
 * the dialog, so a listener has to call dismiss itself.
 */
package com.belvalin.gcc.gccappface.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Message dialog with a title, a body that may hold links, and two buttons (negative on the
 * left, positive on the right). Built with Builder; each button hands the dialog to its listener.
 */
public class CustomerDialog extends Dialog {

    public CustomerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence contentBody;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * 0 means no colour was set, and button() then keeps the theme's default text colour.
         */
        private int negativeTextColor;
        private int positiveTextColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentBody(CharSequence contentBody) {
            this.contentBody = contentBody;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** colorRes is a colour resource id. */
        public Builder setPositiveTextColor(int colorRes) {
            this.positiveTextColor = colorRes;
            return this;
        }

        /** colorRes is a colour resource id. */
        public Builder setNegativeTextColor(int colorRes) {
            this.negativeTextColor = colorRes;
            return this;
        }

        public CustomerDialog create() {
            final CustomerDialog dialog = new CustomerDialog(context);
            // Has to run before setContentView, because window features cannot be requested once
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp converted to pixels. For example, at density 2.0 this gives 32 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            TextView bodyView = new TextView(context);
            bodyView.setText(contentBody);
            bodyView.setPadding(0, pad, 0, pad);
            // The body's ClickableSpan only reacts to taps with a LinkMovementMethod.
            bodyView.setMovementMethod(LinkMovementMethod.getInstance());
            root.addView(bodyView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Added first so the negative button sits on the left and the positive one on the
            // right.
            buttons.addView(button(dialog, negativeText, negativeTextColor, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE));
            buttons.addView(button(dialog, positiveText, positiveTextColor, positiveListener,
                    DialogInterface.BUTTON_POSITIVE));
            root.addView(buttons);

            dialog.setContentView(root);
            return dialog;
        }

        private Button button(final CustomerDialog dialog, String text, int colorRes,
                              final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            if (colorRes != 0) {
                // ContextCompat.getColor resolves a resource id, so passing a raw ARGB colour here
                // fails the lookup.
                button.setTextColor(ContextCompat.getColor(context, colorRes));
            }
            // Both setNegativeButton and setPositiveButton need a listener before create(),
            // because a button with a null listener throws NullPointerException when tapped.
            button.setOnClickListener(v -> listener.onClick(dialog, which));
            // Width 0 with weight 1 on both buttons splits the row's width evenly between them.
            button.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return button;
        }
    }
}
