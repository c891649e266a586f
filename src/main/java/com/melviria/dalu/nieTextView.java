/*
 * TextView subclass adding only a package-private constructor that takes a Context.
 */
package com.melviria.dalu;

import android.content.Context;
import android.widget.TextView;

public class nieTextView extends TextView
{
	nieTextView(Context context)
	{
		super(context);
	}
}
