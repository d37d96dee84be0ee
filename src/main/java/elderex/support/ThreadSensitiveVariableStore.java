package elderex.support;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This class enables storage and retrieval of values in a way that
 * keeps a separate backing store for each thread
 * 
 *
 */
public class ThreadSensitiveVariableStore extends AbstractVariableStore {
    /**
     * Stateful data store for maintaining thread-local stores 
     */
    private ConcurrentHashMap<Long, VariableStore> dataStore;
    
    /**
     * Build an instance
     */
    public ThreadSensitiveVariableStore() {
    	
    	super();
    	// Keyed by thread id. Entries are never removed, so a thread's store stays after that
    	// thread ends.
    	this.dataStore = new ConcurrentHashMap<Long, VariableStore>();
    }
    
	public boolean putValue(String name, Object val) {
		this.createStoreForThread();
		// Creating the store first makes sure the get below never returns null.
		return this.dataStore.get(Thread.currentThread().getId()).putValue(name, val);
	}



	/**
	 * For each newly created thread not already existing in the 
	 * dataStore hash map, here we create a new StackVariableStore and store it
	 * with the current thread's id as its key
	 */
	private void createStoreForThread() {
		
		if (this.dataStore.containsKey(Thread.currentThread().getId()) == false) {
			this.dataStore.put(Thread.currentThread().getId(), new StackVariableStore());
		}
	}



	public Object getValue(String name) {
		// if this store doesn't exist, then don't create it,
		// since we're about to try to retrieve data that
		// doesn't exist in it anyway.  This is somewhat
		// different from putValue()
		Object result;
		// A thread that has never stored anything gets null, and no store is created for it.
		if (this.dataStore.containsKey(Thread.currentThread().getId()) == false) {
			result = null;
		}
		// if the backing store for this thread does exist
		else {

			result = this.dataStore.get(Thread.currentThread().getId()).getValue(name);
		}
		
		return result;
	}

	public void addMethodMarker() {

		this.createStoreForThread();
		this.dataStore.get(Thread.currentThread().getId()).addMethodMarker();
	}

	public void removeMethodAssociations() {

		// Creates a store even when nothing was stored, so calling remove on a new thread leaves
		// an empty store.
		this.createStoreForThread();
		this.dataStore.get(Thread.currentThread().getId()).removeMethodAssociations();
	}
}
