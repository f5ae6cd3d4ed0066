/*
 * Supplies the InputMethodManager: on each get, it pulls a Context from the injected provider and
 * passes it to AppModule.provideInputMethodManager. A null system-service lookup becomes a
 * NullPointerException with a fixed message.
 */
package io.cens.android.app.modules;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InputMethodManagerFactory implements Factory<InputMethodManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  private InputMethodManagerFactory(AppModule module, Provider<Context> contextProvider) {
    // These asserts check the constructor arguments only when the runtime has assertions enabled;
    // otherwise a null provider fails later, inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InputMethodManager get() {
    return Preconditions.checkNotNull(
        module.provideInputMethodManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputMethodManager> create(
      AppModule module, Provider<Context> contextProvider) {
    return new InputMethodManagerFactory(module, contextProvider);
  }
}
