/*
 * Callback that receives the keyboard height in pixels together with the screen orientation.
 */
package com.melmefen.utils.keyboard;

public interface KeyboardHeightObserver {

	void onKeyboardHeightChanged(int height, int orientation);
}
