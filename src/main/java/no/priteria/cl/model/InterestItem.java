/*
 * Mutable, serializable record of one point of interest: display names, icon and location,
 * notification state, sort and segment placement, cached description HTML and opening hours.
 * Equality rests on the unlocalized name, which only the one-argument constructor sets because no
 * setter exists for it. update merges a freshly loaded copy into an existing instance and marks it
 * for cache refresh when the copy carries newer HTML.
 */
package no.priteria.cl.model;

import java.io.Serializable;
import java.util.List;

import no.priteria.cl.type.DatabaseOperation;
import no.priteria.cl.type.UpdateOnNextCache;

public class InterestItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String iconName;

    private String location;

    private String nameLocalized;

    private String name;

    private int notificationOn;

    private int segmentetControlIndex;

    private int sortIndex;

    private String descriptionUrl;

    private String type;

    /**
     * Timestamp of the newest description HTML known; update only ever raises it.
     */
    private long latestHtmlUpdate;
    
    /**
     * Set to UPDATE by update when newer HTML arrives; update never clears it, so resetting it is
     * up to the caller.
     */
    private UpdateOnNextCache updateWithNextCache;

    private long notificationSetTo;
    
    private String htmlString;
    
    private DatabaseOperation databaseOperation;
    
    /**
     * Replaced wholesale by update; null until set.
     */
    private List<OpeningHour> openingHourList;
    
    private String showTitle;
    
    private String showDesc;
    
    private String showDirection;
    
    private String iconPosition;
    
    private int timelineLevel;

    /**
     * Leaves every other field at its default (null or 0), which is enough for equals since equals
     * compares only name.
     */
    public InterestItem(String name) {
        super();
        this.name = name;
    }

    /**
     * Does not set name, so an item built this way equals only itself.
     */
    public InterestItem(String iconName, String nameLocalized, String location) {
        this.iconName = iconName;
        this.nameLocalized = nameLocalized;
        this.location = location;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNameLocalized() {
        return nameLocalized;
    }

    public void setNameLocalized(String nameLocalized) {
        this.nameLocalized = nameLocalized;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationOn() {
        return notificationOn;
    }

    public void setNotificationOn(int notificationOn) {
        this.notificationOn = notificationOn;
    }

    public int getSegmentetControlIndex() {
        return segmentetControlIndex;
    }

    public void setSegmentetControlIndex(int segmentetControlIndex) {
        this.segmentetControlIndex = segmentetControlIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public UpdateOnNextCache getUpdateWithNextCache() {
        return updateWithNextCache;
    }

    public void setUpdateWithNextCache(UpdateOnNextCache updateWithNextCache) {
        this.updateWithNextCache = updateWithNextCache;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getLatestHtmlUpdate() {
        return latestHtmlUpdate;
    }

    public void setLatestHtmlUpdate(long latestHtmlUpdate) {
        this.latestHtmlUpdate = latestHtmlUpdate;
    }

    public long getNotificationSetTo() {
        return notificationSetTo;
    }

    public void setNotificationSetTo(long notificationSetTo) {
        this.notificationSetTo = notificationSetTo;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public String getHtmlString() {
        return htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    public String getName() {
        return name;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }

    public String getShowDirection() {
        return showDirection;
    }

    public void setShowDirection(String showDirection) {
        this.showDirection = showDirection;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public List<OpeningHour> getOpeningHourList() {
        return openingHourList;
    }

    public void setOpeningHourList(List<OpeningHour> openingHourList) {
        this.openingHourList = openingHourList;
    }

    public DatabaseOperation getDatabaseOperation() {
        return databaseOperation;
    }

    public void setDatabaseOperation(DatabaseOperation databaseOperation) {
        this.databaseOperation = databaseOperation;
    }

    /**
     * Two distinct instances are equal only when both have a non-null name and the names match,
     * e.g. two items named "Spa" are equal while two unnamed items are not.
     */
    @Override
    public boolean equals(final Object obj) {
        final boolean isEqual;
        if (this == obj) {
            isEqual = true;
        } else {
            final InterestItem interest = (InterestItem) obj;
            final String otherName = interest.getName();
            isEqual = name != null && otherName != null && name.equals(otherName);
        }
        return isEqual;
    }

    /**
     * Returns Object's identity hash, not a value derived from name.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    /**
     * Copies the display, placement and opening-hour fields from itemUpdated but keeps this item's
     * id, name, notificationSetTo, htmlString and databaseOperation, so local notification and
     * cached HTML state survive a refresh. The opening-hour list is taken by reference, not
     * copied.
     */
    public void update(final InterestItem itemUpdated) {
        this.segmentetControlIndex = itemUpdated.getSegmentetControlIndex();
        this.sortIndex = itemUpdated.getSortIndex();
        this.type = itemUpdated.getType();
        this.iconName = itemUpdated.getIconName();
        this.location = itemUpdated.getLocation();
        this.notificationOn = itemUpdated.getNotificationOn();
        this.descriptionUrl = itemUpdated.getDescriptionUrl();
        this.nameLocalized = itemUpdated.getNameLocalized();
        this.showDesc = itemUpdated.getShowDesc();
        this.showDirection = itemUpdated.getShowDirection();
        this.showTitle = itemUpdated.getShowTitle();
        this.timelineLevel = itemUpdated.getTimelineLevel();
        this.iconPosition = itemUpdated.getIconPosition();
        this.openingHourList = itemUpdated.getOpeningHourList();
        // Strictly greater check: with 100 stored and 150 incoming, the item is flagged UPDATE and
        // latestHtmlUpdate becomes 150; an incoming 100 or 90 leaves both fields as they were.
        if (itemUpdated.getLatestHtmlUpdate() > this.latestHtmlUpdate) {
            this.updateWithNextCache = UpdateOnNextCache.UPDATE;
            this.latestHtmlUpdate = itemUpdated.getLatestHtmlUpdate();     
        }
    }

    public int getTimelineLevel() {
        return timelineLevel;
    }

    public void setTimelineLevel(int timelineLevel) {
        this.timelineLevel = timelineLevel;
    }

    public String getIconPosition() {
        return iconPosition;
    }

    public void setIconPosition(String iconPosition) {
        this.iconPosition = iconPosition;
    }

}
