package com.dalnenor.pj013.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj013.card.Card;
import com.dalnenor.pj013.card.CardDrop;
import com.dalnenor.pj013.main.Player;
import com.dalnenor.pj013.main.R;
import com.dalnenor.pj013.main.Settings;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.pj013.screen.GameScreen;
import com.dalnenor.pj013.screen.HelpScreen;
import com.dalnenor.pj013.screen.LevelSelectScreen;
import com.dalnenor.pj013.screen.MainMenuScreen;
import com.dalnenor.pj013.screen.OptionsScreen;
import com.dalnenor.pj013.world.World;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

/**
 * The start (see README): plays the game on the host driver from commands read on stdin, one a
 * line. Positions are world units: 13.6 wide, 8 high, y up.
 * Commands: tap X Y [N] (N taps, no pause between) | drag X Y X2 Y2 | hold X Y SECONDS | back | wait SECONDS
 * | yes | no | next (the dialog's Yes, No, Later) | pause | resume | restart | quit.
 * Every command but wait, pause and quit ends with 0.3 s of frames, so a screen change is done.
 * After the start and after each command it prints one line: the screen's class name and what it
 * draws (see shows; in a stage also the slots and the free cards with positions), then what
 * appeared since: "dialog:", "toast:", "started:" (an activity), "finishing" (it then ends).
 * With --screenshot (see main) the screenshot mode runs and the line tells how many shots
 * Pictures/ holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	int dialogs;
	int toasts;

	/** java ... Play [--screenshot]: runs the start without JUnit's report. */
	public static void main(String[] args) {
		for (String arg : args) {
			if (!arg.equals("--screenshot")) {
				System.err.println("usage: ./start [--screenshot]");
				System.exit(2);
			}
			System.setProperty("screenshot", "true");
		}
		Result result = new JUnitCore().run(Play.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// The asset descriptors are left open on purpose (see Audio); their reports would break up the lines.
		dalvik.system.CloseGuard.setReporter((message, allocationSite) -> { });
		Info.isScreenShot = Boolean.getBoolean("screenshot");
		Host host = new Host();
		host.run(0.3f);
		System.out.println(line(host, ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String text;
		while ((text = in.readLine()) != null) {
			String[] w = text.trim().split("\\s+");
			if (w[0].isEmpty()) {
				continue;
			}
			float[] n = new float[w.length];
			try {
				for (int i = 1; i < w.length; i++) {
					n[i] = Float.parseFloat(w[i]);
				}
			} catch (NumberFormatException e) {
				n = null;
			}
			if (n == null || args(w[0]) != w.length - 1 && !(w[0].equals("tap") && w.length == 4)) {
				System.out.println("? " + text.trim());
				continue;
			}
			String note = "";
			switch (w[0]) {
			case "tap":
				for (int i = 0; i < (w.length == 4 ? (int) n[3] : 1); i++) {
					host.tap(n[1], n[2]);
				}
				break;
			case "drag": host.drag(n[1], n[2], n[3], n[4]); break;
			case "hold": host.hold(n[1], n[2], n[3]); break;
			case "back": host.back(); break;
			case "wait": host.run(n[1]); break;
			case "yes": note = answer(host, R.string.msg_yes); break;
			case "no": note = answer(host, R.string.msg_no); break;
			case "next": note = answer(host, R.string.msg_next); break;
			case "pause": host.pause(); break;
			case "resume": host.resume(); break;
			case "restart": host.restart(); break;
			}
			if (!w[0].matches("wait|pause|quit")) {
				host.run(0.3f);
			}
			System.out.println(line(host, note));
			if (w[0].equals("quit") || host.activity.isFinishing()) {
				break;
			}
		}
	}

	/** How many numbers the command takes; -1 for no command. */
	static int args(String command) {
		switch (command) {
		case "tap": return 2;
		case "drag": return 4;
		case "hold": return 3;
		case "wait": return 1;
		case "back": case "yes": case "no": case "next": case "pause": case "resume": case "restart": case "quit": return 0;
		default: return -1;
		}
	}

	/** What the screen draws, in a few words, read where its present methods read it. */
	static String shows(AbstractScreen screen) {
		StringBuilder sb = new StringBuilder();
		if (screen instanceof MainMenuScreen) {
			float bonusTime = Host.get(screen, "bonusTime");
			sb.append(" *").append(Settings.jewelryCount).append(" scores ").append(Player.pnt01Str).append(" ").append(Player.pnt02Str)
					.append(!Settings.isDailyBonus() && bonusTime <= 0 ? " challenge" : " daily bonus");
			if (bonusTime > 0) {
				sb.append(" ").append(Player.hintStr);
			}
		} else if (screen instanceof LevelSelectScreen) {
			sb.append(" pack ").append(Settings.selLevel + 1).append(" *").append(Settings.jewelryCount).append(" stages");
			for (int i = 0; i < Settings.WORLD_CNT; i++) {
				sb.append(i % 8 == 0 ? " " : "").append(".ov".charAt(Settings.levelState[Settings.selLevel][i]));
			}
			if (Host.<Button>get(screen, "reviewButton").isEnabled) {
				sb.append(" review");
			}
		} else if (screen instanceof GameScreen) {
			World world = Host.get(screen, "world");
			sb.append(" ").append(Host.<Object>get(screen, "state")).append("/").append(world.state)
					.append(" stage ").append(Player.levelStr).append(" *").append(Settings.jewelryCount);
			if (Host.get(screen, "state") == GameScreen.State.Running && world.state == World.State.Running && world.stateTime > 0) {
				sb.append(" incorrect");
			}
			if (world.tips1Time > 0) {
				sb.append(" hint tip");
			}
			if (world.tips3Time > 0) {
				sb.append(" hand tip");
			}
			if (world.state == World.State.Wait04) {
				sb.append(" get a hint ").append(Player.hintStr);
			}
		} else if (screen instanceof OptionsScreen) {
			sb.append(" music ").append(Settings.bgmEnabled ? "on" : "off").append(" sound ").append(Settings.seEnabled ? "on" : "off");
			sb.append(" | ").append(choice(screen, "shosu")).append(" ").append(choice(screen, "yyyymmdd").replaceAll("2016", Settings.yyyy))
					.append(" ").append(choice(screen, "hhmm")).append(" 2").append(choice(screen, "kakezan")).append("3=6")
					.append(" 6").append(choice(screen, "warizan")).append("2=3");
			sb.append(" | mark ").append(Settings.correctMark).append(Info.ad.isEnabledAgreeButton ? " | agree" : "").append(" | ")
					.append(Host.<String>get(screen, "version"));
		} else if (screen instanceof HelpScreen) {
			sb.append(" page ").append(Host.<Integer>get(screen, "nowScreenNo") + 1).append(" of ").append(Host.<Integer>get(screen, "SCREEN_CNT"));
		}
		return sb.toString();
	}

	/** The entry an Options button shows: its list at its count (shosu: shosuStr[shosuCnt]). */
	static String choice(AbstractScreen options, String name) {
		return Host.<String[]>get(options, name + "Str")[Host.<Integer>get(options, name + "Cnt")];
	}

	static String answer(Host host, int label) {
		return host.answer(label) ? "" : " | no dialog button \"" + host.activity.getString(label) + "\"";
	}

	/** The screen, and what appeared since the last line. */
	String line(Host host, String note) {
		AbstractScreen screen = host.screen();
		StringBuilder sb = new StringBuilder(screen.getClass().getSimpleName()).append(shows(screen));
		if (screen instanceof GameScreen) {
			World world = Host.get(screen, "world");
			sb.append(" | slots:");
			for (CardDrop drop : Host.<CardDrop[]>get(world, "cardsDrop")) {
				sb.append(String.format(Locale.US, " %s@%.1f,%.1f", drop.cd == null ? "_" : drop.cd.str, drop.position.x, drop.position.y));
			}
			sb.append(" | cards:");
			for (Card card : Host.<Card[]>get(world, "cards")) {
				if (card.state != Card.State.Lock && card.state != Card.State.Drop) {
					sb.append(String.format(Locale.US, " %s@%.1f,%.1f", card.state2 == Card.State2.Surface ? card.str : "?", card.position.x, card.position.y));
				}
			}
		}
		if (Info.isScreenShot) {
			String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
			sb.append(" | shots: ").append(saved == null ? 0 : saved.length);
		}
		sb.append(note);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			if (shown.get(dialogs) instanceof AlertDialog) {
				sb.append(" | dialog: ").append(shadowOf((AlertDialog) shown.get(dialogs)).getMessage());
			}
		}
		List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shownToasts.size(); toasts++) {
			sb.append(" | toast: ").append(Host.<String>get(shadowOf(shownToasts.get(toasts)), "text"));
		}
		for (Intent intent; (intent = shadowOf(host.activity).getNextStartedActivity()) != null;) {
			sb.append(" | started: ").append(intent.getAction());
			if (intent.getData() != null) {
				sb.append(" ").append(intent.getData());
			}
			Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null) {
				sb.append(" (").append(inner.getAction()).append(" \"").append(inner.getStringExtra(Intent.EXTRA_TEXT)).append("\")");
			}
		}
		if (host.activity.isFinishing()) {
			sb.append(" | finishing");
		}
		return sb.toString().replaceAll("\\s*\n\\s*", " ");
	}
}
