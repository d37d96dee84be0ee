/*
 * Checks that nested checked calls leave the caller's _store values alone. deposit stores old and
 * then calls methods with both tags, a nested pair, and one tag each. Its postcondition must still
 * read the old value it stored.
 */
package elderex.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import elderex.support.ContractError;
import elderex.support.LeoPost;
import elderex.support.LeoPre;

/** Each checked call keeps its own scope in _store. */
public class ScopesIT {

	public static class Account {
		public int balance;

		@LeoPre("amount > 0 && _store.putValue(\"old\", balance)")
		@LeoPost("balance == _store.getInt(\"old\") + amount")
		public void deposit(int amount, int error) {
			touch();
			onlyPost();
			onlyPre();
			balance += amount + error;
		}

		@LeoPre
		@LeoPost
		public void touch() { inner(); }

		@LeoPre
		@LeoPost
		public void inner() { }

		@LeoPre
		public void onlyPre() { }

		@LeoPost
		public void onlyPost() { }
	}

	@Test
	public void nestedCheckedCallsKeepTheCallersValues() {
		Account account = new Account();
		account.deposit(5, 0);
		// error 1 makes balance old + 6. The failure shows the postcondition still compared
		// against the caller's old.
		assertEquals("Wrong postcondition",
				assertThrows(ContractError.class, () -> account.deposit(5, 1)).getMessage());
	}
}
