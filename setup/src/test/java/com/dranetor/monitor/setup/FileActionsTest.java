/*
 * Runs the file actions (copy, move, create, save, delete) on a temporary home directory. Its path
 * sits in the target field of a panel registered as dirs, so $W(dirs.target) paths resolve through
 * the wizard tree. The first test chains the actions so that each works on what the previous one
 * left. The second checks that a missing source or a directory target leaves existing files
 * unchanged.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.TextInputField;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file actions, run by the stand-in wizard with paths taken from a panel field. */
public class FileActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Wizard wizard = new Wizard();

	private void run(WizardAction a) {
		// Each action gets its own tree id made from System.nanoTime, so repeated calls do not
		// reuse a name.
		wizard.getWizardTree().add("a" + System.nanoTime(), a);
		a.run(new WizardBeanEvent(wizard));
	}

	/**
	 * Reads with the platform default charset; the files hold only ASCII.
	 */
	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void copyMoveCreateSaveDelete() throws Exception {
		File home = tmp.newFolder("home");
		GenericUserInputPanel dirs = new GenericUserInputPanel();
		TextInputField target = new TextInputField();
		target.setName("target");
		target.setValueAsText(home.getPath());
		dirs.getInputFields().add(target);
		wizard.getWizardTree().add("dirs", dirs);

		File src = tmp.newFolder("src");
		Files.write(new File(src, "a.txt").toPath(), "hello".getBytes());
		new File(src, "lib").mkdir();
		Files.write(new File(src, "lib/b.jar").toPath(), "jar".getBytes());

		CopyAction copy = new CopyAction();
		copy.setSourcePath(src.getPath() + "/a.txt");
		copy.setDestinationPath("$W(dirs.target)");
		// A file copied to an existing directory lands inside it under its own name.
		run(copy);
		assertEquals("hello", read(new File(home, "a.txt")));
		CopyAction copyDir = new CopyAction();
		copyDir.setSourcePath(src.getPath());
		copyDir.setDestinationPath("$W(dirs.target)");
		// Copying a directory copies its contents, subdirectories included, so lib/b.jar ends up
		// at home/lib/b.jar and not under a src folder.
		run(copyDir);
		assertEquals("jar", read(new File(home, "lib/b.jar")));

		MoveAction move = new MoveAction();
		move.setSrcPath("$W(dirs.target)/a.txt");
		move.setDestPath("$W(dirs.target)/moved.txt");
		// Move leaves no file at the source path.
		run(move);
		assertFalse(new File(home, "a.txt").exists());
		assertEquals("hello", read(new File(home, "moved.txt")));

		CreateAction create = new CreateAction();
		create.setFileType("FILE");
		create.setDestinationDir("$W(dirs.target)");
		create.setFileURL("setenv.bat");
		// Content lines pass through $W resolution as well.
		create.setFileContents(new String[] { "set MONITOR_HOME=$W(dirs.target)" });
		run(create);
		List lines = Files.readAllLines(new File(home, "setenv.bat").toPath());
		// The created file starts with an @rem header line, and the given contents come last.
		assertTrue(((String) lines.get(0)).startsWith("@rem -- "));
		assertEquals("set MONITOR_HOME=" + home.getPath(), lines.get(lines.size() - 1));
		CreateAction mkdir = new CreateAction();
		mkdir.setFileType("DIR");
		// With type DIR the destination itself becomes the directory, so no file name is set.
		mkdir.setDestinationDir("$W(dirs.target)/logs");
		run(mkdir);
		assertTrue(new File(home, "logs").isDirectory());

		SaveAction props = new SaveAction();
		props.setFileURL("$W(dirs.target)/monitor.properties");
		props.setFileType("PROPERTIES");
		// Comment lines are kept, $W references are resolved, and a key with an empty value is
		// left out of the file.
		props.setTest(new String[] { "#database", "monitor.db.schema=MON", "monitor.db.home=$W(dirs.target)", "empty=" });
		run(props);
		String p = read(new File(home, "monitor.properties"));
		assertTrue(p.startsWith("#"));
		assertTrue(p.contains("#database\n") && p.contains("monitor.db.schema=MON\n"));
		assertTrue(p.contains("monitor.db.home=" + home.getPath() + "\n"));
		assertFalse(p.contains("empty"));
		SaveAction tcl = new SaveAction();
		tcl.setFileURL(home.getPath() + "/monitor.tcl");
		tcl.setFileType("TCL");
		// In TCL form each key=value becomes a set statement: MON is written bare, while the
		// resolved home path and the text with a space are wrapped in braces.
		tcl.setTest(new String[] { "schema=MON", "home=$W(dirs.target)", "title=Monitor Server" });
		run(tcl);
		String t = read(new File(home, "monitor.tcl"));
		assertTrue(t.contains("set schema MON\n"));
		assertTrue(t.contains("set home {" + home.getPath() + "}\n"));
		assertTrue(t.contains("set title {Monitor Server}\n"));

		// an absolute path, as the installer gives it
		DeleteAction delete = new DeleteAction();
		delete.setFileURL("$W(dirs.target)/moved.txt");
		run(delete);
		assertFalse(new File(home, "moved.txt").exists());
	}

	@Test
	public void missingSourceOrFileChangesNothing() throws Exception {
		File home = tmp.newFolder("home");
		File present = new File(home, "a.txt");
		Files.write(present.toPath(), "kept".getBytes());

		CopyAction copy = new CopyAction();
		copy.setSourcePath(home.getPath() + "/missing.txt");
		// The destination already exists; with no source the copy must neither overwrite nor
		// truncate it.
		copy.setDestinationPath(present.getPath());
		run(copy);
		assertEquals("kept", read(present));

		MoveAction move = new MoveAction();
		move.setSrcPath(home.getPath() + "/missing.txt");
		move.setDestPath(present.getPath());
		// A move with a missing source also leaves the destination untouched, and run raises
		// nothing.
		run(move);
		assertEquals("kept", read(present));

		// a directory is left alone
		DeleteAction delete = new DeleteAction();
		delete.setFileURL(home.getPath());
		run(delete);
		assertTrue(home.isDirectory());
	}
}
