/*
 * Orders InterestItems by ascending sort index; each index is boxed to Integer, so compareTo
 * returns negative, zero or positive.
 */
package no.priteria.cl.comparator;

import java.util.Comparator;

import no.priteria.cl.model.InterestItem;

public class InterestItemComparator implements Comparator<InterestItem>
{

	@Override
	public int compare(InterestItem arg0, InterestItem arg1)
	{

		Integer oneSortIndex = arg0.getSortIndex();
		Integer anotherSortIndex = arg1.getSortIndex();

		return oneSortIndex.compareTo(anotherSortIndex);

	}

}
