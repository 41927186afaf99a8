/*
 * Runs the game's main menu screen: update turns each frame's touch and key events into button
 * actions, and present draws the menu with the same shared state. Touches are converted to world
 * coordinates through guiCam and tested against each button's bounds on release; most hits play a
 * click and then either fade to another screen, open a panel or start an intent, and stop the
 * frame at once. The second play button has two roles. It starts challenge mode, or, when a daily
 * bonus is available, it claims the bonus, spawns pooled Star objects and sets bonusTime to 2
 * seconds. stateTime loops from 0 to 2 seconds and drives the pulse, zoom and rotation effects,
 * while bonusTime counts down and drives the fades between the bonus look and the challenge look.
 */
package com.dalnenor.pj013.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.fw.util.Pool;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.item.Star;
import com.dalnenor.pj013.main.MainActivity;
import com.dalnenor.pj013.main.Player;
import com.dalnenor.pj013.main.Settings;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends AbstractScreen {
    /**
     * Stars currently animating; updateStar returns each finished one to starPool and drops it
     * from this list.
     */
    final List<Star> starList;
    /**
     * Recycles Star instances so each bonus claim does not allocate new ones; it is built with a
     * capacity argument of 10 while a claim takes 8.
     */
    final Pool<Star> starPool;
    final static float ME_X = 0.25f;
    final static float ME_Y = 6.55f;
    StaticObject icon;

    Button hizaGames;
    Button play01Button;
    Button play02Button;
    Button helpButton;
    Button settingsButton;
    Button googleLeaderboardsButton;
    Button googleMedalButton;
    Button moregamesButton;
    /**
     * One vector is reused for every touch event, so it holds the world position of the event
     * being handled.
     */
    Vector2 touchPoint;
    float stateTime;
    /**
     * Counts down every frame; positive means a bonus animation is playing and the second play
     * button is locked, and zero or below means it is free.
     */
    float bonusTime;

    public MainMenuScreen() {
        guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
        float buttonWidth = 3.6f;
        float buttonHeight = 2.8f;
        icon = new StaticObject(0.6f, Settings.WORLD_HEIGHT - 0.6f, 0.9f, 0.9f);
        hizaGames = new Button(btnList, 6.8f, 1.92f, 3.0f, 1.0f);
        play01Button = new Button(btnList, 7.25f, 4.6f, buttonWidth, buttonHeight);
        play02Button = new Button(btnList, 11.1f, 4.6f, buttonWidth, buttonHeight);
        helpButton = new Button(btnList, 12.05f, Settings.WORLD_HEIGHT - 0.47f, 1.0f, 1.5f);
        helpButton.outHeight = 1.0f;
        settingsButton = new Button(btnList, 12.05f + 1.05f, Settings.WORLD_HEIGHT - 0.47f, 1.0f, 1.5f);
        settingsButton.outHeight = 1.0f;
        googleLeaderboardsButton = new Button(btnList, 2.375f, 5.8f, 4.25f, 1.0f);
        googleMedalButton = new Button(btnList, 2.375f, 4.55f, 4.25f, 1.0f);
        moregamesButton = new Button(btnList, 2.375f, 3.3f, 4.25f, 1.0f);

        Pool.PoolObjectFactory<Star> factory = new Pool.PoolObjectFactory<Star>() {
            @Override
            public Star createObject() {
                return new Star();
            }
        };
        starPool = new Pool<Star>(factory, 10);
        starList = new ArrayList<Star>();

        // The interstitial ad is requested once, when the menu is created.
        Info.ad.loadInterstitial();

        touchPoint = new Vector2();
        stateTime = 0.0f;
        // Starting at -0.5 means -bonusTime * 2 is already 1.0, so the challenge icon and label
        // appear at full alpha with no fade-in when the menu opens.
        bonusTime = -0.5f;

        batcher = new SpriteBatcher(Info.glGraphics, 100);

        // Score strings are built once here and drawn every frame, so a score change shows only
        // after a new MainMenuScreen is created.
        Player.pnt01Str = String.valueOf(Settings.getScore());
        Player.pnt02Str = String.valueOf(Settings.challengeScore);
    }

    /**
     * Handles one frame: it advances the timers, handles touches and then the back key, and at the
     * end moves the stars and calls btnList.update_After. Any button hit that returns early skips
     * the later steps for that frame.
     */
    @Override
    public void update(float deltaTime) {
        // stateTime loops within a 2 second cycle
        if (stateTime + deltaTime >= 2.0f) {
            // Subtracting before adding keeps stateTime in [0, 2) for any deltaTime under 2; with
            // stateTime 1.9 and deltaTime 0.15 it becomes -0.1 and then 0.05.
            stateTime -= 2.0f;
        }
        stateTime += deltaTime;

        bonusTime -= deltaTime;

        play01Button.setEnabled(true);
        // The second play button is locked for the 2 seconds after a bonus claim, because
        // bonusTime is set to 2.0 then.
        play02Button.setEnabled(bonusTime <= 0.0f);

        List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            // Drags update btnList's record of the pointer; other event types besides drag and
            // release get no handling in this loop.
            if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {
                btnList.putPointer(event.pointer, touchPoint);
            } else if (event.type == Input.TouchEvent.TOUCH_UP) {
                // The pointer is released before the hit tests, so a button is chosen by where the
                // finger lifts, not where it went down.
                btnList.removePointer(event.pointer);

                if (OverlapTester.pointInRectangle(play01Button.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    play01Button.setUp();
                    setFadeout(new LevelSelectScreen());
                    return;
                }

                // bonusTime is checked again here because the bounds test alone would still match
                // during the bonus animation.
                if (OverlapTester.pointInRectangle(play02Button.bounds, touchPoint) && bonusTime <= 0.0f) {
                    // With no daily bonus pending, this branch starts challenge mode; music is
                    // paused before the game screen takes over.
                    if (!Settings.isDailyBonus()) {
                        AstAudio.playSound(AstAudio.clickSound);
                        play02Button.setUp();
                        Player.initChallenge();
                        setFadeout(new GameScreen());
                        AstAudio.pauseMusic();
                        return;
                    } else {
                        // The bonus path does not return, so the loop goes on to test the other
                        // buttons and any further touch events in the same frame.
                        AstAudio.playSound(AstAudio.bonusSound);
                        Settings.getDailyBonus();
                        for (int i2 = 0; i2 < 8; i2++) {
                            Star star = starPool.newObject();
                            // Stars start at the icon's centre, which is 0.26 above the button
                            // position, the same offset present uses to draw the icon.
                            star.init(play02Button.position.x, play02Button.position.y + 0.26f);
                            starList.add(star);
                        }
                        bonusTime = 2.0f;
                        // present shows this text next to the jewel on the second play button
                        // while bonusTime fades out.
                        Player.hintStr = "+5";
                    }
                }

                if (OverlapTester.pointInRectangle(helpButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    helpButton.setUp();
                    setFadeout(new HelpScreen());
                    return;
                }

                if (OverlapTester.pointInRectangle(settingsButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    settingsButton.setUp();
                    // In debug mode the value of Info.lang is shown in a toast before moving to
                    // the options screen.
                    if (Info.isDebugMode) {
                        Info.showToast(Info.lang, Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                    setFadeout(new OptionsScreen());
                    return;
                }

                if (OverlapTester.pointInRectangle(googleLeaderboardsButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    googleLeaderboardsButton.setUp();
                    if (!Info.showLeaderboards()) {
                        ((MainActivity) Info.activity).act = MainActivity.SignInAction.Leaderboards;
                        // When showLeaderboards reports false, the requested panel is stored in
                        // MainActivity.act before the sign-in intent starts; the achievements
                        // button below does the same with its own action.
                        Info.startSignInIntent();
                    }
                    return;
                }

                if (OverlapTester.pointInRectangle(googleMedalButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    googleMedalButton.setUp();
                    if (!Info.showAchievements()) {
                        ((MainActivity) Info.activity).act = MainActivity.SignInAction.Achievements;
                        Info.startSignInIntent();
                    }
                    return;
                }


                if (OverlapTester.pointInRectangle(moregamesButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    moregamesButton.setUp();
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    // This button opens a web address with ACTION_VIEW and leaves this screen in
                    // place.
                    Info.activity.startActivity(intent);
                    return;
                }
            }
        }

        // Only the first back-key release is acted on; the break stops the scan, and finish closes
        // the activity instead of changing screens.
        boolean isKeyBack = false;
        int len2 = keyEvents.size();
        for (int i = 0; i < len2; i++) {
            Input.KeyEvent event = keyEvents.get(i);
            // key up of the back key
            if (event.type == Input.KeyEvent.KEY_UP) {
                if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    isKeyBack = true;
                    AstAudio.playSound(AstAudio.clickSound);
                    break;
                }
            }
        }
        if (isKeyBack) {
            Info.activity.finish();
            return;
        }

        updateStar(deltaTime);
        btnList.update_After(deltaTime);
    }

    /**
     * Iterates from the end so that remove(i) shifts only elements already visited; each star in
     * state Nothing is freed to the pool before it leaves the list.
     */
    public void updateStar(float deltaTime) {
        int len = starList.size();
        for (int i = len - 1; i >= 0; i--) {
            Star star = starList.get(i);
            star.update(deltaTime);
            if (star.state == Star.State.Nothing) {
                starPool.free(star);
                starList.remove(i);
            }
        }
    }

    /**
     * Draws the background in its own batch, then every common-texture sprite in a single batch
     * with blending, then the localized text strings after that batch has ended.
     */
    @Override
    public void present(float deltaTime) {
        GL10 gl = Info.glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);

        batcher.beginBatch(AstBg.bg_Tx);
        batcher.drawSprite(Settings.WORLD_WIDTH / 2.0f, Settings.WORLD_HEIGHT / 2.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
        batcher.endBatch();

        gl.glEnable(GL10.GL_BLEND);
        // Blending with GL_ONE for the source and GL_ONE_MINUS_SRC_ALPHA for the destination
        // treats sprite colours as already multiplied by their alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(AstCmn.cmn_Tx);

        // Two half-alpha mask strips, one across the top and one across the bottom, lie under the
        // title and jewel count.
        batcher.drawSprite(6.8f, Settings.WORLD_HEIGHT - 0.60f, Settings.WORLD_WIDTH, 1.2f, 1.0f, 1.0f, 1.0f, 0.5f, AstCmn.mask_Rg);
        batcher.drawSprite(6.8f, 0.65f, Settings.WORLD_WIDTH, 1.3f, 1.0f, 1.0f, 1.0f, 0.5f, AstCmn.mask_Rg);
        batcher.drawSpriteObj(icon, AstCmn.icon_Rg);

        hizaGames.outZoom = Math2.getAlpha(0.0f, 2.0f, 1.0f, 0.05f, stateTime);
        // The zoom from Math2.getAlpha is clamped to at least 1.0, so the logo can grow during the
        // stateTime cycle but never goes below its base size.
        hizaGames.outZoom = (hizaGames.outZoom < 1.0f) ? 1.0f : hizaGames.outZoom;
        batcher.drawSpriteObj(hizaGames, AstCmn.logo_Rg);

        float alpha;

        // For the help and settings buttons, alpha is passed as the first three colour arguments
        // with the fourth kept at 1.0, so a touch darkens the icon to 0.05 and does not make it
        // transparent.
        alpha = (!helpButton.isTouch()) ? 1.0f : 0.05f;
        batcher.drawSpriteObj(helpButton, AstCmn.help_Rg, 0.75f, alpha, alpha, alpha, 1.0f);

        alpha = (!settingsButton.isTouch()) ? 1.0f : 0.05f;
        batcher.drawSpriteObj(settingsButton, AstCmn.options_Rg, 0.75f, alpha, alpha, alpha, 1.0f);

        alpha = (!googleLeaderboardsButton.isTouch()) ? 0.2f : 0.175f;
        // A touched side button gets an extra bg01 highlight drawn behind it, and its tint changes
        // from 0.2 to 0.175.
        if (googleLeaderboardsButton.isTouch())
            batcher.drawSpriteObj(googleLeaderboardsButton, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.30f);
        batcher.drawSpriteObj(googleLeaderboardsButton, AstCmn.btn_menu, 1.0f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f);
        batcher.drawSprite(0.875f, 5.8f, 0.75f, 0.75f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f, AstCmn.googleRanking_Rg);

        alpha = (!googleMedalButton.isTouch()) ? 0.2f : 0.175f;
        if (googleMedalButton.isTouch())
            batcher.drawSpriteObj(googleMedalButton, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.30f);
        batcher.drawSpriteObj(googleMedalButton, AstCmn.btn_menu, 1.0f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f);
        batcher.drawSprite(0.875f, 4.55f, 0.75f, 0.75f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f, AstCmn.googleMedal_Rg);

        alpha = (!moregamesButton.isTouch()) ? 0.2f : 0.175f;
        if (moregamesButton.isTouch())
            batcher.drawSpriteObj(moregamesButton, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.30f);
        batcher.drawSpriteObj(moregamesButton, AstCmn.btn_menu, 1.0f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f);
        batcher.drawSprite(0.875f, 3.3f, 0.75f, 0.75f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f, AstCmn.hizagames_Rg);

        // A touched play button has its colour factors scaled by 0.80.
        alpha = (!play01Button.isTouch()) ? 1.0f : 0.80f;
        batcher.drawSpriteObj(play01Button, AstCmn.bg01_Rg, 1.0f, 0.93f * alpha, 0.38f * alpha, 0.5f * alpha, 0.6f);
        batcher.drawSprite(play01Button.position.x, play01Button.position.y + 0.26f, 1.8f, 1.8f, 1.0f, 1.0f, 1.0f, 0.9f, AstCmn.play01_Rg);

        // The challenge look applies only when no bonus is pending and no bonus animation is
        // running; at bonusTime -0.25, alpha1 is 0.5, and from -0.5 downward it stays at 1.0.
        if (!Settings.isDailyBonus() && bonusTime <= 0.0f) {
            float alpha1 = (-bonusTime * 2.0f > 1.0f) ? 1.0f : -bonusTime * 2.0f;
            alpha = (!play02Button.isTouch()) ? 1.0f : 0.80f;
            batcher.drawSpriteObj(play02Button, AstCmn.bg01_Rg, 1.0f, 0.68f * alpha, 0.30f * alpha, 0.81f * alpha, 0.6f);
            batcher.drawSprite(play02Button.position.x, play02Button.position.y + 0.26f, 1.8f, 1.8f, 1.0f, 1.0f, 1.0f, alpha1 * 0.9f, AstCmn.play02_Rg);
        } else {
            // The bonus look covers a pending bonus and the 2 seconds after a claim; alpha1 stays
            // 1.0 until bonusTime drops below 0.5 and reaches 0 with it.
            float alpha1 = (bonusTime * 2.0f > 1.0f) ? 1.0f : (bonusTime * 2.0f);
            alpha = (!play02Button.isTouch()) ? 1.0f : 0.80f;
            batcher.drawSpriteObj(play02Button, AstCmn.bg01_Rg, 1.0f, 0.68f * alpha, 0.30f * alpha, 0.81f * alpha, 0.60f);
            // With stateTime in [0, 2), the angle stateTime / 4 * 360 runs from 0 to 180 degrees
            // in each cycle.
            batcher.drawSpriteR(play02Button.position.x, play02Button.position.y + 0.26f, 5.0f, 5.0f, stateTime / 4.0f * 360.0f, 1.0f, 1.0f, 1.0f, (Settings.isDailyBonus() ? 1.0f : alpha1) * 0.25f, AstCmn.kurukuru_Rg);

            // alpha3 fades the bonus icon over the first half second after a claim: bonusTime 2.0
            // gives 1.0, 1.75 gives 0.5 and 1.5 gives 0; while the bonus is still pending the
            // factor 1.0 is used.
            float alpha3 = (bonusTime - 1.5f) * 2.0f;
            // The pulse factor from Math2.getAlpha is clamped to at least 1.0 and scales the bonus
            // icon's width and height.
            float alpha2 = Math2.getAlpha(0.0f, 1.0f, 1.0f, 0.08f, stateTime);
            alpha2 = (alpha2 < 1.0f) ? 1.0f : alpha2;
            batcher.drawSprite(play02Button.position.x, play02Button.position.y + 0.26f,
                    alpha2 * 1.55f, alpha2 * 1.5f,
                    1.0f, 1.0f, 1.0f, (Settings.isDailyBonus() ? 1.0f : alpha3) * 0.9f, AstCmn.bonus_Rg);

            // alpha2 is reused as the fade-out of the jewel and the hint text; both stay hidden
            // while the bonus is pending and appear only after a claim.
            alpha2 = (bonusTime * 2.0f > 1.0f) ? 1.0f : (bonusTime * 2.0f);
            batcher.drawSprite(play02Button.position.x - 0.35f, play02Button.position.y + 0.26f, 0.95f, 0.95f, 1.0f, 1.0f, 1.0f, (!Settings.isDailyBonus()) ? alpha2 : 0.0f, AstCmn.jewelry_Rg);
            AstCmn.font.drawTextL(batcher, Player.hintStr, play02Button.position.x + 0.65f - 0.525f, play02Button.position.y + 0.26f, 0.33f, 0.5f * 1.05f, 1.0f, 1.0f, 1.0f, ((!Settings.isDailyBonus()) ? alpha2 : 0.0f) * 0.9f);
        }

        // The 0.22 subtracted per character matches the 0.22 text width passed below, so the flag
        // and score move left as the score gets longer; "120" gives 3.125 - 0.66 = 2.465.
        float deltaX = 3.125f - Player.pnt01Str.length() * 0.22f;
        batcher.drawSprite(play01Button.position.x - 1.8f + 0.2f + deltaX, play01Button.position.y - 1.4f - 0.275f, 0.55f, 0.55f, 1.0f, 1.0f, 1.0f, 0.85f, AstCmn.flag_Rg);
        AstCmn.font.drawTextL(batcher, Player.pnt01Str, play01Button.position.x - 1.8f + 0.475f + deltaX, play01Button.position.y - 1.4f - 0.275f, 0.22f, 0.5f * 0.7f, 1.0f, 1.0f, 1.0f, 1.0f);
        deltaX = 3.125f - Player.pnt02Str.length() * 0.22f;
        batcher.drawSprite(play02Button.position.x - 1.8f + 0.2f + deltaX, play02Button.position.y - 1.4f - 0.275f, 0.55f, 0.55f, 1.0f, 1.0f, 1.0f, 0.85f, AstCmn.flag_Rg);
        AstCmn.font.drawTextL(batcher, Player.pnt02Str, play02Button.position.x - 1.8f + 0.475f + deltaX, play02Button.position.y - 1.4f - 0.275f, 0.22f, 0.5f * 0.7f, 1.0f, 1.0f, 1.0f, 1.0f);

        int len = starList.size();
        for (int i = 0; i < len; i++) {
            Star star = starList.get(i);
            // Star alpha is 1 - (stateTime - 0.25) * 2, which is 1.0 at 0.25 seconds and 0 at 0.75
            // seconds; before 0.25 it is above 1.
            batcher.drawSpriteR(star.position.x, star.position.y, 0.5f, 0.5f, 360.0f * star.rotationTime, 1.0f, 0.81f, 0.43f, (1.0f - (star.stateTime - 0.25F) * 2.0f), AstCmn.star_Rg);
        }

        batcher.drawSprite(0.6f, 0.65f, 0.95f, 0.95f, AstCmn.jewelry_Rg);
        AstCmn.font.drawTextL(batcher, "*" + Settings.jewelryCount, 0.9f, 0.4f, 0.22f, 0.5f * 0.70f, 1.0f, 1.0f, 1.0f, 1.0f);

        batcher.endBatch();

        // The TextureString labels are drawn after endBatch and are each given the batcher; the
        // help and settings labels reuse their buttons' darkening.
        AstLang.app_name_Ts.drawSprite(batcher, 6.3f, Settings.WORLD_HEIGHT - 0.60f, 10.20f, 0.60f, 1.0f, 1.0f, 1.0f, 1.0f, TextureString.Align.Left);

        alpha = (!helpButton.isTouch()) ? 1.0f : 0.05f;
        AstLang.lang_help_Ts.drawSprite(batcher, helpButton, false, alpha, alpha, alpha, 1.0f, TextureString.Align.Center);

        alpha = (!settingsButton.isTouch()) ? 1.0f : 0.05f;
        AstLang.lang_settings_Ts.drawSprite(batcher, settingsButton, false, alpha, alpha, alpha, 1.0f, TextureString.Align.Center);

        alpha = (!googleLeaderboardsButton.isTouch()) ? 0.2f : 0.175f;
        AstLang.lang_leaderboards_Ts.drawSprite(batcher, 2.75f, 5.8f, 3.0f, 0.4f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f, TextureString.Align.Center);

        alpha = (!googleMedalButton.isTouch()) ? 0.2f : 0.175f;
        AstLang.lang_achievements_Ts.drawSprite(batcher, 2.75f, 4.55f, 3.0f, 0.4f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f, TextureString.Align.Center);

        alpha = (!moregamesButton.isTouch()) ? 0.2f : 0.175f;
        AstLang.lang_hiza_games_Ts.drawSprite(batcher, 2.75f, 3.3f, 3.0f, 0.4f, alpha * 1.0f, alpha * 1.0f, alpha * 1.0f, 1.0f, TextureString.Align.Center);

        AstLang.lang_play_Ts.drawSprite(batcher, play01Button.position.x, play01Button.position.y - 1.0f, 2.5f * 1.2f, 0.6f, 1.0f, 1.0f, 1.0f, 0.8f, TextureString.Align.Center);

        // The second button's label repeats the icon's branch test and fade so that the label and
        // icon switch together.
        if (!Settings.isDailyBonus() && bonusTime <= 0.0f) {
            alpha = (-bonusTime * 2.0f > 1.0f) ? 1.0f : -bonusTime * 2.0f;
            AstLang.lang_challenge_Ts.drawSprite(batcher, play02Button.position.x, play02Button.position.y - 1.0f, 2.5f * 1.2f, 0.6f, 1.0f, 1.0f, 1.0f, 0.8f * alpha, TextureString.Align.Center);
        } else {
            alpha = (bonusTime * 2.0f > 1.0f) ? 1.0f : (bonusTime * 2.0f);
            AstLang.lang_daily_bonus_Ts.drawSprite(batcher, play02Button.position.x, play02Button.position.y - 1.0f, 2.5f * 1.2f, 0.6f, 1.0f, 1.0f, 1.0f, 0.80f * (Settings.isDailyBonus() ? 1.0f : alpha), TextureString.Align.Center);
        }

        // Blending is turned off again at the end, so the next present starts its background batch
        // without it.
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        // On each resume the menu's background texture is set again.
        AstBg.setBackgroundTexture("bg_main_2.png");
    }

    @Override
    public void dispose() {

    }

    @Override
    protected boolean isOutBannerAd() {
        return true;
    }
}
