/*
 * Supplies RealTimeLocationHelper instances. Each get() builds a new helper with its no-argument
 * constructor and passes it through the held members injector, which fills its injected fields
 * before it is returned. The static create() is shorthand for the constructor.
 */
package io.cens.android.app.core2.models;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RealTimeLocationHelper_Factory implements Factory<RealTimeLocationHelper> {
  private final MembersInjector<RealTimeLocationHelper> realTimeLocationHelperMembersInjector;

  public RealTimeLocationHelper_Factory(MembersInjector<RealTimeLocationHelper> realTimeLocationHelperMembersInjector) {  
    assert realTimeLocationHelperMembersInjector != null;
    this.realTimeLocationHelperMembersInjector = realTimeLocationHelperMembersInjector;
  }

  @Override
  public RealTimeLocationHelper get() {  
    return MembersInjectors.injectMembers(realTimeLocationHelperMembersInjector, new RealTimeLocationHelper());
  }

  public static Factory<RealTimeLocationHelper> create(MembersInjector<RealTimeLocationHelper> realTimeLocationHelperMembersInjector) {  
    return new RealTimeLocationHelper_Factory(realTimeLocationHelperMembersInjector);
  }
}
