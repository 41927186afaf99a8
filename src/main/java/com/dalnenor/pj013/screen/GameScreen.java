/*
 * Runs one level of the card game on screen, as a state machine of Ready, Running, Paused, Clear
 * and Clear2. Each frame, update clamps the time step, reads the pending touch and key events and
 * hands them to the handler for the current state. Running hands input to World, and World's own
 * state decides when the screen pauses or clears. Clear2 fades the screen to dark, builds the next
 * level and goes back to Ready. present draws the world, then the jewel counter and the state's
 * menu in the common-texture batch, then the language strings after that batch ends.
 */
package com.dalnenor.pj013.screen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input.KeyEvent;
import com.dalnenor.fw.io.input.Input.TouchEvent;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.FPSCounter;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.card.Card;
import com.dalnenor.pj013.main.Player;
import com.dalnenor.pj013.main.R;
import com.dalnenor.pj013.main.Settings;
import com.dalnenor.pj013.world.World;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("FloatMath")
public class GameScreen extends AbstractScreen {
    /**
     * The cycle is Ready → Running → Paused (back to Running) or Clear → Clear2 → Ready; leaving
     * for another screen happens from Paused or Clear.
     */
    public enum State {
        Ready, Running, Paused, Clear, Clear2
    }

    /**
     * A new screen starts in Ready, so every level opens with the level-name banner.
     */
    protected State state = State.Ready;
    /**
     * Per-state timer, reset to 0 on most transitions so that each state's fades and rotation
     * start from zero; in Running and Paused it wraps within [0, 1).
     */
    float waitTime = 0;
    /**
     * Used only by Clear2 to time its 0.2 s fade before the next level is generated.
     */
    float waitTime2 = 0;

    Button resumeButton;
    Button quitButton;

    /**
     * Reused for every event to hold its position converted into guiCam units before the hit
     * tests.
     */
    Vector2 touchPoint;

    FPSCounter fpsCounter;

    World world;

    /**
     * guiCam spans WORLD_WIDTH × WORLD_HEIGHT units, so all the GUI coordinates below, such as the
     * centre x of 6.8, are in those units.
     */
    public GameScreen() {
        this.guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
        // Both buttons are registered with btnList, sit side by side at y 3.3, and are reused by
        // Paused and Clear with different roles: in Clear, resumeButton means quit and quitButton
        // means next.
        this.resumeButton = new Button(btnList, 4.6f, 3.3f, 4.25f, 1f);
        this.quitButton   = new Button(btnList, 9.0f, 3.3f, 4.25f, 1f);
        this.touchPoint  = new Vector2();
        this.batcher = new SpriteBatcher(Info.glGraphics, 1000);
        this.fpsCounter = new FPSCounter();
        this.world = new World(Info.glGraphics, this.batcher);
    }

    /**
     * Any frame step longer than 0.1 s (for example after a stall) is cut to 0.1 s, so timers and
     * World animation never jump by more than that in one frame.
     */
    @Override
    public void update(float deltaTime) {
        if (deltaTime > 0.1f) deltaTime = 0.1f;

        List<TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
        List<KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

        switch (state) {
            case Ready:
                updateReady(touchEvents, keyEvents, deltaTime);
    break;
            case Running:
                updateRunning(touchEvents, keyEvents, deltaTime);
    break;
            case Paused:
                updatePaused(touchEvents, keyEvents, deltaTime);
    break;
            case Clear:
                updateClear(touchEvents, keyEvents, deltaTime);
    break;
            case Clear2:
                updateClear2(touchEvents, keyEvents, deltaTime);
    break;
        }
    }


    /**
     * Only touch up counts; key events are ignored here. The level's background music starts only
     * once Ready ends, chosen by Player.bgmNo.
     */
    private void updateReady(List<TouchEvent> touchEvents, List<KeyEvent> keyEvents, float deltaTime) {
        waitTime += deltaTime;
        // Ready ends by itself after 2 s, or earlier on the first touch up.
        boolean isTouch = waitTime > 2;

        //タッチイベントのチェック
        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);

