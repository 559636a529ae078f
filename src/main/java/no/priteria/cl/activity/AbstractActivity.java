/*
 * Base screen for the app: each subclass gets a GlobalMenu built in onCreate, and menu creation
 * and item selection are handed to it. Menu creation also passes the item id the subclass returns
 * from getUnneededMenuItemId.
 */
package no.priteria.cl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import no.priteria.cl.menu.GlobalMenu;

public abstract class AbstractActivity extends Activity {

	private GlobalMenu globalMenu;

	protected abstract int getUnneededMenuItemId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate first, otherwise globalMenu stays null and both menu
		// callbacks below throw.
		globalMenu = new GlobalMenu(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return globalMenu.onCreateOptionsMenu(menu, getUnneededMenuItemId());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return globalMenu.onOptionsItemSelected(item);
	}
}
