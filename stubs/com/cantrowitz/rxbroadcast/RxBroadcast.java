// Stand-in for RxBroadcast (com.cantrowitz:rxbroadcast, not the real library): broadcasts that match a
// filter as an RxJava 1 Observable. The receiver is registered on subscribe and unregistered on
// unsubscribe.
package com.cantrowitz.rxbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class RxBroadcast {

    private RxBroadcast() {
    }

    public static Observable<Intent> fromBroadcast(final Context context, final IntentFilter filter) {
        return Observable.create(subscriber -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(intent);
                    }
                }
            };
            context.registerReceiver(receiver, filter);
            subscriber.add(Subscriptions.create(() -> context.unregisterReceiver(receiver)));
        });
    }
}
