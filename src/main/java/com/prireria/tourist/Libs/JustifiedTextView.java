package com.prireria.tourist.Libs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the history and festival detail screens. Its text is justified between words
 * where the platform offers it (API 26 and up); below that it stays left aligned.
 */
public class JustifiedTextView extends TextView {

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}

	public void setTypeFace(Typeface typeface) {
		setTypeface(typeface);
	}
}
