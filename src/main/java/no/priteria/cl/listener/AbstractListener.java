/*
 * Base for listeners that need a Context, kept in a protected field for subclasses.
 */
package no.priteria.cl.listener;

import android.content.Context;

public abstract class AbstractListener
{
	protected Context context;
	
	public AbstractListener(Context context)
	{
		this.context = context;
	}

}
