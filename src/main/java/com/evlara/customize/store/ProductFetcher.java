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

    public ProductFetcher(Context context1, AdEventListener adeventlistener)
    {
        context = context1;
        listener = adeventlistener;
    }

    @Override
    public void onReport(String s)
    {
        try
        {
            JSONObject jsonobject = JsonUtils.parseObject(s);
            int i = JsonUtils.optInt(jsonobject, "", -1);
            if (i == 0)
            {
                ArrayList arraylist = AdMapper.parseCampaigns(jsonobject);
                if (listener != null)
                {
                    listener.onAdsLoaded(arraylist);
                    if (arraylist != null && !arraylist.isEmpty())
                    {
                        AdCampaign adcampaign = (AdCampaign)arraylist.get(0);
                        String s1 = adcampaign.getAppKey();
                        String s2 = adcampaign.getPlacementId();
                        CampaignHandler.getInstance(context).trackEvents(arraylist, s1, s2);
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

    public void fetchPage(int i, int j, int k)
    {
        try
        {
            if (!loading)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("adtype", String.valueOf(2803));
                hashmap.put("category", String.valueOf(i));
                hashmap.put("limit", String.valueOf(j));
                hashmap.put("page", String.valueOf(k));
                (new ReportTask(context, this, hashmap)).execute(new Void[0]);
                return;
            }
        }
        catch (Exception exception) { }
    }
}
