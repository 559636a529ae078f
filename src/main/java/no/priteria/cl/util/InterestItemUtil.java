/*
 * Linear search returning the first item whose name equals the given name, or null when none
 * matches.
 */
package no.priteria.cl.util;

import java.util.List;

import no.priteria.cl.model.InterestItem;

public class InterestItemUtil {

	public static InterestItem getInterestItemByName(List<InterestItem> interestItems, String name) {
		for(InterestItem interestItem : interestItems) {
			if(interestItem.getName().equals(name)) {
				return interestItem;
			}
		}
		
		return null;
	}
}
