/*
 * Holds a name and a value that are set in the constructor; there are no setters.
 */
package elderex.support;

/**
 * One named value held by StackVariableStore
 *
 */
public class NameValueMapping {

	private String name;

	private Object value;

	public NameValueMapping(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public Object getValue() {
		return this.value;
	}
}
