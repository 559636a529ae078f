/*
 * Refreshes the cached HTML pages of interest items without re-reading the XML, then refreshes the
 * interest items, all on a background thread. It takes a Context at index 0 and a listener at
 * index 1, and keeps them in fields for onPostExecute on the UI thread. That callback tells the
 * listener the work is done. It then either starts the IntentUtil.exitApplication intent on a
 * low-memory device or updates the timeline. Unlike the full startup load, it makes no check for
 * an empty item list.
 */
package no.priteria.cl.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import no.priteria.cl.listener.PrepareApplicationTaskListener;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.service.HtmlToStringService;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.type.UpdateOnNextCache;
import no.priteria.cl.util.DeviceMemoryUtil;
import no.priteria.cl.util.IntentUtil;
import no.priteria.cl.util.TimelineUtil;

/**
 * Task that updates or deletes the cached Html pages of the interest items
 */
public class LoadHTMLDataTask extends AsyncTask<Object, Void, Void> {
    @SuppressWarnings("FieldCanBeLocal")
    private Context context;

    @SuppressWarnings("FieldCanBeLocal")
    private PrepareApplicationTaskListener prepareApplicationTaskListener;

    @Override
    protected Void doInBackground(Object... params) {
        context = (Context) params[0];
        prepareApplicationTaskListener = (PrepareApplicationTaskListener) params[1];

        // Runs before the interest item refresh, so that refresh sees the cache changes made here.
        updateDatabaseWithHtmlData(context);
        InterestItemsDataService.getInstance(context).updateInterestItems();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The listener is notified before the low-memory check, which may start the exit intent.
        prepareApplicationTaskListener.onTaskFinished();
        super.onPostExecute(result);

        if (DeviceMemoryUtil.isLowMemoryDevice(context)) {
            context.startActivity(IntentUtil.exitApplication(context));
        } else {
            TimelineUtil.updateTimeline();
        }
    }

    /**
     * For each item, the UPDATE flag downloads the description page as Base64 and stores it only
     * if a non-null string comes back. The DELETE flag removes the cached page. Any other value,
     * including null, leaves the item alone.
     */
    private void updateDatabaseWithHtmlData(Context context) {
        List<InterestItem> items = DatabaseService.getInstance(context).getInterestItemsDataSmall();

        for (InterestItem item : items) {
            if (UpdateOnNextCache.UPDATE.equals(item.getUpdateWithNextCache())) {
                String htmlBase64 = HtmlToStringService.getHtmlBase64(item.getDescriptionUrl());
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
