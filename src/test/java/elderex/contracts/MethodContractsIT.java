/*
 * Exercises method contracts on small fixture classes. Preconditions throw before the body, and
 * postconditions are checked after it. Other tests cover values carried from pre to post through
 * _store, bare tags, parameters after two-slot types, and conditions chained to a superclass or
 * inherited unchanged. broken returns the message of the ContractError a call throws.
 */
package elderex.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import elderex.support.ContractError;
import elderex.support.LeoArgCheck;
import elderex.support.LeoPost;
import elderex.support.LeoPre;

/** Method preconditions and postconditions, run through the agent. */
public class MethodContractsIT {

	public static class Account {
		public int balance;

		@LeoPre("amount > 0")
		public void deposit(int amount) { balance += amount; }

		@LeoPre("amount > 0")
		public static int twice(int amount) { return 2 * amount; }

		@LeoPost("balance >= 0")
		public void withdraw(int amount) { balance -= amount; }

		/**
		 * The precondition stores balance under old, and the postcondition compares against it.
		 * add(2, 0) ends at old + 2 and passes; add(2, 1) ends at old + 3 and fails.
		 */
		@LeoPre("amount > 0 && _store.putValue(\"old\", balance)")
		@LeoPost("balance == _store.getInt(\"old\") + amount")
		public void add(int amount, int error) { balance += amount + error; }

		@LeoPost
		public void bare() { }

		/**
		 * long and double each take two local variable slots, so count lies after four slots, yet
		 * the condition still finds it by name.
		 */
		@LeoPre("count > 0")
		public void wide(long start, double scale, int count) { }
	}

	public static class Base {
		@LeoPre("x > 0")
		public void m(int x) { }

		@LeoPost("x > 0")
		public void p(int x) { }

		public void q(@LeoArgCheck("x > 0") int x) { }
	}

	/**
	 * Each check of Sub first calls Base's check of the same name, so a call must satisfy both.
	 * m(-1) breaks x > 0, and m(20) breaks x < 10.
	 */
	public static class Sub extends Base {
		@LeoPre("x < 10")
		public void m(int x) { }

		@LeoPost("x < 10")
		public void p(int x) { }
	}

	/** inherits the checked methods, and is checked itself */
	public static class Heir extends Base {
		@LeoPre("x < 10")
		public void own(int x) { }
	}

	private static String broken(org.junit.function.ThrowingRunnable call) {
		return assertThrows(ContractError.class, call).getMessage();
	}

	@Test
	public void preconditionIsCheckedBeforeTheBody() {
		Account account = new Account();
		account.deposit(5);
		assertEquals("Wrong precondition", broken(() -> account.deposit(-1)));
		// The balance stays 5 because the failed deposit threw before its body ran.
		assertEquals(5, account.balance);
		assertEquals(6, Account.twice(3));
		assertEquals("Wrong precondition", broken(() -> Account.twice(-1)));
	}

	@Test
	public void postconditionIsCheckedAfterTheBody() {
		Account account = new Account();
		account.balance = 5;
		account.withdraw(3);
		assertEquals("Wrong postcondition", broken(() -> account.withdraw(10)));
		// The body runs before the check, so the failed call has already taken the balance from 2
		// to -8.
		assertEquals(-8, account.balance);
	}

	@Test
	public void postconditionReadsWhatThePreconditionStored() {
		Account account = new Account();
		account.add(2, 0);
		assertEquals("Wrong postcondition", broken(() -> account.add(2, 1)));
	}

	@Test
	public void bareTagIsAcceptedAndOtherContractsStay() {
		Account account = new Account();
		account.bare();
		assertEquals("Wrong precondition", broken(() -> account.deposit(0)));
	}

	@Test
	public void parametersAfterLongAndDoubleKeepTheirNames() {
		Account account = new Account();
		account.wide(1L, 2.0, 1);
		assertEquals("Wrong precondition", broken(() -> account.wide(1L, 2.0, 0)));
	}

	@Test
	public void subclassChecksItsOwnAndTheSuperclassConditions() {
		Sub sub = new Sub();
		sub.m(5);
		sub.p(5);
		assertEquals("Wrong precondition", broken(() -> sub.m(-1)));
		assertEquals("Wrong precondition", broken(() -> sub.m(20)));
		assertEquals("Wrong postcondition", broken(() -> sub.p(-1)));
		assertEquals("Wrong postcondition", broken(() -> sub.p(20)));
	}

	@Test
	public void inheritedMethodStaysChecked() {
		Heir heir = new Heir();
		heir.m(5);
		assertEquals("Wrong precondition", broken(() -> heir.m(-1)));
		// The argument check on Base.q still runs when q is called through Heir, which does not
		// override it.
		assertThrows(IllegalArgumentException.class, () -> heir.q(-1));
		assertEquals("Wrong precondition", broken(() -> heir.own(20)));
	}
}
