/*
 * Runs Box through the agent. It checks that constructor preconditions, postconditions and
 * per-parameter LeoArgCheck tags are enforced. Contract failures raise ContractError and argument
 * failures raise IllegalArgumentException.
 */
package elderex.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import elderex.support.ContractError;
import elderex.support.LeoArgCheck;
import elderex.support.LeoPost;
import elderex.support.LeoPre;

/** Constructor contracts and argument checks. */
public class ConstructorsAndArgumentsIT {

	public static class Box {
		public int size;

		@LeoPre("size > 0")
		@LeoPost("this.size == size")
		public Box(@LeoArgCheck("size < 100") int size) { this.size = size; }

		/**
		 * This constructor delegates to Box(size + error + 1), so its postcondition holds only
		 * when error is -1. Box(3, -1) gives size 3; Box(3, 0) gives size 4.
		 */
		@LeoPost("this.size == size")
		public Box(int size, int error) { this(size + error + 1); }

		public void put(@LeoArgCheck("n > 0 || n == -1") int n, @LeoArgCheck("s != null") String s) { }
	}

	@Test
	public void constructorConditionsNameTheParameters() {
		assertEquals(3, new Box(3).size);
		// 0 breaks size > 0. 500 passes the precondition but breaks the argument check size < 100.
		assertEquals("Wrong precondition", assertThrows(ContractError.class, () -> new Box(0)).getMessage());
		assertEquals("Illegal argument",
				assertThrows(IllegalArgumentException.class, () -> new Box(500)).getMessage());
		new Box(3, -1);
		assertEquals("Wrong postcondition", assertThrows(ContractError.class, () -> new Box(3, 0)).getMessage());
	}

	@Test
	public void eachArgumentCheckKeepsItsOwnMeaning() {
		Box box = new Box(1);
		box.put(5, "x");
		box.put(-1, "x");
		assertThrows(IllegalArgumentException.class, () -> box.put(5, null));
		assertThrows(IllegalArgumentException.class, () -> box.put(0, "x"));
	}
}
