// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

public class LeftAlignedNumberText extends NumberText
{
	public LeftAlignedNumberText(int maxChars)
	{
		super(maxChars);
	}
}
