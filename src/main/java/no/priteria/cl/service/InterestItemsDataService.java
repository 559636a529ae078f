/*
 * Keeps an in-memory list of all interest items, loaded from DatabaseService when the singleton is
 * created. Queries filter that list by type and segment index and sort copies with
 * InterestItemComparator. updateNotification writes to the database first and changes the cached
 * items only if the write succeeded. After the database changes, updateInterestItems must be
 * called, or the cached list stays stale.
 */
package no.priteria.cl.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.priteria.cl.comparator.InterestItemComparator;
import no.priteria.cl.model.InterestItem;

public class InterestItemsDataService {
	
	private static InterestItemsDataService interestItemsService ;
	
	private Context context;
	private List<InterestItem> interestItems;
	
	
	private InterestItemsDataService (Context context){
		this.context = context;
		if(interestItems == null){
			updateInterestItems();
		}
	}
	
	public static InterestItemsDataService getInstance(Context context) {
		if(interestItemsService == null) {
			interestItemsService = new InterestItemsDataService(context);
		}
		return interestItemsService;
	}
	
	public void updateInterestItems()
	{
		// Replaces the whole cached list with a fresh full read, including opening hours; objects
		// handed out earlier are not updated.
		interestItems = DatabaseService.getInstance(context).getInterestItemsData();
	}
	

	/**
	 * Returns a new list, so sorting or changing it leaves the cache unchanged, though the items
	 * themselves are shared. Items must have a non-null type because equals is called on it.
	 */
	public List<InterestItem> getInterestItems(String type, int segmentControlIndex) {
		List<InterestItem> items = new ArrayList<InterestItem>();
		for (InterestItem item : interestItems) {
			if (item.getType().equals(type) && item.getSegmentetControlIndex() == segmentControlIndex) {
				items.add(item);
			}
		}
		Collections.sort(items, new InterestItemComparator());
		return items;
	}

	public List<InterestItem> getInterestItems(int segmentControlIndex) {
		List<InterestItem> items = new ArrayList<InterestItem>();
		for (InterestItem item : interestItems) {
			if (item.getSegmentetControlIndex() == segmentControlIndex) {
				items.add(item);
			}
		}
		Collections.sort(items, new InterestItemComparator());
		return items;
	}
	
	/**
	 * Matches cached items with equals rather than by id and copies only the notification flag
	 * onto each match.
	 */
	public void updateNotification(InterestItem item) {
		boolean isUpdated = DatabaseService.getInstance(context).updateNotification(item);
		if(isUpdated)
			for (InterestItem modelItem : interestItems) {
				if (modelItem.equals(item)) {
					modelItem.setNotificationOn(item.getNotificationOn());
				}
			}
	}
}
