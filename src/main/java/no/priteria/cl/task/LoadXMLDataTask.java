/*
 * Parses interest items from XML into the database on a background thread. Back on the UI thread,
 * it offers to load the HTML pages when at least one item changed. The activity is held through a
 * WeakReference, so a closed screen is not kept alive until the task ends, and the dialog is
 * skipped if the activity is gone or finishing.
 */
package no.priteria.cl.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.priteria.cl.MainActivity;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.service.XmlParserService;
import no.priteria.cl.util.DialogUtil;

public class LoadXMLDataTask extends AsyncTask<Object, Void, List<InterestItem>> {
    private static final String TAG = LoadXMLDataTask.class.getName();

    private WeakReference<MainActivity> mainActivity;

    @Override
    protected List<InterestItem> doInBackground(Object... params) {
        // get() right after wrapping still returns the passed activity, because the params array
        // holds a strong reference during this call.
        mainActivity = new WeakReference<>((MainActivity) params[0]);
        return updateDatabaseWithXmlData(mainActivity.get());
    }

    @Override
    protected void onPostExecute(List<InterestItem> result) {
        // Asks about loading HTML only when at least one item changed and the screen is still
        // there. A null result after a failure and an empty list both show nothing.
        MainActivity activity = mainActivity.get();
        if(result != null && result.size() != 0 && activity != null && !activity.isFinishing()) {
            DialogUtil.getLoadHTMLAlertDialog(activity).show();
        }

    }

    /**
     * Returns the items the database update reports as changed, or null when parsing or updating
     * throws. The exception is logged only, and onPostExecute treats null like an empty list.
     */
    private List<InterestItem> updateDatabaseWithXmlData(Context context) {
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
}
