/*
 * Starts the Intent given at construction, through the listener's context, on every click. Which
 * view was clicked makes no difference.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class StartActivityOnClickListener extends AbstractListener implements View.OnClickListener {    
    protected Intent intent;
    
    public StartActivityOnClickListener(Context context, Intent intent) {
        super(context);
        this.intent = intent;
    }
    
    @Override
    public void onClick(View arg0) {
        context.startActivity(intent);
    }
}
