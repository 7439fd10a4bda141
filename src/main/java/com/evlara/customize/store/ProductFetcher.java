/*
 * Requests one page of store campaigns from the server and turns the reply into AdCampaign objects
 * for an AdEventListener. fetchPage puts adtype, category, limit and page into a map and starts a
 * ReportTask, with this object as its ReportCallback. onReport parses the response string, hands
 * the campaigns to the listener and starts event tracking for them.
 */
package com.evlara.customize.store;

import android.content.Context;

import com.evlara.customize.AdError;
import com.evlara.customize.core.util.text.JsonUtils;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.engine.AdMapper;
import com.evlara.customize.engine.CampaignHandler;
import com.evlara.customize.engine.ErrorReporter;
import com.evlara.customize.a.report.ReportCallback;
import com.evlara.customize.a.report.ReportTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProductFetcher
    implements ReportCallback
{

    Context context;
    AdEventListener listener;
    boolean loading;

    public ProductFetcher(Context context, AdEventListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReport(String response)
    {
        try
        {
            JSONObject jsonobject = JsonUtils.parseObject(response);
            // A status of 0 means success. Any other value is passed to ErrorReporter and reaches
            // the listener as AdError.INTERNAL_ERROR.
            int i = JsonUtils.optInt(jsonobject, "", -1);
            if (i == 0)
            {
                ArrayList arraylist = AdMapper.parseCampaigns(jsonobject);
                if (listener != null)
                {
                    listener.onAdsLoaded(arraylist);
                    // Tracking needs an app key and a placement ID, both taken from the first
                    // campaign, so it is skipped for an empty list.
                    if (arraylist != null && !arraylist.isEmpty())
                    {
                        AdCampaign adcampaign = (AdCampaign)arraylist.get(0);
                        CampaignHandler.getInstance(context).trackEvents(arraylist, adcampaign.getAppKey(), adcampaign.getPlacementId());
                    }
                }
            } else
            {
                ErrorReporter.reportServerError(i);
                if (listener != null)
                {
                    listener.onError(AdError.INTERNAL_ERROR);
                }
            }
        }
        catch (Exception exception)
        {
            // A parse failure, or an exception thrown from the listener callbacks above, also
            // reaches the listener as INTERNAL_ERROR.
            if (listener != null)
            {
                listener.onError(AdError.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void onStart()
    {
    }

    /**
     * Numbers are sent as strings. Exceptions while building or starting the task are swallowed,
     * so in that case the listener gets no callback.
     */
    public void fetchPage(int category, int limit, int page)
    {
        try
        {
            if (!loading)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("adtype", String.valueOf(2803));
                hashmap.put("category", String.valueOf(category));
                hashmap.put("limit", String.valueOf(limit));
                hashmap.put("page", String.valueOf(page));
                (new ReportTask(context, this, hashmap)).execute();
                return;
            }
        }
        catch (Exception exception) { }
    }
}
