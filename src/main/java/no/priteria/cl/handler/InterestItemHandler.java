/*
 * Builds a list of InterestItem objects from SAX parse events. startElement clears the shared text
 * buffer and opens a new item on "item" or a new opening-hours list on "openingTimes". characters
 * collects text into the buffer. endElement copies that text into the current item according to
 * the closing tag, and on "item" appends the item to the result. Because item and openingHoursList
 * carry over between callbacks, item fields must sit inside an item and "opening" inside
 * "openingTimes". Read the result with getInterestItemList once parsing is done.
 */
package no.priteria.cl.handler;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.priteria.cl.model.InterestItem;
import no.priteria.cl.model.OpeningHour;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InterestItemHandler extends DefaultHandler
{
	private static final String TAG = InterestItemHandler.class.getName();

	private List<InterestItem> interestItemList;
	private List<OpeningHour> openingHoursList;
	/**
	 * Cleared at every start tag, so at a leaf's end tag it holds only that element's text.
	 */
	private StringBuffer buffer = new StringBuffer();
	private InterestItem item;

	public InterestItemHandler()
	{
		interestItemList = new ArrayList<InterestItem>();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{
		buffer.setLength(0);
		if (localName.equals("item"))
		{
			// The shortname attribute becomes the constructor argument; if the attribute is
			// absent, getValue returns null.
			item = new InterestItem(atts.getValue("shortname"));
		}
		else if (localName.equals("openingTimes"))
		{
			openingHoursList = new ArrayList<OpeningHour>();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		if (localName.equals("item"))
		{
			interestItemList.add(item);
		}
		else if (localName.equals("localizedName"))
		{
			item.setNameLocalized(buffer.toString());
		}
		else if (localName.equals("type"))
		{
			item.setType(buffer.toString());
		}
		else if (localName.equals("segmentIndex"))
		{
			item.setSegmentetControlIndex(stringToInteger(buffer
					.toString()));
		}
		else if (localName.equals("openingTimes"))
		{
			item.setOpeningHourList(openingHoursList);
		}
		else if (localName.equals("notificationOn"))
		{
			// Unlike stringToInteger, this parses the text untrimmed, so empty text or surrounding
			// whitespace throws NumberFormatException.
			item.setNotificationOn(Integer.parseInt(buffer.toString()));
		}
		else if (localName.equals("opening"))
		{
			// For example, "10:00 - 18:00" splits into "10:00" and "18:00", which gives open 1000
			// and close 1800.
			String[] opnedArray = splitOpeningString(buffer.toString());
			if (opnedArray != null)
			{
				openingHoursList.add(getOpeningHours(opnedArray));
			}
			else
			{
				// The interest item is open a whole day
				if (buffer.toString().length() == 4)
				{
					// A four-character value with no dash, such as "0900", gives open 900 and a
					// null close, which is stored as 0. Other values without a valid pair are
					// dropped.
					opnedArray = new String[2];
					opnedArray[0] = buffer.toString();
					opnedArray[1] = null;
					openingHoursList.add(getOpeningHours(opnedArray));
				}

			}

		}
		else if (localName.equals("sortingorder"))
		{
			item.setSortIndex(stringToInteger(buffer.toString()));
		}
		else if (localName.equals("timeline"))
		{
			// container element, nothing to store
		}
		else if (localName.equals("level"))
		{
			item.setTimelineLevel(stringToInteger(buffer.toString()));
		}
		else if (localName.equals("iconPosition"))
		{
			item.setIconPosition(buffer.toString());
		}
		else if (localName.equals("location"))
		{
			item.setLocation(buffer.toString());
		}
		else if (localName.equals("desc"))
		{
			String htmlString = buffer.toString().trim();
			// The trimmed text is kept twice: appended to a fixed base as a URL, and as the raw
			// HTML string.
			item.setDescriptionUrl("http://app-host.example/app/"
					+ htmlString);
			item.setHtmlString(htmlString);
		}
		else if (localName.equals("iconname"))
		{
			item.setIconName(buffer.toString());
		}
		else if (localName.equals("showtitle"))
		{
			item.setShowTitle(buffer.toString());
		}
		else if (localName.equals("showdesc"))
		{
			item.setShowDesc(buffer.toString());
		}
		else if (localName.equals("direction"))
		{
			item.setShowDirection(buffer.toString());
		}
		else if (localName.equals("lastUpdated"))
		{
			// A date that cannot be parsed is stored as 0.
			long millisec = parseStringToTimestamp(buffer.toString());
			item.setLatestHtmlUpdate(millisec);

		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		this.buffer.append(ch, start, length);
	}

	public List<InterestItem> getInterestItemList()
	{
		return this.interestItemList;
	}

	/**
	 * Creates an OpeningHour from an open/close pair with the colons removed.
	 * 
	 * @param opnedArray
	 *            - open time at index 0 and close time at index 1; a null close time gives close 0.
	 * @return the opening hour
	 */
	private OpeningHour getOpeningHours(String[] opnedArray)
	{

		// "09:30" becomes "0930", which stringToInteger turns into 930.
		String open = opnedArray[0].replace(":", "");
		String closed = null;

		if (opnedArray[1] != null)
		{
			closed = opnedArray[1].replace(":", "");
		}

		OpeningHour openingHours = new OpeningHour();
		openingHours.setOpen(stringToInteger(open));
		openingHours.setClose(stringToInteger(closed));

		return openingHours;
	}

	/**
	 * Splits an opening string at the dash into open and close.
	 * 
	 * @param openingString
	 *            - String which contains open and close separated by a dash.
	 * @return the two parts, or null if the split does not give exactly two parts
	 */
	private String[] splitOpeningString(String openingString)
	{

		String trimString = openingString.trim();

		// Spaces around the dash are allowed. "10:00-12:00-14:00" gives three parts, and "10:00-"
		// gives one, because trailing empty strings are dropped, so both return null.
		String[] opnedArray = trimString.split("\\s*-\\s*");

		if (opnedArray.length != 2)
		{
			opnedArray = null;
		}

		return opnedArray;
	}

	private long parseStringToTimestamp(String dateString)
	{
		// Parses in the default time zone and locale; a new formatter is made on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		long millisec = 0;
		try
		{
			date = format.parse(dateString);
			millisec = date.getTime();

		}
		catch (ParseException pe)
		{
			Log.e(TAG, "Failed to parse date");
		}
		return millisec;
	}

	/**
	 * Null or blank input gives 0, and " 42 " gives 42. Non-numeric text throws
	 * NumberFormatException.
	 */
	private int stringToInteger(String str)
	{

		int result = 0;
		if (str != null)
		{

			str = str.trim();
			if (!str.equals(""))
			{
				result = Integer.parseInt(str);
			}
		}

		return result;
	}

}
