/*
 * Code run with the UI that triggered it, such as a button.
 */
package com.brarotra.framework.ui;

public interface Callback
{
	void excute(UI ui);
}
