/*
 * Hosts the game on a GL surface and ties the app lifecycle to the shared Settings and Assets
 * state. onSurfaceCreated does the one-time load of save data and assets. On later surface
 * creations it only reloads assets and restarts music that onPause found playing. onPause records
 * that music state, pauses the music and saves. The firstTimeCreate flag holds back Settings'
 * score and achievement submission until loading is done, and the sign-in callbacks send pending
 * submissions before running the action queued in act.
 */
package com.dalnenor.pj013.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj013.assets.Assets;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.screen.OpeningScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends AbstractActivity {

	// インナークラス ***********************************************************************************************************************************************

	public enum SignInAction { None, Leaderboards, Achievements };

	// インスタンス variable ***********************************************************************************************************************************************
	public SignInAction act = SignInAction.None;

	/**
	 * Stays true until onSurfaceCreated has loaded settings and assets. Settings.submitScore and
	 * submitAchievements do nothing while it is true, and a failed asset reload sets it back to
	 * true to force a full load.
	 */
	boolean firstTimeCreate = true;

	/**
	 * Set in onPause from whether music was playing, and read by the next onSurfaceCreated to
	 * decide whether to restart it.
	 */
	boolean isPlayingOnPause = false;

	// 抽象メソッド Override ***********************************************************************************************************************************************

	@Override
	protected AbstractScreen getStartScreen() {
        return new OpeningScreen();
	}

	// 切り替わった時に変更 ***********************************************************************************************************************************************

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		// Assets のリロードだけの場合
		if (!firstTimeCreate) {
			// A surface created after the first one needs only its assets reloaded; if the reload
			// throws NullPointerException, the flag is set back so the full load below runs
			// instead.
			try {
				// アセットを再ロード
				Assets.reload();

				// 音楽再生
				if (isPlayingOnPause) {
					AstAudio.playMusic();
				}
			} catch (NullPointerException e) {
				firstTimeCreate = true;
			}
		}

		// Reached on the first creation or after a failed reload; save data is read before the
		// assets are loaded and before anything is submitted.
		if (firstTimeCreate) {
			// セーブデータ読み込み
			Settings.load(getFileIO());

			// 全アセットロード
			Assets.load();

			// Cleared before the submit calls below, because both return early while
			// isFirstTimeCreate() is true.
			firstTimeCreate = false;

			// 記録保存
			Settings.submitAchievements();

			// 保留中の記録保存
			Settings.retrySubmitScore();
		}

		// 現在のスクリーンを再開
		getCurrentScreen().resume();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only when Info.isScreenShot is set; request code 0 is the one
		// onRequestPermissionsResult handles, and any exception from the check is only printed.
		if (Info.isScreenShot) {
			// スクショの保存のため、パーミッションが無ければ要求
			try {
				if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		switch (requestCode) {
			case 0:
				// Both outcomes exit the process. When the first result is granted, an alarm 100
				// ms ahead first relaunches MainActivity through a PendingIntent, so the app
				// starts again with the permission held.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 許可されたら再起動を予約して終了
					PendingIntent pi = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class), Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					AlarmManager mgr = (AlarmManager)getSystemService(ALARM_SERVICE);
					mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pi);
					System.exit(0);
				}
				else {
					// 結局許可されなかったら、本当に終了
					System.exit(0);
				}
				break;
		}
	}

	// 切り替わった時に変更 ***********************************************************************************************************************************************

	@Override
	public void onPause() {
		super.onPause();
		// Assets are released only when the activity is finishing, not on a plain pause.
		if (isFinishing()) {
			// アセット解放
			Assets.dispose();
		}

		// With no music object the flag is false, so nothing restarts on the next surface
		// creation.
		if (AstAudio.music != null) {
			// 再生されているものがある場合の想定
			isPlayingOnPause = AstAudio.music.isPlaying();
		} else {
			isPlayingOnPause = false;
		}

		// Music is paused after its state is read, and then settings are saved; Settings.save
		// writes nothing until Settings.load has run once.
		AstAudio.pauseMusic();

		// セーブ
		Settings.save(getFileIO());
	}

	// サインインのコールバック ***********************************************************************************************************************************************

	@Override
	public void onSignInSucceeded() {
		super.onSignInSucceeded();

		// Submissions skipped while signed out are sent first; then the action queued in act runs
		// once and is cleared.
		Settings.submitAchievements();
		Settings.retrySubmitScore();

		switch (act) {
		case Leaderboards:
			Info.showLeaderboards();
			break;
		case Achievements:
			Info.showAchievements();
			break;
		default:
			break;
		}

		act = SignInAction.None;
	}

	@Override
	public void onSignInFailed() {
		super.onSignInFailed();

		// サインインに失敗したら保留中のアクションを破棄
		act = SignInAction.None;
	}

	// Android固有の getter, setter を追加していく ***********************************************************************************************************************

	public boolean isFirstTimeCreate() {
		// Read by Settings to skip submissions before the first load.
		return firstTimeCreate;
	}
}