            if(event.type == TouchEvent.TOUCH_UP) {
                AstAudio.playSound(AstAudio.clickSound);
                isTouch = true;
                break;
            }
        }
        if (isTouch) {
            state = State.Running;
            AstAudio.selectMusic(AstAudio.bgm[Player.bgmNo], true);
            waitTime = 0;
        }
    }


    /**
     * Reads the back key, lets World run the frame, then looks at World's state to decide whether
     * to pause or clear.
     */
    private void updateRunning(List<TouchEvent> touchEvents, List<KeyEvent> keyEvents, float deltaTime) {
        // Cleared every frame so that a back press only affects the frame it arrived in; it is set
        // before world.update runs and checked after it.
        world.isBackKey = false;
        // Adds the step but subtracts 1 whenever the sum would pass 1, keeping waitTime cyclic:
        // 0.95 + 0.1 = 1.05 > 1, so waitTime becomes 0.05.
        waitTime += deltaTime - ((waitTime + deltaTime > 1.0f) ? 1.0f : 0);

        //キーのチェック（戻るキー）
        int len = keyEvents.size();
        for(int i = 0; i < len; i++) {
            KeyEvent event = keyEvents.get(i);
            if (event.type == KeyEvent.KEY_UP) {
                if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    world.isBackKey = true;
                    break;
                }
            }
        }

        //ワールドの処理
        world.update(deltaTime, touchEvents);

        // Back is ignored while World is in Over_act, so the clearing animation can't be
        // interrupted by the pause menu.
        if (world.isBackKey && world.state != World.State.Over_act) {
            AstAudio.playSound(AstAudio.clickSound);
            state = State.Paused;
            AstAudio.pauseMusic();
            return;
        }

        // World reaching Over ends the level: mode 0 unlocks progress for the current level and
        // sublevel, while other modes advance the challenge counters; play statistics are then
        // stored and submitted once, because the state leaves Running on the same frame.
        if (world.state == World.State.Over) {
            state = State.Clear;
            if (Player.gameMode == 0) {
                Settings.unlock(Player.level, Player.sublevel);
            } else {
                Settings.playChallengeLevel++;
                Settings.challengeScore++;
            }
            Settings.playGameCount = Settings.getScore();

            //プレイ日数の更新
            Settings.incrementPlayDay();
            //実績と得点の更新
            Settings.submitAchievements();
            Settings.submitScore();

            // Restarting at 0 makes Clear's button fade-in and spinner rotation begin from zero.
            waitTime = 0;
        }
    }


    /**
     * Resume returns to Running at once; quit (the button or the back key) opens a confirmation
     * dialog and leaves the state unchanged until the player answers.
     */
    private void updatePaused(List<TouchEvent> touchEvents, List<KeyEvent> keyEvents, float deltaTime) {
        waitTime += deltaTime - ((waitTime + deltaTime > 1.0f) ? 1.0f : 0);
        // Re-enabled on every frame because Clear can leave quitButton disabled, and presentPaused
        // draws it regardless.
        resumeButton.setEnabled(true);
        quitButton.setEnabled(true);

        //タッチイベントの処理
        int len = touchEvents.size();
        boolean isQuit = false;
        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if (event.type == TouchEvent.TOUCH_DRAGGED) {
                // Drag events register the pointer with btnList, which drives the pressed
                // shading in the draw methods.
                btnList.putPointer(event.pointer, touchPoint);

            } else if (event.type == TouchEvent.TOUCH_UP) {
                // The pointer is released before the hit test, so a button's pressed shading
                // clears on the same touch up.
                btnList.removePointer(event.pointer);

                // Returning here skips the back-key scan and btnList.update_After for this frame.
                if(OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    resumeButton.setUp();
                    state = State.Running;
                    AstAudio.playMusic();
                    waitTime = 0;
                    return;
                }

                // break leaves the touch loop, but the key loop still runs; either path only sets
                // isQuit.
                if (OverlapTester.pointInRectangle(quitButton.bounds, touchPoint)) {
                    quitButton.setUp();
                    isQuit = true;
                    break;
                }
            }
        }

        //キーのチェック（戻るキー）
        len = keyEvents.size();
        for(int i = 0; i < len; i++) {
            KeyEvent event = keyEvents.get(i);
            if (event.type == KeyEvent.KEY_UP) {
                if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    isQuit = true;
                    break;
                }
            }
        }

        if (isQuit) {
            AstAudio.playSound(AstAudio.clickSound);

            // AlertDialog has to be built and shown on Android's UI thread, not the render thread
            // that calls update, so the work is posted to Info.handler and this frame returns
            // straight away.
            Info.handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {//リスナオブジェクト
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AstAudio.playSound(AstAudio.clickSound);
                            // ボタンをクリックしたときの動作
                            if (state == State.Paused) {
                                if (Player.gameMode == 0) {
                                    // Only checks the counter here, without incrementing it; once
                                    // it has passed 16, the rating prompt is flagged if it is
                                    // enabled and the counter restarts at 0.
                                    if (Settings.rateMsgCount > 16) {
                                        if (Settings.rateMsgEnabled) {
                                            Player.isEvaluateMsg = true;
                                        }
                                        Settings.rateMsgCount = 0;
                                    }
                                    setFadeout(new LevelSelectScreen());
                                } else {
                                    setFadeout(new MainMenuScreen());
                                }
                                AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
                                waitTime = 0;
                                // The interstitial is skipped when the rating prompt is due, so
                                // the two never show on the same exit.
                                if (!Player.isEvaluateMsg) Info.ad.showInterstitial(3);
                            }
                        }
                    };
                    //ダイアログビルダーオブジェクト
                    AlertDialog.Builder builder = new AlertDialog.Builder(Info.activity);
                    builder.setPositiveButton(Info.resources.getString(R.string.msg_yes), listener);
                    // A null listener on the negative button just closes the dialog, leaving the
                    // game paused.
                    builder.setNegativeButton(Info.resources.getString(R.string.msg_no), null);
                    builder.setMessage(Info.resources.getString(R.string.msg_quit));
                    builder.show();
                }
            });
            return;
        }

        btnList.update_After(deltaTime);
    }


    /**
     * resumeButton acts as quit here (exit icon) and quitButton as next (next icon). Next is
     * disabled only in mode 0 when both level + 1 and sublevel + 1 have reached WORLD_CNT, that
     * is, on the last sublevel of the last level.
     */
    private void updateClear(List<TouchEvent> touchEvents, List<KeyEvent> keyEvents, float deltaTime) {
        waitTime += deltaTime;
        resumeButton.setEnabled(true);
        quitButton.setEnabled(Player.level + 1 < Settings.WORLD_CNT || Player.sublevel + 1 < Settings.WORLD_CNT || Player.gameMode == 1);

        //タッチイベントの処理
        int len = touchEvents.size();
        boolean isTouchNext = false;

        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if (event.type == TouchEvent.TOUCH_DRAGGED) {
                btnList.putPointer(event.pointer, touchPoint);

            } else if (event.type == TouchEvent.TOUCH_UP) {
                btnList.removePointer(event.pointer);
                //終了するのか
                if(OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    // The pressed state of the button that wasn't touched is reset before the
                    // shared exit path below runs.
                    quitButton.setUp();
                    isTouchNext = true;
                    break;
                }

                //次へ進むのか
                if (quitButton.isEnabled && OverlapTester.pointInRectangle(quitButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    resumeButton.setUp();

                    Info.ad.showInterstitial(3);          //インタースティシャルの表示

                    if (Player.gameMode == 0) {
                        Settings.rateMsgCount++;

                        // Sublevel counts up to WORLD_CNT − 1; reaching WORLD_CNT wraps it to 0
                        // and moves to the next level, which also becomes the level selected on
                        // the level-select screen.
                        Player.sublevel++;
                        if (Player.sublevel == Settings.WORLD_CNT) {
                            Player.sublevel = 0;
                            Player.level++;
                            Settings.selLevel = Player.level;
                        }
                        //初期化
                        Player.init(Player.level, Player.sublevel);
                    } else {
                        Player.initChallenge();
                    }
                    // The player data for the next stage is set up now, but World's level is only
                    // generated once Clear2's fade finishes.
                    state = State.Clear2;
                    waitTime = 0;
                    waitTime2 = 0;
                    return;
                }
            }
        }

        //キーのチェック（戻るキー）
        len = keyEvents.size();
        for(int i = 0; i < len; i++) {
            KeyEvent event = keyEvents.get(i);
            if (event.type == KeyEvent.KEY_UP) {
                if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    AstAudio.playSound(AstAudio.clickSound);
                    isTouchNext = true;
                    break;
                }
            }
        }


        // Counts this exit, then checks the counter: a count of 16 becomes 17, which is over 16,
        // so the prompt is flagged (if enabled) and the count returns to 0.
        if (isTouchNext) {
            if (Player.gameMode == 0) {
                Settings.rateMsgCount++;
                if (Settings.rateMsgCount > 16) {
                    if (Settings.rateMsgEnabled) {
                        Player.isEvaluateMsg = true;
                    }
                    Settings.rateMsgCount = 0;
                }
                setFadeout(new LevelSelectScreen());
            } else {
                setFadeout(new MainMenuScreen());
            }
            AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
            if (!Player.isEvaluateMsg) Info.ad.showInterstitial(3);
            return;
        }

        btnList.update_After(deltaTime);

        // The card-drop and star effects keep animating behind the clear menu.
        world.updateCardDrop(deltaTime);
        world.updateStar(deltaTime);
    }


    /**
     * Runs only for a short transition: once waitTime2 passes 0.2 s, the level is built and the
     * screen fades back in on Ready.
     */
    private void updateClear2(List<TouchEvent> touchEvents, List<KeyEvent> keyEvents, float deltaTime) {
        waitTime += deltaTime;
        waitTime2 += deltaTime;
        resumeButton.setEnabled(true);
        quitButton.setEnabled(true);

        boolean isReady = waitTime2 > 0.2f;
        if (isReady) {     //表示間隔 [0.2s]
            // World builds the level from the Player values set in updateClear, before Ready shows
            // the level banner.
            world.generateLevel();

            state = State.Ready;
            waitTime = 0;
            waitTime2 = 0;

            // setFadein runs after the state change so the new level fades in from the dark set
            // below.
            setFadein();
            return;
        }

        // Darkens everything drawn by the batcher linearly to black over 0.2 s: at waitTime2 = 0.1
        // the tint is 1 − 0.5 = 0.5.
        batcher.defaultRgb = 1.0f - 5.0f * waitTime2;

        btnList.update_After(deltaTime);

        world.updateCardDrop(deltaTime);
        world.updateStar(deltaTime);
    }

    /**
     * World draws first, using its own camera setup, then guiCam's matrices are set for the
     * overlay. The blend function GL_ONE, GL_ONE_MINUS_SRC_ALPHA expects colours already
     * multiplied by alpha.
     */
    @Override
    public void present(float deltaTime) {
        GL10 gl = Info.glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        //ワールドの表示
        world.render(state);


        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        batcher.beginBatch(AstCmn.cmn_Tx);

        //宝石の表示
        batcher.drawSprite(6.8f, 0.65f, Settings.WORLD_WIDTH, 1.3f, 1, 1, 1, 0.3f, AstCmn.mask_Rg);
        batcher.drawSprite(0.6f, 0.65f, 0.95f, 0.95f, AstCmn.jewelry_Rg);
        AstCmn.font.drawTextL(batcher, "*" + Settings.jewelryCount, 0.9f, 0.4f, 0.22f, 0.35f, 1, 1, 1, 1);

        switch (state) {
            case Ready:
                presentReady();                 //「レベル」の表示
                break;
            case Running:
                presentRunning();               //ヒント確認メニュー
                break;
            case Paused:
                presentPaused();                //「ポーズ」メニュー
                break;
            case Clear:
            case Clear2:
                presentClear();                 //「終了or次へ」メニュー
                break;
        }
        // The first switch draws sprites from the common texture inside this batch; the second
        // switch runs after it closes, so the language strings draw on top.
        batcher.endBatch();

        switch (state) {
            case Ready:
                presentReadyL();                 //「レベル」の表示
                break;
            case Running:
                presentRunningL();               //正解・不正解・ヒントの表示
                break;
            case Paused:
                presentPausedL();                //「ポーズ」メニュー
                break;
            case Clear:
            case Clear2:
                presentClearL();                 //「終了or次へ」メニュー
                break;
        }
        gl.glDisable(GL10.GL_BLEND);

        if (Info.isDebugMode) fpsCounter.logFrame();
    }

    /**
     * Centres an icon-plus-text group on x 6.8, at the banner scale of 1.25. In mode 0 with
     * width_level 2, the width is 2 + 1.05 + 0.15 + 5.4 × 0.256 ≈ 4.58, so positionX ≈ 6.8 − 2.86
     * = 3.94.
     */
    private void presentReady() {
        float levelStrWidth = AstLang.width_level + 1.05f + 0.15f + (Player.gameMode == 0 ? 5.4f : 2.0f) * 0.256f;
        float positionX = 6.8f - (levelStrWidth * 1.25f / 2);
        //表示「レベル」
        batcher.drawSprite(positionX + 0.5625f, 4f, 1.125f, 1.125f, 1f, 1f, 1f, 0.90f, AstCmn.fruits_Rg[Player.level]);
        AstCmn.font.drawTextL(batcher, Player.levelStr, positionX + (AstLang.width_level + 1.05f + 0.15f) * 1.25f, 4f, 0.32f, 0.5f, 1, 1, 1, 0.9f);
    }

    /**
     * Repeats presentReady's width calculation so the language label lines up with the icon and
     * level text drawn in the other batch.
     */
    private void presentReadyL() {
        float levelStrWidth = AstLang.width_level + 1.05f + 0.15f + (Player.gameMode == 0 ? 5.4f : 2.0f) * 0.256f;
        float positionX = 6.8f - (levelStrWidth * 1.25f / 2);

        //言語の表示[レベル]
        AstLang.lang_level_Ts.drawSprite(batcher, positionX + (AstLang.width_level / 2f + 1.05f) * 1.25f, 4f, 8.75f, 0.75f, 1, 1, 1, 0.9f, TextureString.Align.Center);
    }


    /**
     * Only World's Wait04 state has GUI here: the OK and cancel buttons, plus the hint line with
     * its jewel icon.
     */
    private void presentRunning() {
        if (world.state == World.State.Wait04) {
            float dispScl = 1.0f;
            // A button currently under a pointer is drawn at 60 % brightness as its pressed look.
            float color = world.okButton.isTouch() ? 0.6f : 1.0f;

            batcher.drawSpriteObj(world.okButton, AstCmn.btn_menu, 1.00f, color, color, color, 0.90f);
            batcher.drawSprite(world.okButton.position.x - 1.50f, world.okButton.position.y, 0.75f * dispScl, 0.75f * dispScl, color, color, color, 0.9f, AstCmn.check_Rg);

            color = world.cancelButton.isTouch() ? 0.6f : 1.0f;

            batcher.drawSpriteObj(world.cancelButton, AstCmn.btn_menu, 1.00f, color, color, color, 0.90f);
            batcher.drawSprite(world.cancelButton.position.x - 1.50f, world.cancelButton.position.y, 0.75f * dispScl, 0.75f * dispScl, color, color, color, 0.9f, AstCmn.close_Rg);

            if (world.state == World.State.Wait04) {
                // The width depends on the length of Player.hintStr, so the label, jewel and hint
                // text are centred as one group on x 6.8.
                float fontWidth = AstLang.width_get_tips + 0.50f + 0.95f + (Player.hintStr.length() + -0.795f - 2.0f + 0.8f) * 0.22f;
                float positionX = 6.8f - fontWidth / 2;
                batcher.drawSprite(positionX + AstLang.width_get_tips + 0.50f + 0.95f / 2, 4.825f, 0.95f, 0.95f, AstCmn.jewelry_Rg);
                AstCmn.font.drawTextL(batcher, Player.hintStr, positionX + AstLang.width_get_tips + 0.50f + 0.95f - 0.175f, 4.575f, 0.22f, 0.35f, 1, 1, 1, 0.9f);
            }
        }
    }

    private void presentRunningL() {
        //フェードイン [0.2s]
        float color = world.stateTime * 5.0f;
        if (color > 1.0f) color = 1.0f;
         // The stateTime > 0 check keeps the text hidden on the first frame after World enters
         // Running.
         if (world.state == World.State.Running && world.stateTime > 0) {
            //言語の表示　「見つかりませんでした」
            float fontPosX = 6.8f - AstLang.width_incorrect / 2 + (AstLang.width_incorrect + 0.96f + 0.10f) / 2;
            AstLang.lang_incorrect_Ts.drawSprite(batcher, fontPosX, 4.0f, 11.60f, 0.96f, 1, 1, 1, color * 0.9f, TextureString.Align.Center);
        } else if (world.state == World.State.Over_act) {
            //言語の表示　「正解」
            float fontPosX = 6.8f - AstLang.width_correct / 2 + (AstLang.width_correct + 0.96f + 0.10f) / 2;
            AstLang.lang_correct_Ts.drawSprite(batcher, fontPosX, 4.75f, 11.60f, 0.96f, 1, 1, 1, color * 0.9f, TextureString.Align.Center);
        } else if (world.state == World.State.Wait04) {
            if (world.state == World.State.Wait04) {
                // Uses the same width as presentRunning so the title lines up with the jewel and
                // hint text drawn there.
                float fontWidth = AstLang.width_get_tips + 0.50f + 0.95f + (Player.hintStr.length() + -0.795f - 2.0f + 0.8f) * 0.22f;
                float positionX = 6.8f - fontWidth / 2;
                //タイトルの表示[ヒント]
                AstLang.lang_get_tips_Ts.drawSprite(batcher, positionX + AstLang.width_get_tips / 2, 4.825f, 9.60f, 0.75f, 1, 1, 1, 0.9f, TextureString.Align.Center);
            }

            //言語の表示[－はい－]
            float colorL = world.okButton.isTouch() ? 0.6f : 1.0f;
            AstLang.lang_yes_Ts.drawSprite(batcher, world.okButton.position.x + 0.375f, world.okButton.position.y, 3.00f, 0.40f, colorL, colorL, colorL, 0.9f, TextureString.Align.Center);
            colorL = world.cancelButton.isTouch() ? 0.6f : 1.0f;
            AstLang.lang_no_Ts.drawSprite(batcher, world.cancelButton.position.x + 0.375f, world.cancelButton.position.y, 3.00f, 0.40f, colorL, colorL, colorL, 0.9f, TextureString.Align.Center);
        }
    }

    private void presentPaused() {
        // Fed waitTime, which wraps within [0, 1) while paused, so the input to the alpha repeats
        // every second.
        resumeButton.a = Math2.getAlpha(1.00f, 1.00f, 0.70f, 0.3f, waitTime);
        float color = resumeButton.isTouch() ? 0.6f : 1.0f;
        batcher.drawSpriteObj(resumeButton, AstCmn.btn_menu, 1.00f, color, color, color, 0.90f);
        batcher.drawSprite(resumeButton.position.x - 1.50f, resumeButton.position.y, 0.75f, 0.75f, color, color, color, 0.9f, AstCmn.play_Rg);

        color = 1.0f;
        if (quitButton.isTouch()) color = 0.6f;
        batcher.drawSpriteObj(quitButton, AstCmn.btn_menu, 1.00f, color, color, color, 0.90f);
        batcher.drawSprite(quitButton.position.x - 1.50f, quitButton.position.y, 0.75f, 0.75f, color, color, color, 0.9f, AstCmn.exit_Rg);
    }

    private void presentPausedL() {
        AstLang.lang_pause_Ts.drawSprite(batcher,6.8f,4.825f,11.60f, 0.75f, 1,1,1,1, TextureString.Align.Center);

        float   colorG = 1.0f;
        if (resumeButton.isTouch()) colorG = 0.6f;
        AstLang.lang_resume_Ts.drawSprite(batcher,resumeButton.position.x + 0.375f,resumeButton.position.y, 3.00f, 0.40f, colorG, colorG, colorG, 0.9f, TextureString.Align.Center);

        colorG = 1.0f;
        if (quitButton.isTouch()) colorG = 0.6f;
        AstLang.lang_quit_Ts.drawSprite(batcher,quitButton.position.x + 0.375f,quitButton.position.y, 3.00f, 0.40f, colorG, colorG, colorG, 0.9f, TextureString.Align.Center);
    }

    /**
     * scl is waitTime capped at 0.9 and is used as the alpha, so the buttons fade in over 0.9 s
     * after the clear.
     */
    private void presentClear() {
        float scl       = waitTime > 0.9f ? 0.9f : waitTime;

        // Spins once every 3 s: at waitTime 1.5 the angle is 1.5 / 3 × 360 = 180°.
        batcher.drawSpriteR(6.8f, 4.75f, 8.00f, 8.00f, waitTime / 3.0f * 360f, 1f, 1f, 1f, 0.1f, AstCmn.kurukuru_Rg);

        // The buttons are drawn only when enabled, matching updateClear, which ignores touches on
        // a disabled next button.
        if (resumeButton.isEnabled) {
            float color = resumeButton.isTouch() ? 0.6f : 1.0f;
            batcher.drawSpriteObj(resumeButton, AstCmn.btn_menu, 1.00f, color, color, color, scl);
            batcher.drawSprite(resumeButton.position.x - 1.50f, resumeButton.position.y, 0.75f, 0.75f, color, color, color, scl, AstCmn.exit_Rg);
        }

        if (quitButton.isEnabled) {
            quitButton.a = Math2.getAlpha(1.00f, 1.00f, 0.70f, 0.3f, waitTime);
            float color = quitButton.isTouch() ? 0.6f : 1.0f;
            batcher.drawSpriteObj(quitButton, AstCmn.btn_menu, 1.00f, color, color, color, scl);
            batcher.drawSprite(quitButton.position.x - 1.50f, quitButton.position.y, 0.75f, 0.75f, color, color, color, scl, AstCmn.next_Rg);
        }
    }

    /**
     * Uses the same capped fade as presentClear so each label fades in with its button.
     */
    private void presentClearL() {
        float scl       = waitTime > 0.9f ? 0.9f : waitTime;

        //言語の表示　「正解」
        float fontWidth = AstLang.width_correct + 0.96f + 0.10f;
        // Offsets the label the same way as the correct text in presentRunningL, so it doesn't
        // shift when the screen moves from Running to Clear.
        float fontPosX = 6.8f - AstLang.width_correct / 2 + fontWidth / 2;
        AstLang.lang_correct_Ts.drawSprite(batcher, fontPosX, 4.75f, 11.60f, 0.96f, 1, 1, 1, 0.9f, TextureString.Align.Center);

        if (resumeButton.isEnabled) {
            //言語の表示[Quit]
            float colorL = resumeButton.isTouch() ? 0.6f : 1.0f;
            AstLang.lang_quit_Ts.drawSprite(batcher, resumeButton.position.x + 0.375f, resumeButton.position.y, 3.00f, 0.40f, colorL, colorL, colorL, scl, TextureString.Align.Center);
        }

        if (quitButton.isEnabled) {
            //言語の表示[Next]
            float colorL = quitButton.isTouch() ? 0.6f : 1.0f;
            AstLang.lang_next_Ts.drawSprite(batcher, quitButton.position.x + 0.375f, quitButton.position.y, 3.00f, 0.40f, colorL, colorL, colorL, scl, TextureString.Align.Center);
        }
    }

    @Override
    public void resume() {
        // Each time the screen resumes, it sets the game's background texture again.
        AstBg.setBackgroundTexture("bg_main_1.png");
    }

    /**
     * On pause, every card still held by a pointer is released and the button pointers are
     * cleared, so no touch stays stuck down after the app returns.
     */
    @Override public void pause() {
        super.pause();

        if (world != null) {
            // The loop walks backwards because each card is removed from the list it is walking.
            for(int i = world.touchCdList.size() - 1; i >= 0; i--) {
                Card card = world.touchCdList.get(i);
                card.touchUp_Free();
                world.touchCdList.remove(card);
            }
            world.btnList.pointerClear();
            world.btnListCard.pointerClear();
        }

        // A level in progress goes to the pause menu with its music paused, so returning to the
        // app doesn't resume play at once.
        if (state == State.Running) {
            state = State.Paused;
            AstAudio.pauseMusic();
        }
    }

    @Override public void dispose() { }

    @Override protected boolean isOutBannerAd() {
        return true;
    }
}
