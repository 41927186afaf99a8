/*
 * Shows an empty cleared frame and hands off to the main menu: on the first update with a positive
 * delta it moves from Opening to Next and fades to MainMenuScreen. Once state is Next, no case in
 * update matches, so the fade starts only once.
 */
package com.dalnenor.pj013.screen;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class OpeningScreen extends AbstractScreen {

    public enum State {
        Opening,
        Next
    }

    protected State state = State.Opening;

    float stateTime = 0;

    public OpeningScreen() {
        guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
        batcher = new SpriteBatcher(Info.glGraphics, 10);
    }

    @Override
    public void update(float delta) {
        stateTime += delta;

        final List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
        final List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

        switch (state) {
            case Opening:
                updateOpening(touchEvents, keyEvents, delta);
                break;
        }
    }

    private void updateOpening(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float delta) {
        // Any positive frame time passes this test, so the first update with delta above zero
        // starts the fade; a zero delta waits for the next frame.
        if (stateTime > 0.0f) {
            state = State.Next;
            setFadeout(new MainMenuScreen());
        }
    }

    @Override
    public void present(float delta) {
        GL10 gl = Info.glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // The batch begins and ends with no sprites drawn, so only the clear shows on screen.
        batcher.beginBatch(AstCmn.cmn_Tx);

        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        // A separate background texture is chosen here on each resume.
        AstBg.setBackgroundTexture("bg_nothing.png");
    }

    @Override
    public void dispose() {

    }

    @Override
    protected boolean isOutBannerAd() {
        return false;
    }
}
