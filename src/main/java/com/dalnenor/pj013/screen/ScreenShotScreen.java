/*
 * Renders each sample screen in each language in turn, saves a PNG capture of every one to the
 * public Pictures directory and registers it with the media store. update runs a small state
 * machine in shotState. State 0 waits just over a second, then requests a capture. State 1 waits
 * for onCapture, which writes the file and sets state 2. State 2 advances the screen number, then
 * the language, and calls localeReset when the language changes. present draws the sample screen
 * that nowScreenNo selects. Touch and key input is read and discarded each frame, and after the
 * last language the screen fades out to the main menu.
 */
package com.dalnenor.pj013.screen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.gl.view.CaptureView;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.main.R;
import com.dalnenor.pj013.main.Settings;
import com.dalnenor.pj013.shot.Shot00;
import com.dalnenor.pj013.shot.Shot01;
import com.dalnenor.pj013.shot.Shot02;
import com.dalnenor.pj013.shot.Shot03;
import com.dalnenor.pj013.shot.Shot04;
import com.dalnenor.pj013.shot.Shot05;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class ScreenShotScreen extends AbstractScreen implements CaptureView.OnCaptureListener {
	final static int SCREEN_FROM_NO = 0;
	final static int SCREEN_TO_NO = 5;
	/**
	 * 5 - 0 + 1 = 6 screens per language, matching cases 0–4 plus the default in present.
	 */
	final static int SCREEN_CNT = SCREEN_TO_NO-SCREEN_FROM_NO+1;
	
	/**
	 * Each entry's position is nowLangNo, which is also the two-digit prefix in the saved file
	 * name, so reordering entries changes the output names.
	 */
	final static String LANG[] = {"ja", "en", "ar", "it", "id", 
								  "uk", "et", "nl", "ca", "el",
								  "hr", "sv", "es", "sk", "sl",
								  "sr", "th", "cs", "da", "de",
								  "tr", "no", "hu", "fi", "fr",
								  "bg", "vi", "iw", "pl", "pt",
								  "ms", "lv", "lt", "ro", "ru",
								  "ko", "zh"};

	float stateTime;
	int nowScreenNo;
	int nowLangNo;
	/**
	 * 0 = waiting to capture, 1 = capture requested, 2 = file saved and waiting to advance.
	 */
	int shotState;
	Vector2 touchPoint;
	
	public ScreenShotScreen() {
		super();
		this.guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		this.nowScreenNo = SCREEN_FROM_NO;
		this.nowLangNo = 0;
		this.shotState = 0;
		this.touchPoint = new Vector2();
		batcher = new SpriteBatcher(Info.glGraphics, 1000);
		
		localeReset();
	}

	/**
	 * Switches the app resources to LANG[nowLangNo], then reloads the language assets and the
	 * Settings symbols the Shot screens format with. The locale must be switched before the
	 * getString calls below, or they would read the previous language. The operator strings must
	 * be non-empty for charAt(0), and lang_correct_mark must parse as an integer.
	 */
	public void localeReset() {
		// ロケールを動的に変更する
		Locale locale = new Locale(LANG[this.nowLangNo]);
		Configuration configuration = new Configuration();
		configuration.locale = locale;
		Info.activity.getBaseContext().getResources().updateConfiguration(configuration, null);

		Info.lang = LANG[this.nowLangNo];
		AstLang.dispose();
		AstLang.load();
		Settings.shosu = Info.resources.getString(R.string.lang_number);
		Settings.yyyymmdd = Info.resources.getString(R.string.lang_date);
		Settings.hhmm = Info.resources.getString(R.string.lang_time);		
		Settings.warizan = Info.resources.getString(R.string.lang_warizan).charAt(0);
		Settings.kakezan = Info.resources.getString(R.string.lang_kakezan).charAt(0);
		Settings.correctMark = Integer.parseInt(Info.resources.getString(R.string.lang_correct_mark));
	}

	@Override
	public void update(float deltaTime) {
		this.stateTime += deltaTime;

		// 入力イベントは読み捨てる
		Info.activity.getInput().getTouchEvents();
		Info.activity.getInput().getKeyEvents();
		
		// Waiting more than one second after a reset lets the new screen render before capture.
		// Setting state 1 first stops later frames from requesting a second capture.
		if (this.stateTime > 1 && this.shotState == 0) {
			this.shotState = 1;
			Info.activity.getGLSurfaceView().setOnCaptureListener(this);
			Info.activity.getGLSurfaceView().requestCapture();			
		}
		
		// Reached only after onCapture sets state 2 and resets stateTime, so another second passes
		// before advancing. Example: after screen 5 of "ja" (index 0), the screen wraps to 0 and
		// the language becomes 1, "en".
		if (this.stateTime >= 1 && this.shotState == 2) {
			this.nowScreenNo++;
			if (this.nowScreenNo > SCREEN_TO_NO) {
				this.nowScreenNo = SCREEN_FROM_NO;
				this.nowLangNo++;
				// Past index 36, all 37 × 6 = 222 shots are done.
				if (this.nowLangNo > LANG.length-1) {
					//終了
					setFadeout(new MainMenuScreen());
					return;
				} else {
					localeReset();
				}
			}
			this.stateTime = 0.0f;
			this.shotState = 0;
			// Resets the background texture to bg_nothing before the next screen is drawn.
			resume();
		}
		
		// If no capture has completed after 15 seconds, the toast is shown. Because stateTime
		// resets while the state stays 1, it repeats every 15 seconds.
		if (this.stateTime >= 15.0f && this.shotState == 1) {
			Info.showToast("AndroidManifest.xml の WRITE_EXTERNAL_STORAGE を有効にして！", Toast.LENGTH_LONG, Gravity.CENTER);			
			this.stateTime = 0.0f;
		}
	}

	@Override
	public void onCapture(Bitmap bitmap) {
		try {
			String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
					+ File.separator
					+ "ss_"
					+ String.format("%02d", this.nowLangNo)
					+ "_"
					+ LANG[this.nowLangNo]
					+ "_"
					+ String.format("%02d", this.nowScreenNo)
					+ ".png";
			File fileToSave = new File(fileName);

			FileOutputStream fos = new FileOutputStream(fileToSave);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// The bitmap is recycled right after compression, so it must not be used afterwards.
			bitmap.recycle();

			ContentResolver resolver = Info.activity.getContentResolver();
			ContentValues contentValues = new ContentValues();

			contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileToSave.getName());
			// The title is the file name without its extension, e.g. ss_01_en_03.
			contentValues.put(MediaStore.Images.ImageColumns.TITLE, fileToSave.getName().substring(0, fileToSave.getName().lastIndexOf(".")));
			contentValues.put(MediaStore.Images.ImageColumns.SIZE, fileToSave.length());
			contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
			contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
			resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

			this.stateTime = 0.0f;
			this.shotState = 2;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		switch(this.nowScreenNo) {
		case 0:AstBg.setBackgroundTexture("bg_main_1.png"); new Shot00().present(this.guiCam, this.batcher);break;
		case 1:AstBg.setBackgroundTexture("bg_main_1.png"); new Shot01().present(this.guiCam, this.batcher);break;
		case 2:AstBg.setBackgroundTexture("bg_main_1.png"); new Shot02().present(this.guiCam, this.batcher);break;
		case 3:AstBg.setBackgroundTexture("bg_main_1.png"); new Shot03().present(this.guiCam, this.batcher);break;
		case 4:AstBg.setBackgroundTexture("bg_main_2.png"); new Shot04().present(this.guiCam, this.batcher);break;
		default:AstBg.setBackgroundTexture("bg_main_1.png"); new Shot05().present(this.guiCam, this.batcher);break;
		}
		gl.glDisable(GL10.GL_BLEND);		
	}
	
	@Override
	public void resume() {
		// Because default falls through into case 0, every screen number gets bg_nothing.
		switch(this.nowScreenNo) {
		default: 
		case 0: AstBg.setBackgroundTexture("bg_nothing.png"); break;
		
		}
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void dispose() {
	}

	@Override
	protected boolean isOutBannerAd() {
		return false;
	}

}
