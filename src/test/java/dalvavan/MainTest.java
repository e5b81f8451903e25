/*
 * Runs the program end to end as a separate JVM inside a fresh git repository in a temporary
 * folder, then checks that each of two nested files got its own commit and nothing stayed
 * uncommitted.
 */
package dalvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void commitsEachFileOnItsOwn() throws Exception {
		File repo = tmp.getRoot();
		run(repo, "git", "init");
		run(repo, "git", "config", "user.name", "Test");
		run(repo, "git", "config", "user.email", "test@localhost");
		new File(repo, "d/sub").mkdirs();
		Files.write(new File(repo, "d/a.txt").toPath(), "a".getBytes());
		Files.write(new File(repo, "d/sub/b.txt").toPath(), "b".getBytes());
		// Uses the current JVM and classpath, passing git as a system property and d as the
		// argument.
		run(repo, new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dgit=git", "-cp",
				System.getProperty("java.class.path"), "dalvavan.Main", "d");
		// Each commit prints its subject, then its file names; splitting on runs of newlines drops
		// blank lines, so two single-file commits give four entries.
		String[] lines = run(repo, "git", "log", "--name-only", "--format=%s").trim().split("\n+");
		assertEquals(4, lines.length);
		for (int i = 0; i < 4; i += 2) {
			// Each even entry is a subject and must contain the base name of the file listed after
			// it, such as a.txt.
			assertTrue(lines[i].contains(new File(lines[i + 1]).getName()));
		}
		assertEquals("", run(repo, "git", "status", "--porcelain"));
	}

	static String run(File dir, String... command) throws Exception {
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// The \A delimiter makes next() return the whole output; reading before waitFor keeps the
		// child from blocking on a full pipe.
		Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
		String out = scanner.hasNext() ? scanner.next() : "";
		process.waitFor();
		return out;
	}

}
