package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;

/**
 * attach binds the views and then calls start. detach calls stop and then unbinds. A subclass
 * must not use bound fields outside that window.
 */
public abstract class BaseIdentifyView
{
    private Unbinder binding;
    protected IAnalyticsTracker analytics;
    protected Context context;
    protected IdentifyPresenter identifyController;
    protected AppSharedPreferences preferences;
    protected View rootView;
    /**
     * Both start as empty strings rather than null.
     */
    public String stateLabel = "";
    public String statusText = "";

    public BaseIdentifyView(AppSharedPreferences appSharedPreferences, IdentifyPresenter identifyPresenter, IAnalyticsTracker iAnalyticsTracker, Context context)
    {
        this.preferences = appSharedPreferences;
        this.identifyController = identifyPresenter;
        this.analytics = iAnalyticsTracker;
        this.context = context;
    }

    /**
     * With this constructor, preferences stays null, so subclasses built this way must not read
     * it.
     */
    public BaseIdentifyView(IdentifyPresenter identifyPresenter, IAnalyticsTracker iAnalyticsTracker, Context context)
    {
        this.identifyController = identifyPresenter;
        this.analytics = iAnalyticsTracker;
        this.context = context;
    }

    public final void attach(View view)
    {
        this.rootView = view;
        // Binding happens before start, so start can already use the bound fields.
        this.binding = ButterKnife.bind(this, view);
        start();
    }

    public final void detach()
    {
        // stop runs while the views are still bound. Calling detach before attach fails on the
        // null binding.
        stop();
        this.binding.unbind();
    }

    public abstract void start();

    public abstract void stop();
}
