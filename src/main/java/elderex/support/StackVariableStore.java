package elderex.support;

import java.util.Stack;

/**
 * This class stores temporary-value data in support of expression 
 * evaluations.  It is used in the same-thread
 * scenario as a backing store in conjunction with 
 * ThreadSensitiveVariableStore.
 * 
 *
 */
public class StackVariableStore extends AbstractVariableStore {

    /**
     * Temporary value storage mechanism
     */
    private Stack<NameValueMapping> dataStore;
    
    /**
     * Text to be used as a marker indicating a method-activation scope
     */
    private static final String SEPARATION_LINE_MARKER = "--SeparationLine--";
    
    /**
     * Build a new instance
     */
    public StackVariableStore() {
    	
    	this.dataStore = new Stack<NameValueMapping>();	
    }

	/**
	 * Always pushes and never replaces, so a repeated name shadows the earlier entry until its
	 * scope is removed. Always returns true.
	 */
	public boolean putValue(String name, Object val) {
		// create new NameValueMapping for this data
		NameValueMapping nvm = new NameValueMapping(name, val);
		
		// put this newly created NameValueMapping on the top
		// of the stack
		this.dataStore.push(nvm);
		
		return true;
	}

	public void addMethodMarker() {
		
		// Always pushes, so each checked call has a scope of its own, which its removal clears.
		this.dataStore.push(new NameValueMapping(StackVariableStore.SEPARATION_LINE_MARKER, null));
	}
	

	public Object getValue(String name) {

		Object result = null;
		
		// iterate from the top of the stack downward looking for the
		// first entry matching the name parameter
		for (int i = this.dataStore.size() - 1; i >= 0; i--) {
			// see if each NameValueMapping stored is the one we're looking for
			NameValueMapping nvm = this.dataStore.get(i);
			
			// if we've gotten to the marker column
			if (nvm.getName().equals(StackVariableStore.SEPARATION_LINE_MARKER)) {
				// Lookup never crosses a marker, so a name stored only in an outer scope returns
				// null here.
				break;
			}
			
			if (nvm.getName().equals(name)) {
				// so we can return instantly when we find it
				result = nvm.getValue();
				break;
			}
		}
		
		return result;
	}

	/**
	 * Pops down to and including the nearest marker; with no marker it empties the whole stack.
	 */
	public void removeMethodAssociations() {
		// iterate over the stack and remove elements until we reach
		// the SEPARATION_LINE_MARKER
		while (this.dataStore.isEmpty() == false) {
			NameValueMapping nvm = this.dataStore.peek();
			// remove the top of the stack whether we're at the marker or not
			this.dataStore.pop();
			
			if (nvm.getName().equals(StackVariableStore.SEPARATION_LINE_MARKER)) {
				// just removed marker column, so we can exit
				break;
			}
			
			// otherwise we'll go around again
		}
	}
}
