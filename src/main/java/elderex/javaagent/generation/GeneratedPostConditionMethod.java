/*
 * Builds the postcondition check for m with the post prefix and schema, and calls it at the end of
 * m's body.
 */
package elderex.javaagent.generation;

import javassist.CannotCompileException;
import javassist.CtMethod;

import elderex.javaagent.res.Constants;

/**
 * post_m: checks the postcondition of m on normal return.
 */
public class GeneratedPostConditionMethod extends GeneratedMethod {

	public GeneratedPostConditionMethod(CtMethod method) {
		super(method, Constants.POSTMETHOD_PREFIX, Constants.POSTMETHOD_SCHEMA);
	}

	@Override
	protected void insertCall(String call) throws CannotCompileException {
		// Javassist's one-argument insertAfter adds the call only at normal returns, so an
		// exception thrown by m skips the check.
		method.insertAfter(call);
	}
}
