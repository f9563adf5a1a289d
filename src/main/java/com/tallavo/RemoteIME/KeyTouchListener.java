/*
 * Forwards each touch on a KeyImageView to a public method of the view's context, named by the
 * view's touchTag and taking a View and a MotionEvent. The method is found by reflection on the
 * first touch and cached. Lookup or call failures become IllegalStateException, and every handled
 * touch is consumed.
 */
package com.tallavo.RemoteIME;

import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class KeyTouchListener implements View.OnTouchListener {
    /**
     * Null until the first touch, then reused for every later one.
     */
    private Method method;
    final KeyImageView view;

    KeyTouchListener(KeyImageView keyButton) {
    	view = keyButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (method == null) {
            try {
                // getMethod sees only public methods, inherited ones included, so a private or
                // differently typed handler ends up in the catch below.
                method = view.getContext().getClass().getMethod(view.touchTag, new Class[] {View.class, MotionEvent.class});
            } catch (NoSuchMethodException e) {
                int id = view.getId();
                String idText = id == View.NO_ID ? "" : " with id '"
                        + view.getContext().getResources().getResourceEntryName(
                        id) + "'";
                throw new IllegalStateException("Could not find a method " +
                        view.touchTag + "(View) in the activity "
                        + view.getContext().getClass()
                        + " for onTouch handler on KeyButton "
                        + view.getClass() + idText, e);
            }
        }

        try {
            method.invoke(view.getContext(), v, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(
                    "Could not execute non public method of the activity", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(
                    "Could not execute method of the activity", e);
        }

        // Consuming the event keeps the rest of the touch, up to its UP, on this view.
        return true;
    }
}
