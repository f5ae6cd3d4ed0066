/*
 * Fills a PollockBrowser's URL and title from the extras of its launch Intent. A null intent, or
 * one without the URL extra, throws IllegalStateException before any field is set. The title is
 * assigned only when its extra is present, so a missing title leaves mTitle as it was.
 */
package io.cens.android.app.features.browser;

import android.content.Intent;

import pocketknife.internal.IntentBinding;

public class PollockBrowser$$IntentAdapter<T extends PollockBrowser> implements IntentBinding<T> {
    @Override public void bindExtras(T target, Intent intent) {
        if(intent == null) {
            throw new IllegalStateException("intent is null");
        }

        if(!intent.hasExtra("io.cens.android.app.intent.EXTRA_URL")) {
            throw new IllegalStateException("Required Extra with key 'io.cens.android.app.intent.EXTRA_URL' was not found for 'mUrl'.If this is not required add '@NotRequired' annotation.");
        }
        target.mUrl = intent.getStringExtra("io.cens.android.app.intent.EXTRA_URL");
        if(intent.hasExtra("io.cens.android.app.intent.EXTRA_TITLE")) {
            target.mTitle = intent.getStringExtra("io.cens.android.app.intent.EXTRA_TITLE");
        }
    }
}
