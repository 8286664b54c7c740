/*
 * Tests three change actions end to end. Each test writes the settings file where the actions read
 * it, fires an action through Host at a freshly built change, and checks the change's values
 * afterwards. Each call to fire builds its own session, so the settings file is the only state
 * that carries from one call to the next.
 */
package com.belbetix.rca;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.agile.px.ActionResult;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ActionsTest {

	/** Installs the given settings, or the shipped file when null, where the actions read them. */
	static void install(String settings) throws Exception {
		// The path is fixed and absolute, so the test needs write access there, and each call
		// replaces the file left by the previous one.
		Path path = Path.of("/ora01/APP/agile/agile936/RCA.properties");
		Files.createDirectories(path.getParent());
		if (settings == null) {
			Files.copy(Path.of("src/main/config/RCA.properties"), path, StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.writeString(path, settings);
		}
	}

	/** Fires the action at a new session's change through Host and returns the change's values. */
	static Map<Object, Object> fire(Class<?> action, String number) throws Exception {
		Host.Session session = Host.session(number);
		// Status 0 means the action let the event go on; a refusal fails the test here instead of
		// returning values.
		assertEquals(0, Host.fire(session, action.getName(), number, null).result.statusCode);
		return session.objects.get(number).values;
	}

	/**
	 * lists says whether lists 1274 and 1276 were emptied. named says whether the named fields
	 * were reset: text 2001 to an empty string, list 2002 to no selection, and date 2003 removed.
	 * Field 2004 must stay untouched in every case.
	 */
	static void assertCleared(Map<Object, Object> values, boolean lists, boolean named) {
		assertEquals(lists ? List.of() : List.of("Yes"), values.get(1274));
		assertEquals(lists ? List.of() : List.of("Yes"), values.get(1276));
		assertEquals(named ? "" : "Root cause", values.get(2001));
		assertEquals(named ? List.of() : List.of("Design"), values.get(2002));
		assertEquals(named, values.get(2003) == null);
		assertEquals("Kept", values.get(2004));
	}

	@Test
	void statusChangeClearsNamedFieldsAndSkipsMalformedKeys() throws Exception {
		install(null);
		assertCleared(fire(RCAFieldsToDefault.class, "ECO-1"), false, true);
		// the malformed key comes before dater1 in the key set
		install("textr1&&abc\nlistr1&&2002\ndater1&&2003\ntextr2&&2001\n");
		assertCleared(fire(RCAFieldsToDefault.class, "ECO-1"), false, true);
	}

	@Test
	void saveAsClearsListsOnChangeCopiesAndNamedFieldsOnEcoAndRcoOnly() throws Exception {
		install(null);
		// Host passes the change number as the save-as new number, so the copy is the same object.
		// ECO clears both groups, NCC clears only the lists, and PCO clears neither.
		assertCleared(fire(RCAFieldsToDefaultOnSaveAs.class, "ECO-2"), true, true);
		assertCleared(fire(RCAFieldsToDefaultOnSaveAs.class, "NCC-2"), true, false);
		assertCleared(fire(RCAFieldsToDefaultOnSaveAs.class, "PCO-2"), false, false);
	}

	@Test
	void rejectNeedsComments() throws Exception {
		// Null and whitespace-only comments both count as missing.
		for (String comments : new String[] {null, "  "}) {
			ActionResult result = Host.fire(Host.session("ECO-3"), RejectCommentsMandatory.class.getName(), "ECO-3", comments).result;
			assertEquals(-1, result.statusCode);
			assertEquals("Comments are mandatory to cancel/Return this ChangeOrder.", ((Exception) result.value).getMessage());
		}
		assertEquals(0, Host.fire(Host.session("ECO-3"), RejectCommentsMandatory.class.getName(), "ECO-3", "Wrong part").result.statusCode);
	}
}
