/*
 * Shows one location-sharing switch per group in a list and sends each toggle to the presenter,
 * which reports back through the LocationSharingView callbacks. onCreate builds the toolbar and
 * the list, then asks the presenter for the settings, and showSettings refills the adapter with
 * the result. Per-group spinners and switch states are changed through calls posted to the
 * RecyclerView, so they run on the UI thread after the current callback. While resumed, the screen
 * listens for connectivity changes and sets the adapter's enabled flag to match.
 */
package io.cens.android.app.features.locationsharing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import butterknife.BindView;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core.models.ConnectivityChangeEvent;
import io.cens.android.app.core.models.LocationSharing;
import io.cens.android.app.core.utils.ConnectivityChangeReceiver;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.locationsharing.adapter.LocationSharingAdapter;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSharingActivity extends ActivityBase
    implements
    CompoundButton.OnCheckedChangeListener,
    LocationSharingView {

  public static Intent createIntent(Context context) {
    return new Intent(context, LocationSharingActivity.class);
  }

  @BindView(R.id.recycler) RecyclerView mRecycler;
  @BindView(R.id.loading) ProgressBar mLoading;

  LocationSharingAdapter adapter;
  LocationSharingPresenter presenter;
  IAnalyticsTracker       analyticsTracker;
  ILocationObserver       locationObserver;
  AppSharedPreferences    preferences;

  private ConnectivityChangeReceiver connectivityReceiver;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_location_sharing);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getAppBar().setNavigationOnClickListener(view -> supportFinishAfterTransition());

    // Tint the navigation icon with the primary color
    Drawable back = android.support.v4.graphics.drawable.DrawableCompat.wrap(getAppBar().getNavigationIcon());
    android.support.v4.graphics.drawable.DrawableCompat.setTint(back, color(R.color.colorPrimary));
    getAppBar().setNavigationIcon(back);

    adapter = new LocationSharingAdapter(this);
    // onCheckedChanged casts each switch's tag to LocationSharing.Setting, so every switch the
    // adapter reports through this listener must carry that tag.
    adapter.onCheckedChangeListener = this;
    mRecycler.setAdapter(adapter);
    mRecycler.setLayoutManager(new LinearLayoutManager(this));
    mRecycler.addItemDecoration(new com.ftinc.kit.widget.DividerDecoration(this));

    // presenter is set only by injection through setupComponent, so it must already be set here or
    // this call throws a NullPointerException.
    presenter.loadSettings();
  }

  @Override protected void onResume() {
    super.onResume();
    // A fresh receiver is made on each resume and overwrites the field, so onPause must unregister
    // this same instance before the next resume.
    connectivityReceiver = new ConnectivityChangeReceiver();
    registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    EventBus.getDefault().register(this);
    handleUsage(preferences);
  }

  @Override protected void onPause() {
    // Unregisters both listeners that onResume registered, so no connectivity events reach the
    // adapter while the screen is paused.
    EventBus.getDefault().unregister(this);
    unregisterReceiver(connectivityReceiver);
    super.onPause();
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    LocationSharing.Setting setting = (LocationSharing.Setting) compoundButton.getTag();
    // The switch takes its new state at once through the adapter override, before the server
    // answers. The presenter later keeps that state, replaces it with the server's value, or
    // reverts it on error.
    mRecycler.post(() -> adapter.setSharingOverride(setting.groupId, b));
    presenter.updateSetting(setting.groupId, b);

    Map<String, Object> attrs = new HashMap<>();
    attrs.put("enabled", b);
    // Sent on every toggle, with the new state as the "enabled" attribute, without waiting for the
    // server result.
    analyticsTracker.sendEvent("Tapped Switch", "Location", "Share Location", null, null, attrs);
  }

  @Override protected void setupComponent(AppComponent appComponent) {
    appComponent.plusLocationSharing(new LocationSharingModule(this)).inject(this);
  }

  @Override protected IAnalyticsTracker getAnalyticsTracker() {
    return analyticsTracker;
  }

  @Override
  protected String getScreenName() {
    return "Location Settings";
  }

  @Override public final void showSettings(List<LocationSharing.Setting> settings) {
    adapter.clear();
    adapter.addAll(settings);
    adapter.notifyDataSetChanged();
  }

  @Override public final void startUpdating(String groupId) {
    mRecycler.post(() -> adapter.setLoading(groupId, true));
  }

  @Override public final void stopUpdating(String groupId) {
    mRecycler.post(() -> adapter.setLoading(groupId, false));
  }

  @Override public final void setSettingEnabled(String groupId, Boolean enabled) {
    mRecycler.post(() -> adapter.setSharingOverride(groupId, enabled));
  }

  @Override public final void forceSync() {
    locationObserver.forceSync();
  }

  @Override
  public void showLoading() {
    mLoading.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    mLoading.setVisibility(View.GONE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ConnectivityChangeEvent event) {
    // For example, losing the connection sets enabled to false and rebinds every row, and the next
    // event that reports a connection sets it back to true.
    adapter.enabled = event.hasConnection;
    adapter.notifyDataSetChanged();
  }
}
