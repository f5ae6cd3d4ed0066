/*
 * Lets a view supply an RxLifecycle transformer binding streams to it.
 */
package io.cens.android.app.core2.hooks.views;

import com.trello.rxlifecycle.LifecycleTransformer;

public interface IRxLifecycleView {
    <T> LifecycleTransformer<T> bindToLifecycle();
}
