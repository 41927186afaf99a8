/*
 * Rectangular button whose touched flag ButtonList writes each frame; hold then advances a timer
 * that fires the dragging hook while the button stays pressed.
 */
package com.dalnenor.fw.obj;

/**
 * ボタン。押下状態は ButtonList.update_After がポインタ位置から決める。
 * 押し続けると dragging() が 0.5 秒後に初めて、以後 0.15 秒ごとに呼ばれる。
 */
public class Button extends StaticObject {

	static final float DRAG_FIRST = 0.5f;
	static final float DRAG_REPEAT = 0.15f;

	public boolean isEnabled = true;

	// ポインタが乗っているか、押し続けている時間
	boolean isTouched;
	float holdTime;

	/**
	 * list が null でなければ、そのリストに自身を登録する。
	 */
	public Button(ButtonList list, float x, float y, float width, float height) {
		super(x, y, width, height);
		if (list != null) {
			list.addButton(this);
		}
	}

	public Button(float x, float y, float width, float height) {
		this(null, x, y, width, height);
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isTouch() {
		// A disabled button reads as untouched even while a pointer lies on it, and hold then
		// resets its timer.
		return isEnabled && isTouched;
	}

	/**
	 * 離された：押下状態と押下時間をクリア
	 */
	public void setUp() {
		isTouched = false;
		holdTime = 0;
	}

	/**
	 * 押し続けている間に呼ばれるフック（既定では何もしない）
	 */
	protected void dragging() {
	}

	/**
	 * 押下時間を進め、時間が来たら dragging() を呼ぶ。無効・非押下なら時間をクリア。
	 */
	void hold(float deltaTime) {
		if (!isTouch()) {
			holdTime = 0;
			return;
		}
		holdTime += deltaTime;
		// hold fires at most one dragging per call. With deltaTime 0.25 the first fires at 0.5 s
		// and the timer drops to about 0.35. Every later frame then reaches 0.5 again and fires
		// once more.
		if (holdTime >= DRAG_FIRST) {
			// 次は DRAG_REPEAT 秒後
			holdTime -= DRAG_REPEAT;
			dragging();
		}
	}
}
