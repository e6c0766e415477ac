// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

public class RightAlignedNumberText extends NumberText
{
	public RightAlignedNumberText(int maxChars)
	{
		super(maxChars);
	}
}
