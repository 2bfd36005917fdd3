/*
 * Callback interface whose single onclick method reports a click.
 */
package com.torterel.listener;

public interface HomeClickListener {
	public void onclick();
}
