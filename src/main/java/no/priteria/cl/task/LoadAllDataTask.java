/*
 * Runs the full startup load on a background thread: it parses interest items from XML into the
 * database, then refreshes or removes each item's cached HTML page according to its flag, then
 * refreshes the interest items through the data service. The HTML step reads back the rows the XML
 * step wrote, so the order of the three calls matters. doInBackground stores the activity and
 * listener in fields, because onPostExecute runs later on the UI thread and needs them. That
 * callback notifies the listener first, then shows a failure dialog if no items exist. Otherwise
 * it either starts the intent from IntentUtil.exitApplication on a low-memory device or updates
 * the timeline.
 */
package no.priteria.cl.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import no.priteria.cl.MainActivity;
import no.priteria.cl.listener.PrepareApplicationTaskListener;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.service.HtmlToStringService;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.service.XmlParserService;
import no.priteria.cl.type.UpdateOnNextCache;
import no.priteria.cl.util.DeviceMemoryUtil;
import no.priteria.cl.util.DialogUtil;
import no.priteria.cl.util.IntentUtil;
import no.priteria.cl.util.TimelineUtil;

/**
 * Task that loads all data needed to start the application
 */
public class LoadAllDataTask extends AsyncTask<Object, Object, Object> {
    private static final String TAG = LoadAllDataTask.class.getName();

    private MainActivity mainActivity;
    private PrepareApplicationTaskListener prepareApplicationTaskListener;

    @Override
    protected Object doInBackground(Object... params) {
        // Callers must pass the activity at index 0 and the listener at index 1; the wrong order
        // or a short array throws here and nothing is loaded.
        mainActivity = (MainActivity) params[0];
        prepareApplicationTaskListener = (PrepareApplicationTaskListener) params[1];

        // The list of updated items this returns is not used by this task.
        updateDatabaseWithXmlData(mainActivity);
        updateDatabaseWithHtmlData(mainActivity);
        InterestItemsDataService.getInstance(mainActivity).updateInterestItems();

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        prepareApplicationTaskListener.onTaskFinished();
        super.onPostExecute(result);

        // An empty item list after all three steps is treated as a failed load, whether the XML
        // step threw or simply produced nothing.
        if (DatabaseService.getInstance(mainActivity.getApplicationContext()).getInterestItemsDataSmall().size() == 0) {
            DialogUtil.getLoadDataFailedAlertDialog(mainActivity).show();
        } else {
            if (DeviceMemoryUtil.isLowMemoryDevice(mainActivity)) {
                mainActivity.startActivity(IntentUtil.exitApplication(mainActivity));
            } else {
                TimelineUtil.updateTimeline();
            }
        }
    }

    /**
     * Gets its result from the database update of the parsed items, or returns null if parsing or
     * updating throws; the exception is only logged, so the HTML step still runs on whatever rows
     * already exist.
     */
    protected List<InterestItem> updateDatabaseWithXmlData(Context context) {
        List<InterestItem> items = new ArrayList<>();
        List<InterestItem> updatedItems = null;

        try {
            items = XmlParserService.parseInterestItems(context);
            updatedItems = DatabaseService.getInstance(context).updateDatabase(items);
        } catch (Exception e) {
            Log.e(TAG, "Could not update database with xml data!", e);
        }
        return updatedItems;

    }

    protected void updateDatabaseWithHtmlData(Context context) {
        List<InterestItem> items = DatabaseService.getInstance(context).getInterestItemsDataSmall();

        // A null flag fails both checks below, so such an item keeps its cache as is, the same as
        // DO_NOTHING.
        for (InterestItem item : items) {
            if (UpdateOnNextCache.UPDATE.equals(item.getUpdateWithNextCache())) {
                String htmlBase64 = HtmlToStringService.getHtmlBase64(item.getDescriptionUrl());
                // A null download result leaves any cached page unchanged instead of blanking it.
                if (htmlBase64 != null) {
                    DatabaseService.getInstance(context).updateHtmlCache(item.getId(), htmlBase64);
                }
            }
            if (item.getUpdateWithNextCache() != null && item.getUpdateWithNextCache().equals(UpdateOnNextCache.DELETE)) {
                DatabaseService.getInstance(context).deleteHtmlCache(item.getId());
            }
        }
    }
}
