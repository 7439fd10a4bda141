package com.evlara.customize.a.browser;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

final class UserAgentLoader implements Runnable {
    final Context context;

    UserAgentLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Class<?>[] params = {Context.class, WebView.class};
            // Builds WebSettings through its non-public (Context, WebView) constructor, passing a
            // null WebView, so no WebView is created.
            Constructor<?> constructor = WebSettings.class.getDeclaredConstructor(params);
            constructor.setAccessible(true);
            WebSettings settings = (WebSettings) constructor.newInstance(new Object[]{this.context, null});
            UserAgent.cachedAgent = settings.getUserAgentString();
            constructor.setAccessible(false);
        } catch (Exception e) {
            // If reflection fails, the platform's default agent is read; unlike a new WebView, that
            // works on the TaskRunner thread.
            UserAgent.cachedAgent = WebSettings.getDefaultUserAgent(this.context);
        }
        // The result is saved even when it is null, and later lookups read it back first.
        UserAgent.savePreference(this.context, "online_sp", "ua", UserAgent.cachedAgent);
    }
}
