/*
 * Drives the whole app on a Host by tapping, dragging and holding at world positions, then checks
 * the Settings, Player, screen, card and started-intent state each job leaves. Each test begins
 * with start, which waits for the main menu. openStage and startStage then go through level select
 * into a stage, and fill drags free cards into the empty slots, either correctly or rotated by one
 * slot. Settings, Player, Info and AstAudio are read and set as static state. tearDown turns
 * screenshot mode off so it cannot leak into the next test.
 */
package com.dalnenor.pj013.main;

import static com.dalnenor.pj013.host.Host.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.games.GameServices;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.card.Card;
import com.dalnenor.pj013.card.CardDrop;
import com.dalnenor.pj013.host.Host;
import com.dalnenor.pj013.level.AbsLevel;
import com.dalnenor.pj013.screen.GameScreen;
import com.dalnenor.pj013.screen.HelpScreen;
import com.dalnenor.pj013.screen.LevelSelectScreen;
import com.dalnenor.pj013.screen.MainMenuScreen;
import com.dalnenor.pj013.screen.OptionsScreen;
import com.dalnenor.pj013.screen.ScreenShotScreen;
import com.dalnenor.pj013.world.World;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * One test a job, run through the whole program from its start as the host drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Set by start and read by every helper, so start must run before openStage, startStage or
	 * fill.
	 */
	Host host;

	@After
	public void tearDown() {
		// Info.isScreenShot is static, so without this reset the screenshot test would put every
		// later test in the same process into screenshot mode.
		Info.isScreenShot = false;
	}

	Host start() {
		host = new Host();
		host.waitFor(MainMenuScreen.class);
		// The extra 0.3 s lets the fade into the menu finish before the first tap lands, as Play
		// does after each command.
		host.run(0.3f);
		return host;
	}

	/** Play, then a stage of the first pack. */
	<T extends AbstractScreen> T openStage(int stage, Class<T> screen) {
		host.tap(7.25f, 4.6f);
		host.waitFor(LevelSelectScreen.class);
		host.run(0.3f);
		// Stages sit eight to a row, 1.4 apart from x 1.9 and 1.3 apart downward from y 6.0; stage
		// 9, for example, is row 1, column 1, so the tap lands at (3.3, 4.7).
		host.tap(1.9f + stage % 8 * 1.4f, 6.0f - stage / 8 * 1.3f);
		// The caller names the screen class it expects, so screenshot mode can wait for
		// ScreenShotScreen where a normal run gets GameScreen.
		return host.waitFor(screen);
	}

	GameScreen startStage(int stage) {
		GameScreen game = openStage(stage, GameScreen.class);
		// Ready ends by itself after 2 s; then the cards are dealt and flipped.
		host.run(4);
		// Fails right here if dealing has not finished, so later drags never hit cards that are
		// still moving into place.
		assertEquals(World.State.Running, world(game).state);
		return game;
	}

	static World world(GameScreen game) {
		// Host.get reads the field by its name, so renaming the field breaks this only when the
		// test runs.
		return get(game, "world");
	}

	static GameScreen.State state(GameScreen game) {
		return get(game, "state");
	}

	/**
	 * Drags the free cards into the empty slots. With shift 0 each card goes where the target has
	 * its character; with shift 1 the characters are rotated by one empty slot.
	 */
	void fill(GameScreen game, int shift) {
		World world = world(game);
		Card[] cards = get(world, "cards");
		CardDrop[] drops = get(world, "cardsDrop");
		// The target row is written with '-', '/' and '*'; these become '<' and the division and
		// multiplication signs chosen in Settings, so they can be compared with the cards'
		// strings.
		String target = Player.levelObj.getTarget(Player.sublevel)[0].replace('-', '<').replace('/', Settings.warizan).replace('*', Settings.kakezan);
		java.util.List<Integer> empty = new java.util.ArrayList<Integer>();
		for (int i = 0; i < drops.length; i++) {
			if (drops[i].cd == null) {
				empty.add(i);
			}
		}
		// Cards already placed; since add returns false for a card already in the set, a character
		// that appears twice in the row takes two different cards.
		java.util.Set<Card> used = new java.util.HashSet<Card>();
		for (int k = 0; k < empty.size(); k++) {
			int slot = empty.get(k);
			// Slot empty[k] gets the character meant for empty[(k + shift) % n]; with three empty
			// slots and shift 1, they get the characters of the second, third and first empty
			// slot.
			String want = target.substring(empty.get((k + shift) % empty.size())).substring(0, 1);
			for (Card card : cards) {
				if (card.state == Card.State.Normal && card.str.equals(want) && used.add(card)) {
					host.drag(card.position.x, card.position.y, drops[slot].position.x, drops[slot].position.y);
					// The drag must have put this very card into the slot, or the test fails at
					// the first bad drop.
					assertSame(card, drops[slot].cd);
					break;
				}
			}
		}
	}

	@Test
	public void startFadesToMainMenuWithOpeningMusic() {
		start();
		assertTrue(AstAudio.music.isPlaying());
		// A fresh start has 10 jewels and one stage of the fifth pack already open (state 1; 2
		// marks a cleared stage).
		assertEquals(10, Settings.jewelryCount);
		assertEquals(1, Settings.levelState[4][2]);
	}

	@Test
	public void levelSelectPagesByTapAndHoldAndStartsOnlyUnlockedStages() {
		start();
		host.tap(7.25f, 4.6f);
		LevelSelectScreen select = host.waitFor(LevelSelectScreen.class);
		host.run(0.3f);
		// Stage 4 of pack 1 is locked.
		host.tap(1.9f + 3 * 1.4f, 6.0f);
		host.run(0.3f);
		// Tapping a locked stage keeps the same screen object, so no stage was started.
		assertSame(select, host.screen());

		host.tap(13.1f, 4.05f);
		// One tap on the right arrow moves to the next pack.
		assertEquals(1, Settings.selLevel);
		// Holding the arrow keeps paging (Button.dragging), and the release steps once more.
		host.hold(13.1f, 4.05f, 1);
		// Starting from pack index 1, going past 3 needs several steps taken within one second of
		// holding.
		assertTrue(Settings.selLevel > 3);
		// Back is held until the first pack, where the arrow turns off.
		host.hold(0.5f, 4.05f, 3);
		assertEquals(0, Settings.selLevel);

		// The first stage of the first pack is open from the start, so this opens level 0,
		// sublevel 0.
		host.tap(1.9f, 6.0f);
		host.waitFor(GameScreen.class);
		assertEquals(0, Player.level);
		assertEquals(0, Player.sublevel);
	}

	@Test
	public void wrongFillShowsIncorrectAndTrueEquationClearsAndUnlocks() {
		start();
		GameScreen game = startStage(0);
		// Shift 1 leaves every card in a wrong slot. The world stays Running, and stateTime
		// starting to count is what shows the incorrect mark.
		fill(game, 1);
		World world = world(game);
		assertEquals(World.State.Running, world.state);
		host.run(0.1f);
		assertTrue("incorrect is shown", world.stateTime > 0);

		// A card dropped onto a slot holding a dropped card takes its place and throws it out.
		CardDrop[] drops = get(world, "cardsDrop");
		// a walks up to the first slot and b down to the last slot whose card is in the Drop
		// state.
		int a = 0, b = drops.length - 1;
		while (drops[a].cd.state != Card.State.Drop) {
			a++;
		}
		while (drops[b].cd.state != Card.State.Drop) {
			b--;
		}
		Card moved = drops[a].cd, out = drops[b].cd;
		host.drag(drops[a].position.x, drops[a].position.y, drops[b].position.x, drops[b].position.y);
		assertSame(moved, drops[b].cd);
		assertTrue("thrown out", out.state == Card.State.Normal && out.isNotDrop);

		// The thrown card and the dropped ones are picked up and laid apart again.
		host.drag(out.position.x, out.position.y, 2.5f, 3.5f);
		// k lays the picked-up cards 3 apart along y 3.5, from x 5.5 on, so that none lands on
		// another card or on the thrown one at 2.5.
		int k = 1;
		for (CardDrop drop : drops) {
			if (drop.cd != null && drop.cd.state == Card.State.Drop) {
				host.drag(drop.position.x, drop.position.y, 2.5f + 3 * k++, 3.5f);
				assertNull(drop.cd);
			}
		}
		// With the slots empty again, shift 0 puts each card where the target has its character,
		// so the row is true.
		fill(game, 0);
		host.run(0.5f);
		assertEquals(GameScreen.State.Clear, state(game));
		// Stage 0 is cleared (2) and stage 3 is open (1): clearing a stage opens the next three.
		assertEquals(2, Settings.levelState[0][0]);
		assertEquals(1, Settings.levelState[0][3]);
		assertEquals(1, Settings.playGameCount);
		assertEquals(1, Settings.playDayCount);

		// Next: the following stage is dealt, here one that leaves a single card to place.
		host.tap(9.0f, 3.3f);
		// The level object is swapped after the Next tap but before the deal, so the next stage is
		// 2+3=5, whose mask has its one 0 at the 3.
		Player.levelObj = new AbsLevel() {
			@Override
			public String[] getTarget(int sublevel) {
				return new String[] { "2+3=5", "11011" };
			}
		};
		host.run(0.5f);
		// Half a second after Next the same GameScreen is back in Ready for sublevel 1; four more
		// seconds deal the cards and start it.
		assertEquals(GameScreen.State.Ready, state(game));
		assertEquals(1, Player.sublevel);
		host.run(4);
		assertEquals(World.State.Running, world.state);
	}

	@Test
	public void handButtonScattersFreeCardsAndDoubleTapEmptiesSlots() {
		start();
		GameScreen game = startStage(0);
		World world = world(game);
		Card[] cards = get(world, "cards");
		CardDrop[] drops = get(world, "cardsDrop");
		fill(game, 1);
		// One card is taken back out of its slot and comes to rest on the table.
		int slot = 0;
		while (drops[slot].cd.state != Card.State.Drop) {
			slot++;
		}
		Card loose = drops[slot].cd;
		host.drag(drops[slot].position.x, drops[slot].position.y, 2.5f, 3.5f);
		// Three seconds let the card dragged onto the table slide to a stop, so the scatter below
		// is seen as fresh velocity.
		host.run(3);
		assertTrue("at rest", loose.velocity.x == 0 && loose.velocity.y == 0);

		// One tap scatters the free card and leaves the slots as they are.
		host.tap(12.4f, 2.05f);
		assertTrue("the free card is scattered", loose.isNotDrop && (loose.velocity.x != 0 || loose.velocity.y != 0));
		for (CardDrop drop : drops) {
			// Only the slot that was just emptied may be without a card.
			assertTrue(drop == drops[slot] || drop.cd != null);
		}
		host.run(1);
		// A second later, two taps in a row act as a double tap and also empty the slots. This
		// leaves three Normal cards, all of them off the slots.
		host.tap(12.4f, 2.05f);
		host.tap(12.4f, 2.05f);
		int free = 0;
		for (int i = 0; i < cards.length; i++) {
			if (cards[i].state == Card.State.Normal) {
				free++;
				assertTrue(cards[i].isNotDrop);
			}
		}
		assertEquals(3, free);
	}

	@Test
	public void hintTipAndJewelSpentOnlyOnOk() {
		start();
		GameScreen game = startStage(0);
		World world = world(game);
		Card[] cards = get(world, "cards");
		// A tap on the hint button shows the hint tip.
		host.tap(1.2f, 2.05f);
		assertTrue(world.tips1Time > 0);

		Card card = cards[0];
		// Dropping a card on the hint button asks whether to spend a jewel; the world waits in
		// Wait04.
		host.drag(card.position.x, card.position.y, 1.2f, 2.05f);
		assertEquals(World.State.Wait04, world.state);
		// The right dialog button declines: the card stays free and all 10 jewels are kept.
		host.tap(9f, 3.3f);
		assertEquals(World.State.Running, world.state);
		assertEquals(Card.State.Normal, card.state);
		assertEquals(10, Settings.jewelryCount);

		host.run(2);
		host.drag(card.position.x, card.position.y, 1.2f, 2.05f);
		// The left button accepts: the card is locked into its slot and one jewel is spent.
		host.tap(4.6f, 3.3f);
		assertEquals(Card.State.Lock, card.state);
		CardDrop[] drops = get(world, "cardsDrop");
		String target = Player.levelObj.getTarget(Player.sublevel)[0];
		int slot = 0;
		while (drops[slot].cd != card) {
			slot++;
		}
		// A slot's index is its position in the target row, so the locked card must carry the
		// character the row has there.
		assertEquals(target.charAt(slot), card.str.charAt(0));
		assertEquals(9, Settings.jewelryCount);
	}

	@Test
	public void backPausesResumeGoesOnQuitAsksAndLeaves() {
		start();
		GameScreen game = startStage(0);
		// Back pauses the game and stops the music; the left pause button resumes both.
		host.back();
		assertEquals(GameScreen.State.Paused, state(game));
		assertFalse(AstAudio.music.isPlaying());
		host.tap(4.6f, 3.3f);
		assertEquals(GameScreen.State.Running, state(game));
		assertTrue(AstAudio.music.isPlaying());

		host.back();
		// The right pause button asks to quit in a dialog; No keeps the same GameScreen.
		host.tap(9.0f, 3.3f);
		assertTrue(host.answer(R.string.msg_no));
		host.run(0.5f);
		assertSame(game, host.screen());
		host.back();
		// Yes leaves the stage for level select.
		assertTrue(host.answer(R.string.msg_yes));
		host.waitFor(LevelSelectScreen.class);
	}

	@Test
	public void dailyBonusOnceThenChallengeCountsClears() {
		start();
		// The first tap on this button collects the daily bonus, 5 jewels (10 to 15), and uses it
		// up for the day.
		host.tap(11.1f, 4.6f);
		assertEquals(15, Settings.jewelryCount);
		assertFalse(Settings.isDailyBonus());
		host.run(2.1f);
		// With the bonus used up, the same button now starts a challenge: game mode 1 at level 32.
		host.tap(11.1f, 4.6f);
		GameScreen game = host.waitFor(GameScreen.class);
		assertEquals(1, Player.gameMode);
		assertEquals(32, Player.level);
		host.run(4);
		fill(game, 0);
		host.run(0.5f);
		assertEquals(GameScreen.State.Clear, state(game));
		assertEquals(1, Settings.playChallengeLevel);
		assertEquals(1, Settings.challengeScore);
		// A challenge clear counts toward the challenge score and leaves the jewels unchanged.
		assertEquals(15, Settings.jewelryCount);
	}

	@Test
	public void optionsToggleFormatsAndReset() {
		start();
		host.tap(13.1f, 7.53f);
		OptionsScreen options = host.waitFor(OptionsScreen.class);
		host.run(0.3f);
		// Read from the screen's version field, which Play prints at the end of the Options line.
		assertEquals("v1.0.0", get(options, "version"));

		// Each tap below moves one option a single step from its default.
		host.tap(9.05f, 5.61f);
		assertFalse(Settings.bgmEnabled);
		assertFalse(AstAudio.music.isPlaying());
		host.tap(10.7f, 5.61f);
		assertFalse(Settings.seEnabled);
		host.tap(1.5f, 5.34f);
		assertEquals("999,9", Settings.shosu);
		host.tap(4.0f, 5.34f);
		assertEquals("12.31.2016", Settings.yyyymmdd);
		host.tap(6.5f, 5.34f);
		assertEquals("23.59", Settings.hhmm);
		host.tap(1.9f, 4.2f);
		assertEquals('$', Settings.kakezan);
		host.tap(4.8f, 4.2f);
		assertEquals(';', Settings.warizan);
		host.tap(1.5f, 2.96f);
		assertEquals(1, Settings.correctMark);
		host.tap(12.35f, 5.61f);
		// The Agree button records consent at once, but the toast it asks for is seen only after
		// one more frame.
		assertTrue(Info.ad.isConsentAnswered);
		host.run(Host.FRAME);
		assertEquals("The ad consent form would open here.", ShadowToast.getTextOfLatestToast());

		// Stage 0 is cleared first, so the reset can be seen to put it back to 1 (open).
		Settings.unlock(0, 0);
		host.tap(12.35f, 2.81f);
		assertTrue(host.answer(R.string.msg_yes));
		assertTrue(Settings.bgmEnabled);
		assertTrue(AstAudio.music.isPlaying());
		assertEquals('*', Settings.kakezan);
		assertEquals(1, Settings.levelState[0][0]);
		// The screen's own counter is reset too, so its button shows the first entry again.
		assertEquals(0, (int) (Integer) get(options, "kakezanCnt"));

		host.back();
		host.waitFor(MainMenuScreen.class);
	}

	@Test
	public void helpPagesAndClose() {
		start();
		host.tap(12.05f, 7.53f);
		HelpScreen help = host.waitFor(HelpScreen.class);
		host.run(0.3f);
		for (int i = 0; i < 6; i++) {
			host.tap(13.1f, 4.05f);
		}
		// Six taps end on index 5 rather than 6 or back at 0, so a tap past the last page changes
		// nothing.
		assertEquals(5, (int) (Integer) get(help, "nowScreenNo"));
		host.tap(0.5f, 4.05f);
		assertEquals(4, (int) (Integer) get(help, "nowScreenNo"));
		host.tap(13.1f, 7.53f);
		host.waitFor(MainMenuScreen.class);
	}

	@Test
	public void leaderboardsSignInThenShowAndSubmitScores() {
		start();
		// Five plays are set before sign-in, so the leaderboard must hold 5 once the sign-in
		// completes a frame later.
		Settings.playGameCount = 5;
		host.tap(2.375f, 5.8f);
		host.run(Host.FRAME);
		assertTrue(Info.games.isSignedIn);
		assertEquals(MainActivity.SignInAction.None, host.activity.act);
		String board = Info.resources.getString(R.string.leaderboard_math_puzzle);
		assertEquals(Integer.valueOf(5), Info.games.scores.get(board));
		assertEquals(GameServices.ACTION_SHOW_LEADERBOARDS, shadowOf(host.activity).getNextStartedActivity().getAction());
		// Already signed in, a second tap opens the leaderboards again straight away.
		host.tap(2.375f, 5.8f);
		host.run(Host.FRAME);
		assertEquals(GameServices.ACTION_SHOW_LEADERBOARDS, shadowOf(host.activity).getNextStartedActivity().getAction());

		// The clear submits the count of cleared stages.
		Info.games.scores.clear();
		GameScreen game = startStage(0);
		fill(game, 0);
		host.run(0.5f);
		assertEquals(Integer.valueOf(1), Info.games.scores.get(board));
		// The clear also adds one step to the turtle achievement.
		assertEquals(Integer.valueOf(1), Info.games.steps.get(Info.resources.getString(R.string.achievement_turtle)));
		assertEquals(0, Settings.playDayCount);
	}

	@Test
	public void storeLinksShareAndRatingDialog() {
		start();
		host.tap(2.375f, 3.3f);
		Intent more = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", more.getDataString());

		// With rateMsgCount at 16, going back to level select after this clear brings up the
		// rating dialog.
		Settings.rateMsgCount = 16;
		GameScreen game = startStage(0);
		fill(game, 0);
		host.run(0.5f);
		host.tap(4.6f, 3.3f);
		host.waitFor(LevelSelectScreen.class);
		// Yes turns the rating prompt off for good and opens the store page at MARKET_URL.
		assertTrue(host.answer(R.string.msg_yes));
		assertFalse(Settings.rateMsgEnabled);
		Intent rate = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Settings.MARKET_URL, rate.getDataString());

		// These two buttons are tapped on level select: review opens the store page, and share
		// starts a chooser whose inner send intent carries a store link.
		host.tap(11f, 7.53f);
		Intent review = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals(Settings.MARKET_URL, review.getDataString());
		host.tap(12.05f, 7.53f);
		Intent share = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dalnenor.pj013.main&hl="));
	}

	@Test
	public void pauseSavesAndNextStartRestores() {
		start();
		Settings.jewelryCount = 42;
		Settings.unlock(2, 5);
		MainActivity first = host.activity;
		host.pause();
		// Forgotten here, so only the save can bring them back in the new activity.
		Settings.init(true);

		host.restart();
		host.run(Host.FRAME);
		// A new activity object shows that restart built a fresh one; the values can then only
		// have come from the save made on pause.
		assertNotSame(first, host.activity);
		assertEquals(42, Settings.jewelryCount);
		assertEquals(2, Settings.levelState[2][5]);
	}

	@Test
	public void backOnMainMenuFinishes() {
		start();
		host.back();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void screenShotModeSavesEachShot() {
		Info.isScreenShot = true;
		start();
		ScreenShotScreen shot = openStage(0, ScreenShotScreen.class);
		// 1.5 s is enough for the first shot to be saved, and 2 s more move on to the second and
		// save it.
		host.run(1.5f);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertTrue(new File(pictures, "ss_00_ja_00.png").exists());
		host.run(2);
		assertEquals(1, (int) (Integer) get(shot, "nowScreenNo"));
		assertTrue(new File(pictures, "ss_00_ja_01.png").exists());
	}

	@Test
	public void surfaceRecreatedReloadsAndResumesMusic() {
		start();
		// On the main menu, pausing and resuming the surface starts the music again.
		host.pause();
		host.resume();
		assertTrue(AstAudio.music.isPlaying());

		GameScreen game = startStage(0);
		host.pause();
		host.resume();
		// In a stage the same pause and resume leaves the game Paused and the music off, waiting
		// for the player.
		assertEquals(GameScreen.State.Paused, state(game));
		assertFalse(AstAudio.music.isPlaying());
	}
}
