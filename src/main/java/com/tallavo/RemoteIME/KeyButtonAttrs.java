/*
 * Each index constant is the position of its attribute in the KeyButton array, so the two must
 * keep the same order.
 */
package com.tallavo.RemoteIME;

public final class KeyButtonAttrs{
	public static final int KeyButton_onTouchEvent = 0;
	public static final int KeyButton_type = 1;
	public static final int KeyButton_description = 2;
	public static final int KeyButton_sendvalue = 3;
	
	public static final int[] KeyButton = {
			R.attr.onTouchEvent,
			R.attr.type,
			R.attr.description,
			R.attr.sendvalue
	};
}
