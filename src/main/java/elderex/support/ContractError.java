package elderex.support;

/**
 * An error to be thrown when a programming by contract 
 * pre-condition fails
 * 
 *
 */
public class ContractError extends RuntimeException {
	/**
	 * Unchecked, so callers need not declare failed pre-conditions.
	 */
	private static final long serialVersionUID = 1L;

	public ContractError(String msg) {
		super(msg);
	}
}
