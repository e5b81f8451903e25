/*
 * Walks the directory tree named by the first argument. For each regular file it runs git add on
 * that file and then git commit with a message naming it, and prints each command's output. An
 * IOException for one file is printed and the walk goes on to the next file.
 */
package dalvavan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

public class Main {

	/**
	 * Setting the "git" system property replaces this default executable path.
	 */
	static final String GIT = System.getProperty("git", "E:\\Downloads\\vendor\\git-for-windows\\bin\\git");

	public static void main(String[] args) throws IOException {
		addAndCommit(args[0]);
	}

	public static void addAndCommit(String dir) throws IOException {
		// Searches up to 999 directory levels deep and keeps only regular files.
		Files.find(Paths.get(dir), 999, (p, bfa) -> {
			return bfa.isRegularFile();
		}).forEach(new Consumer<Path>() {

			@Override
			public void accept(Path t) {
				try {
					exec(new String[] { GIT, "add",
							t.toString() });
					exec(new String[] { GIT, "commit", "-m",
							"\"add " + t.getFileName() + "\"" });
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void exec(String[] command) throws IOException {
		Process process = Runtime.getRuntime().exec(command);
		// Standard output is read to its end before standard error is read. The process exit
		// status is never checked.
		printStream(process.getInputStream());
		printStream(process.getErrorStream());
	}

	public static void printStream(InputStream is) throws IOException {
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line;
		while ((line = br.readLine()) != null) {
			System.out.println(line);
		}
	}

}
