/*
 * Boxes each primitive into its wrapper and passes it to the subclass's putValue(String, Object);
 * typed reads cast getValue's result back to that wrapper, so subclasses only supply Object
 * storage, lookup and scoping.
 */
package elderex.support;

/**
 * Takes care of straight-forward responsibilities of any 
 * VariableStore implementation
 * 
 *
 */
public abstract class AbstractVariableStore implements VariableStore {

	public boolean putValue(String name, int val) {
		return this.putValue(name, Integer.valueOf(val));
	}

	public boolean putValue(String name, double val) {
		return this.putValue(name, Double.valueOf(val));
	}

	public boolean putValue(String name, long val) {
		return this.putValue(name, Long.valueOf(val));
	}

	public boolean putValue(String name, byte val) {
		return this.putValue(name, Byte.valueOf(val));
	}

	public int getInt(String name) {
		// A value put as long 5 and read here fails the cast; an absent name yields null, and
		// unboxing that throws NullPointerException.
		return ((Integer)this.getValue(name)).intValue();
	}

	public double getDouble(String name) {
		return ((Double)this.getValue(name)).doubleValue();
	}

	public long getLong(String name) {
		return ((Long)this.getValue(name)).longValue();
	}

	public byte getByte(String name) {
		return ((Byte)this.getValue(name)).byteValue();
	}
}
