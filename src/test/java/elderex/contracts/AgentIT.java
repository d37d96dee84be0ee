/*
 * Tests the agent as users start it. One test captures System.err through reported while a class
 * with a refused precondition loads, then checks that it reports one line and that the class runs
 * unchecked. The other compiles example/Main.java against the agent jar and runs it in a new JVM
 * with the debug option. It then checks for the version banner, the printed generated method and
 * both outcomes of deposit.
 */
package elderex.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.tools.ToolProvider;

import org.junit.Test;

import elderex.javaagent.res.Constants;
import elderex.support.LeoPre;

/** The agent as users start it. */
public class AgentIT {

	public static class Refused {
		public int calls;

		/**
		 * booleanCondition names no field or parameter of m, so the agent cannot build the check
		 * and leaves Refused as it is.
		 */
		@LeoPre("booleanCondition")
		public void m(int v) { calls++; }
	}

	/** what the agent reports while the given code loads classes */
	static String reported(Runnable load) {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			load.run();
		} finally {
			// This is restored in finally so that a throwing load cannot leave System.err
			// redirected for later tests.
			System.setErr(err);
		}
		return printed.toString();
	}

	@Test
	public void refusedClassIsReportedInOneLineAndRunsUnchecked() {
		Object[] refused = new Object[1];
		// The instance is created inside the lambda, so Refused loads and is transformed while
		// System.err is captured.
		String[] lines = reported(() -> refused[0] = new Refused()).split("\n");
		assertEquals(1, lines.length);
		assertTrue(lines[0], lines[0].contains(Refused.class.getName()) && lines[0].contains("booleanCondition"));
		((Refused) refused[0]).m(-1);
		assertEquals(1, ((Refused) refused[0]).calls);
	}

	@Test
	public void exampleRunsWithTheDebugOption() throws Exception {
		String jar = "target/elderex-javaagent.jar";
		File classes = new File("target/example-it");
		// -g compiles in local variable names, and the debug output checked below shows the
		// parameter as amount.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-cp", jar, "-d",
				classes.getPath(), "example/Main.java"));
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-javaagent:" + jar + "=debug",
				"-cp", classes.getPath(), "Main").redirectErrorStream(true).start();
		String output = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, run.waitFor());
		// premain prints the banner before it adds the transformer, so it comes before any output
		// from the program.
		assertTrue(output, output.startsWith("javaagent " + Constants.VERSION + "\n"));
		assertTrue(output, output.contains("Main: public void pre_deposit(int amount)"));
		assertTrue(output, output.contains("deposit(10) passed"));
		assertTrue(output, output.contains("elderex.support.ContractError: Wrong precondition"));
	}
}
