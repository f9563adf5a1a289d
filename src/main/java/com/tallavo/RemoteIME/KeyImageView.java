/*
 * An ImageView that reads a key's touch tag, type, label and code from custom layout attributes,
 * and listens for touches only when a touch tag is set.
 */
package com.tallavo.RemoteIME;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class KeyImageView extends ImageView {
	final String touchTag;
	private final Integer keyCode;
	private final String keyType;
	private final String label;

	public KeyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	 
	public KeyImageView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 TypedArray attributes = context.obtainStyledAttributes(attrs, KeyButtonAttrs.KeyButton,
				 defStyle, 0);
		 // 属性下标：0 touchTag，1 keyType，2 label，3 keyCode
		 touchTag = attributes.getString(KeyButtonAttrs.KeyButton_onTouchEvent);
		 label = attributes.getString(KeyButtonAttrs.KeyButton_description);
		 keyType = attributes.getString(KeyButtonAttrs.KeyButton_type);
		 // Without a sendvalue attribute the key code is -1.
		 keyCode = attributes.getInteger(KeyButtonAttrs.KeyButton_sendvalue, -1);
		 if (null != touchTag) {  // 由touchTag才监听touch事件处理
			setOnTouchListener(new KeyTouchListener(this));
		 }
		 // Recycled only after every read, since the array cannot be used once it has been
		 // returned.
		 attributes.recycle();
	 }
	
	public String getKeyType() {
		return keyType;
	}
	
	public Integer getKeyCode() {
		return keyCode;
	}

}
