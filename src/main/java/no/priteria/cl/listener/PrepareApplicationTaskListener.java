/*
 * Callback that a data-loading task calls once its work has finished.
 */
package no.priteria.cl.listener;

public interface PrepareApplicationTaskListener {
	public abstract void onTaskFinished();
}
