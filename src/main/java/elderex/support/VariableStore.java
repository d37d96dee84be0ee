package elderex.support;

/**
 * Intended to support the storage of target data to be retrieved
 * at contract-verification time
 * 
 *
 */
public interface VariableStore {

	/* Write methods */
	
	/**
	 * Add the passed in name and value to the store
	 * 
	 * @param name
	 * @param val
	 * 
	 * @return	true if the operation was successful
	 */
	public boolean putValue(String name, Object val);
	
	/**
	 * Add the passed in name and value to the store
	 * 
	 * @param name
	 * @param val
	 * 
	 * @return	true if the operation was successful
	 */
	public boolean putValue(String name, int val);
	
	
	/**
	 * Add the passed in name and value to the store
	 * 
	 * @param name
	 * @param val
	 * 
	 * @return	true if the operation was successful
	 */
	public boolean putValue(String name, double val);
	
	
	/**
	 * Add the passed in name and value to the store
	 * 
	 * @param name
	 * @param val
	 * 
	 * @return	true if the operation was successful
	 */
	public boolean putValue(String name, long val);
	
	
	/**
	 * Add the passed in name and value to the store
	 * 
	 * @param name
	 * @param val
	 * 
	 * @return	true if the operation was successful
	 */
	public boolean putValue(String name, byte val);
	
	
	/* Read methods */
	
	/**
	 * Retrieve the value associated with the passed in name
	 * 
	 * @param name
	 */
	public Object getValue(String name);
	

	/**
	 * Retrieve the value associated with the passed in name
	 * 
	 * @param name
	 */
	public int getInt(String name);
	

	/**
	 * Retrieve the value associated with the passed in name
	 * 
	 * @param name
	 */
	public double getDouble(String name);
	

	/**
	 * Retrieve the value associated with the passed in name
	 * 
	 * @param name
	 */
	public long getLong(String name);
	

	/**
	 * Retrieve the value associated with the passed in name
	 * 
	 * @param name
	 */
	public byte getByte(String name);
	
	
	/**
	 * Marks the beginning of a new method scope for the
	 * data persisted in this VariableStore
	 */
	public void addMethodMarker();
	
	/**
	 * Removes the data persisted in this VariableStore
	 * that were associated with the most recent
	 * method scope
	 */
	public void removeMethodAssociations();
	
}
