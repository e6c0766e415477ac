/*
 * What callers need of a node to remove it from its tree and empty it.
 */
package com.brarotra.framework.ui;

public interface UI
{
	void detachFromParent();

	void clearChildren();
}
