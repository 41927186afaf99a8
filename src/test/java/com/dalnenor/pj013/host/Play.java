package com.dalnenor.pj013.host;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.card.Card;
import com.dalnenor.pj013.card.CardDrop;
import com.dalnenor.pj013.main.Player;
import com.dalnenor.pj013.main.Settings;
import com.dalnenor.pj013.screen.GameScreen;
import com.dalnenor.pj013.world.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * The start (see README): plays the game from commands typed on stdin, one a line, and prints
 * what the screen holds after each. Positions are world units: 13.6 wide, 8 high, y up.
 * Commands: tap X Y | drag X Y X2 Y2 | hold X Y SECONDS | back | wait SECONDS | yes | no | later
 * | leave (pause and come back) | quit. Set -Dscreenshot=true for the screenshot mode.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		Info.isScreenShot = Boolean.getBoolean("screenshot");
		Host host = new Host();
		host.run(0.5f);
		show(host);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			String[] w = line.trim().split("\\s+");
			float[] n = new float[w.length];
			for (int i = 1; i < w.length; i++) {
				n[i] = Float.parseFloat(w[i]);
			}
			switch (w[0]) {
			case "tap": host.tap(n[1], n[2]); break;
			case "drag": host.drag(n[1], n[2], n[3], n[4]); break;
			case "hold":
				host.down(n[1], n[2]);
				host.move(n[1], n[2] - 0.05f);
				host.run(n[3]);
				host.up(n[1], n[2] - 0.05f);
				break;
			case "back": host.back(); break;
			case "wait": host.run(n[1]); break;
			case "yes": host.answer(DialogInterface.BUTTON_POSITIVE); break;
			case "no": host.answer(DialogInterface.BUTTON_NEGATIVE); break;
			case "later": host.answer(DialogInterface.BUTTON_NEUTRAL); break;
			case "leave": host.pauseAndResume(); break;
			default: System.out.println("? " + line); continue;
			}
			host.run(0.3f);
			show(host);
			if (host.activity.isFinishing()) {
				break;
			}
		}
	}

	static void show(Host host) {
		AbstractScreen screen = host.screen();
		StringBuilder sb = new StringBuilder(screen.getClass().getSimpleName());
		sb.append(" jewels=").append(Settings.jewelryCount).append(" pack=").append(Settings.selLevel + 1)
				.append(" music=").append(AstAudio.music != null && AstAudio.music.isPlaying() ? "on" : "off");
		if (screen instanceof GameScreen) {
			World world = Host.get(screen, "world");
			sb.append(" ").append(Host.<Object>get(screen, "state")).append("/").append(world.state)
					.append(" stage ").append(Player.levelStr).append("\n  slots:");
			for (CardDrop drop : Host.<CardDrop[]>get(world, "cardsDrop")) {
				sb.append(String.format(Locale.US, " %s@%.1f,%.1f", drop.cd == null ? "_" : drop.cd.str, drop.position.x, drop.position.y));
			}
			sb.append("\n  cards:");
			for (Card card : Host.<Card[]>get(world, "cards")) {
				if (card.state != Card.State.Lock && card.state != Card.State.Drop) {
					sb.append(String.format(Locale.US, " %s@%.1f,%.1f", card.state2 == Card.State2.Surface ? card.str : "?", card.position.x, card.position.y));
				}
			}
		}
		if (Info.isScreenShot) {
			java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
			String[] saved = pictures.list();
			sb.append("\n  ").append(pictures).append(": ").append(saved == null ? 0 : saved.length).append(" shots");
		}
		Intent started = Shadows.shadowOf(host.activity).getNextStartedActivity();
		if (started != null) {
			sb.append("\n  started: ").append(started);
		}
		System.out.println(sb);
	}
}
