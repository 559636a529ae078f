/*
 * Provides the shared options menu that screens built on AbstractActivity hand their menu
 * callbacks to. onCreateOptionsMenu inflates the common menu resource and drops the one entry the
 * calling screen names. onOptionsItemSelected maps a picked entry's id to an IntentUtil intent and
 * starts that activity from the stored activity. The activity passed to the constructor is used
 * both to inflate the menu and to launch screens.
 */
package no.priteria.cl.menu;

import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;

import no.priteria.cl.R;
import no.priteria.cl.activity.AbstractActivity;
import no.priteria.cl.util.IntentUtil;

public class GlobalMenu {
    private AbstractActivity activity;
    
    Map<String, MenuItemInfo> menuItemInfoMap;
    
    public GlobalMenu(AbstractActivity abstractActivity) {
        this.activity = abstractActivity;
        this.menuItemInfoMap = new HashMap<String, MenuItemInfo>();
    }
    
    /**
     * Removing by id lets each screen hide its own entry, e.g. the timeline screen passing
     * R.id.menu_timeline; an id not present in the menu leaves it unchanged. Returning true tells
     * Android to show the menu.
     */
    public boolean onCreateOptionsMenu(Menu menu, int unneededMenuItem) {
        activity.getMenuInflater().inflate(R.menu.global_menu, menu);
        
        menu.removeItem(unneededMenuItem);
        
        return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_timeline) {
            activity.startActivity(IntentUtil.getMainActivity(activity));
        } else if (item.getItemId() == R.id.menu_shopping) {
            activity.startActivity(IntentUtil.getShoppingActivity(activity));
        } else if (item.getItemId() == R.id.menu_food) {
            activity.startActivity(IntentUtil.getFoodActivity(activity));
        } else if (item.getItemId() == R.id.menu_port) {
            activity.startActivity(IntentUtil.getPortActivity(activity));
        } else if (item.getItemId() == R.id.menu_entertainment) {
            activity.startActivity(IntentUtil.getEntertainmentActivity(activity));
        } else if (item.getItemId() == R.id.menu_activities) {
            activity.startActivity(IntentUtil.getActivitiesActivity(activity));
        } else if (item.getItemId() == R.id.menu_shipinfo) {
            activity.startActivity(IntentUtil.getShipInfoActivity(activity));
        } else {
            // Ids not matched above go to the activity's own handling, and its result is returned
            // instead of true.
            return activity.onOptionsItemSelected(item);   
        }
        return true;
    }
    
    /**
     * Holds one menu entry's item id, title and icon resource ids, and the name of the activity it
     * belongs to; all fields are set once in the constructor.
     */
    private class MenuItemInfo {
        private int id;
        private int titleId;
        private int iconId;
        private String owningActivity;
        
        public MenuItemInfo(int id, int titleId, int iconId, String owningActivity) {
            this.id = id;
            this.titleId = titleId;
            this.iconId = iconId;
            this.owningActivity = owningActivity;
        }
        public int getId() {
            return id;
        }
        public int getTitleId() {
            return titleId;
        }
        public int getIconId() {
            return iconId;
        }
        public String getOwningActivity() {
            return owningActivity;
        }
    }
}
