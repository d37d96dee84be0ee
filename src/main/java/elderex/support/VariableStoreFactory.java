package elderex.support;

/**
 * This factory class provides a single point for all
 * users to get an appropriate VariableStore instance
 * 
 *
 */
public class VariableStoreFactory {

	/**
	 * Holds the single instance that this factory exposes
	 */
	private static VariableStore instance;
	
	/**
	 * This is the synchronized accessor for the one-and-only
	 * instance that is managed by this class
	 * 
	 * @return	the shared ThreadSensitiveVariableStore instance
	 */
	public static synchronized VariableStore get() {
		
		// Lazy creation under the class lock makes every caller share one
		// ThreadSensitiveVariableStore, which keeps values separate per thread.
		if (VariableStoreFactory.instance == null) {
			VariableStoreFactory.instance = new ThreadSensitiveVariableStore();
		}
		
		return VariableStoreFactory.instance;
	}
}
