// Stand-in for Espresso's idling resource (com.android.support.test.espresso:espresso-idling-resource,
// not the real library; that version is not served): a named counter that is idle at zero.
package android.support.test.espresso.idling;

import java.util.concurrent.atomic.AtomicInteger;

public final class CountingIdlingResource {

    private final String name;
    private final AtomicInteger counter = new AtomicInteger(0);

    public CountingIdlingResource(String resourceName) {
        if (resourceName == null || resourceName.isEmpty()) {
            throw new IllegalArgumentException("resourceName must not be empty");
        }
        this.name = resourceName;
    }

    public void increment() {
        counter.getAndIncrement();
    }

    public void decrement() {
        if (counter.decrementAndGet() < 0) {
            throw new IllegalStateException("Counter has been corrupted: " + name);
        }
    }

    public boolean isIdleNow() {
        return counter.get() == 0;
    }
}
