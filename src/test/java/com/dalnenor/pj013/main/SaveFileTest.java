/*
 * Writes save files by hand in the layout Settings.load reads and checks what load and save do
 * with them: a file at the older location, a wrong checksum, an unknown version, a write that
 * fails partway, and the unlock rule. setUp resets Settings and gives each test a FileIO on the
 * test application. Cryptographer.checkSum is shared static state, which sum sets to the total of
 * a list of values.
 */
package com.dalnenor.pj013.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.util.Cryptographer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The save file's rules: checksum, old versions, progress unlocking.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFileTest {

	FileIO fileIO;

	@Before
	public void setUp() {
		Info.resources = RuntimeEnvironment.getApplication().getResources();
		fileIO = new FileIO(RuntimeEnvironment.getApplication());
		Settings.init(true);
	}

	/**
	 * Layout: a key line, the version encrypted with the key, one plain value per line, then the
	 * checksum encrypted with the key. The checksum is passed in so a test can make it disagree
	 * with the values.
	 */
	void write(OutputStream file, String key, String version, List<String> values, int checkSum) throws Exception {
		Writer out = new OutputStreamWriter(file);
		out.write(Cryptographer.encrypt("hogehoge", key) + "\n" + Cryptographer.encrypt(key, version) + "\n");
		for (String v : values) {
			out.write(v + "\n");
		}
		out.write(Cryptographer.encrypt(key, Integer.toString(checkSum)));
		out.close();
	}

	List<String> version1Values() {
		List<String> v = new ArrayList<String>();
		// Twelve head values, of which the last (index 11) is the jewel count 77, then WORLD_CNT
		// squared stage states with only index 1 set to 2, then the five format entries.
		String[] head = { "false", "true", "false", "3", "4", "5", "6", "7", "8", "20170102", "20170103", "77" };
		for (String s : head) {
			v.add(s);
		}
		for (int i = 0; i < Settings.WORLD_CNT * Settings.WORLD_CNT; i++) {
			v.add(i == 1 ? "2" : "0");
		}
		String[] lang = { "999,9", "31.12.2016", "23.59", ";", "$" };
		for (String s : lang) {
			v.add(s);
		}
		return v;
	}

	static int sum(List<String> values) {
		// checkSumAdd adds to a static total, so it must start from 0 or the sum would include
		// earlier values.
		Cryptographer.checkSum = 0;
		for (String s : values) {
			Cryptographer.checkSumAdd(s);
		}
		return Cryptographer.checkSum;
	}

	@Test
	public void version1FileAtTheOlderLocationLoadsUntilTheAppSaves() throws Exception {
		List<String> values = version1Values();
		// The older location is tried when the app's own file is missing.
		File old = new File(Environment.getExternalStorageDirectory(), ".studiogames");
		old.mkdirs();
		write(new FileOutputStream(new File(old, ".data")), "k1", "1", values, sum(values));
		assertTrue(Settings.load(fileIO));
		assertFalse(Settings.bgmEnabled);
		assertEquals(77, Settings.jewelryCount);
		assertEquals(2, Settings.levelState[0][1]);
		assertEquals('$', Settings.kakezan);
		assertEquals("31.12.2016", Settings.yyyymmdd);

		Settings.jewelryCount = 5;
		// Saving writes the app's own file, and loading afterwards reads the new count 5 from it.
		Settings.save(fileIO);
		assertTrue(Settings.load(fileIO));
		assertEquals(5, Settings.jewelryCount);
	}

	@Test
	public void damagedFileResets() throws Exception {
		List<String> values = version1Values();
		int checkSum = sum(values);
		// The jewel count is changed after the checksum was taken, so the two disagree and load
		// falls back to defaults: 10 jewels and the first stage open.
		values.set(11, "9999");
		write(fileIO.writeFile(".data"), "k1", "1", values, checkSum);
		Settings.load(fileIO);
		assertEquals(10, Settings.jewelryCount);
		assertEquals(1, Settings.levelState[0][0]);

		// Version 7 with the same values still returns true yet leaves the defaults, replacing the
		// 5 set just before.
		write(fileIO.writeFile(".data"), "k1", "7", values, checkSum);
		Settings.jewelryCount = 5;
		assertTrue(Settings.load(fileIO));
		assertEquals(10, Settings.jewelryCount);
	}

	@Test
	public void savedFileReadsBackAndMissingFileFails() throws Exception {
		// No save file exists yet, so load reports false.
		assertFalse(Settings.load(fileIO));
		Settings.correctMark = 1;
		Settings.warizan = '%';
		Settings.save(fileIO);
		Settings.init(true);
		assertTrue(Settings.load(fileIO));
		assertEquals(1, Settings.correctMark);
		assertEquals('%', Settings.warizan);
	}

	@Test
	public void saveFailingPartwayKeepsThePreviousFile() throws Exception {
		Settings.load(fileIO);
		Settings.jewelryCount = 5;
		Settings.save(fileIO);
		// The disk fills after 100 bytes.
		FileIO full = new FileIO(RuntimeEnvironment.getApplication()) {
			@Override
			public OutputStream writeFile(String file) throws IOException {
				return new FilterOutputStream(super.writeFile(file)) {
					int n;

					@Override
					public void write(int b) throws IOException {
						// Counts each byte passed to write(int), which FilterOutputStream uses for
						// array writes too, so the 101st byte throws partway through the save.
						if (++n > 100) {
							throw new IOException("No space left on device");
						}
						super.write(b);
					}
				};
			}
		};
		Settings.jewelryCount = 7;
		Settings.save(full);
		assertTrue(Settings.load(fileIO));
		// The failed save must leave the earlier file readable, with its count of 5.
		assertEquals(5, Settings.jewelryCount);
	}

	@Test
	public void clearingUnlocksTheNextThreeAcrossPacks() {
		// Past the fifth pack every stage starts locked.
		Settings.unlock(5, 30);
		// Clearing stage 30 of pack 5 marks it 2 and opens the next three: stage 31, then stages 0
		// and 1 of pack 6; stage 2 stays closed.
		assertEquals(2, Settings.levelState[5][30]);
		assertEquals(1, Settings.levelState[5][31]);
		assertEquals(1, Settings.levelState[6][0]);
		assertEquals(1, Settings.levelState[6][1]);
		assertEquals(0, Settings.levelState[6][2]);
		// A cleared stage stays cleared when one before it is cleared.
		Settings.unlock(5, 29);
		assertEquals(2, Settings.levelState[5][30]);
		// The last stage of the last pack has no following stage to open, yet it is still marked
		// cleared.
		Settings.unlock(31, 31);
		assertEquals(2, Settings.levelState[31][31]);
		// Three stages are cleared here: 29 and 30 of pack 5, and 31 of pack 31.
		assertEquals(3, Settings.getScore());
	}
}
