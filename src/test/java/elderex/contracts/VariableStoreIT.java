/*
 * Tests the stores directly: scoping in StackVariableStore, and that ThreadSensitiveVariableStore
 * keeps each thread's values apart when many threads use new stores at once.
 */
package elderex.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import elderex.support.StackVariableStore;
import elderex.support.VariableStore;
import elderex.support.ThreadSensitiveVariableStore;

/** The store behind _store. */
public class VariableStoreIT {

	@Test
	public void scopesHideAndDropTheirValues() {
		StackVariableStore store = new StackVariableStore();
		store.addMethodMarker();
		store.putValue("k", 1);
		// A new marker opens a scope in which the outer k is hidden. Removing that scope drops 2
		// and makes 1 visible again.
		store.addMethodMarker();
		assertNull(store.getValue("k"));
		store.putValue("k", 2);
		assertEquals(2, store.getInt("k"));
		store.removeMethodAssociations();
		assertEquals(1, store.getInt("k"));
	}

	/** a lost store shows in few threads, so 200 threads go together through many new stores */
	@Test
	public void threadsStartedTogetherKeepTheirValues() throws InterruptedException {
		VariableStore[] stores = new VariableStore[2000];
		for (int i = 0; i < stores.length; i++)
			stores[i] = new ThreadSensitiveVariableStore();
		// The latch holds every thread until all are started, so they begin using the new stores
		// together.
		CountDownLatch start = new CountDownLatch(1);
		AtomicInteger failures = new AtomicInteger();
		Thread[] threads = new Thread[200];
		for (int i = 0; i < threads.length; i++) {
			int value = i;
			threads[i] = new Thread(() -> {
				try {
					start.await();
				} catch (InterruptedException e) {
					return;
				}
				for (VariableStore store : stores) {
					try {
						store.addMethodMarker();
						store.putValue("k", value);
						// Each thread writes its own index. Reading any other value counts as a
						// failure, and so does any exception.
						if (store.getInt("k") != value)
							failures.incrementAndGet();
						store.removeMethodAssociations();
					} catch (RuntimeException e) {
						failures.incrementAndGet();
					}
				}
			});
			threads[i].start();
		}
		start.countDown();
		for (Thread thread : threads)
			thread.join();
		assertEquals(0, failures.get());
	}
}
