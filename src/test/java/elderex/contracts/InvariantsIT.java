package elderex.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import elderex.support.ContractError;
import elderex.support.LeoInvariant;
import elderex.support.LeoPre;

/** Class invariants chained to the superclass's and the interfaces'. */
public class InvariantsIT {

	@LeoInvariant("z != 99")
	public interface Tagged { }

	@LeoInvariant("x >= 0")
	public static class Base {
		public int x;
		public void setX(int v) { x = v; }
	}

	@LeoInvariant("y < 10")
	public static class Sub extends Base implements Tagged {
		public int y;
		public int z;
		public void setY(int v) { y = v; }
		public void setZ(int v) { z = v; }
	}

	/** its invariant fails until its own constructor has run */
	@LeoInvariant("name != null")
	public static class Named extends Base {
		public String name = "set";
	}

	@LeoInvariant("x >= 0")
	public static abstract class Shape {
		public int x;
		@LeoPre("v > 0")
		public abstract void scale(int v);
		public native void free();
		public void setX(int v) { x = v; }
	}

	public static class Square extends Shape {
		public void scale(int v) { }
	}

	/** the same pair, for a program that loads the superclass first */
	@LeoInvariant("x >= 0")
	public static class LoadedFirst {
		public int x;
		public void setX(int v) { x = v; }
	}

	@LeoInvariant("y < 10")
	public static class LoadedSecond extends LoadedFirst {
		public int y;
		public void setY(int v) { y = v; }
	}

	private static String broken(org.junit.function.ThrowingRunnable call) {
		return assertThrows(ContractError.class, call).getMessage();
	}

	// The calls are made on new objects inside the lambdas, so that no test method names a
	// fixture class in its signature: reflection on this class would load it before the test.
	@Test
	public void subclassLoadedFirstChecksBothInvariantsAndTheInterfaces() {
		assertEquals("", AgentIT.reported(() -> new Sub().setY(3)));
		assertEquals("Wrong class invariant", broken(() -> new Sub().setY(20)));
		assertEquals("Wrong class invariant", broken(() -> new Sub().setX(-1)));
		assertEquals("Wrong class invariant", broken(() -> new Sub().setZ(99)));
		new Named().setX(1);
	}

	@Test
	public void classWithMethodsWithoutBodyIsChecked() {
		assertEquals("", AgentIT.reported(() -> new Square().setX(1)));
		assertEquals("Wrong class invariant", broken(() -> new Square().setX(-1)));
	}

	@Test
	public void superclassLoadedFirstChecksBothInvariants() {
		new LoadedFirst().setX(1);
		new LoadedSecond().setY(3);
		assertEquals("Wrong class invariant", broken(() -> new LoadedSecond().setY(20)));
		assertEquals("Wrong class invariant", broken(() -> new LoadedSecond().setX(-1)));
	}
}
