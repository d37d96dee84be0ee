import elderex.support.ContractError;
import elderex.support.LeoInvariant;
import elderex.support.LeoPost;
import elderex.support.LeoPre;

/**
 * A small account whose contracts the agent checks. See the README for the command that runs it.
 */
@LeoInvariant("balance >= 0")
public class Main {

	int balance;

	@LeoPre("amount > 0 && _store.putValue(\"old\", balance)")
	@LeoPost("balance == _store.getInt(\"old\") + amount")
	public void deposit(int amount) {
		balance += amount;
	}

	public static void main(String[] args) {
		Main account = new Main();
		account.deposit(10);
		System.out.println("deposit(10) passed, balance " + account.balance);
		try {
			account.deposit(-5);
		} catch (ContractError e) {
			System.out.println("deposit(-5) broke its contract: " + e);
		}
	}
}
