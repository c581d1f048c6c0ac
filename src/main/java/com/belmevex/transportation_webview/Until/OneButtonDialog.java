/*
 * Shows a custom dialog with an optional title, a message and one OK button that runs an optional
 * action and then closes. The texts are fixed in the constructor and applied in onCreate. The
 * action may be set any time before OK is pressed.
 */
package com.belmevex.transportation_webview.Until;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.belmevex.transportation_webview.R;

public class OneButtonDialog extends Dialog {

    private String content;
    private String title;
    private Runnable clickListener;
    public OneButtonDialog(@NonNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which the platform requires for window features.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        setContentView(R.layout.one_button_dialog);
        // A transparent window lets the layout's own background replace the default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitle = findViewById(R.id.one_button_dialog_title);
        // A null or empty title hides the divider too.
        if (title == null || "".equals(title)) {
            dialogTitle.setVisibility(View.GONE);
            findViewById(R.id.one_button_dialog_divider).setVisibility(View.GONE);
        } else {
            dialogTitle.setText(title);
        }
        ((TextView) findViewById(R.id.one_button_dialog_content)).setText(content);
        findViewById(R.id.one_button_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.run();
                }
                // Closes after the action, or on its own when none is set.
                OneButtonDialog.this.dismiss();
            }
        });
    }

    public void setClickListener(Runnable r) {
        clickListener = r;
    }
}
