/*
 * Keeps live pointer positions keyed by pointer ID, and update_After hit-tests each registered
 * button's bounds against them. A button counts as touched when any pointer lies in its rectangle,
 * edges included.
 */
package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.util.OverlapTester;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ボタンとポインタ（指）の位置の集まり。update_After で各ボタンの押下状態をポインタから決める。
 * 除外ボタン（addExclusion）は別のリストと共有されるもので、このリストは押下を立てるだけで消さない。
 */
public class ButtonList {

	final List<Button> buttons = new ArrayList<Button>();
	final List<Button> exclusions = new ArrayList<Button>();
	final Map<Integer, Vector2> pointers = new LinkedHashMap<Integer, Vector2>();

	public ButtonList() {
	}

	/**
	 * ボタン、除外、ポインタをすべて外す
	 */
	public void init() {
		buttons.clear();
		exclusions.clear();
		pointers.clear();
	}

	public void addButton(Button button) {
		buttons.add(button);
	}

	public void addExclusion(Button button) {
		exclusions.add(button);
	}

	/**
	 * ポインタ位置を記録する（point はコピーする）
	 */
	public void putPointer(int pointer, Vector2 point) {
		Vector2 p = pointers.get(pointer);
		if (p == null) {
			pointers.put(pointer, new Vector2(point.x, point.y));
		} else {
			p.set(point);
		}
	}

	public void removePointer(int pointer) {
		pointers.remove(pointer);
	}

	public void pointerClear() {
		pointers.clear();
	}

	/**
	 * 各ボタンの押下状態をポインタから決め、押し続けているボタンの dragging() を進める
	 */
	public void update_After(float deltaTime) {
		for (int i = 0; i < buttons.size(); i++) {
			Button btn = buttons.get(i);

			boolean hit = false;
			for (Vector2 p : pointers.values()) {
				if (OverlapTester.pointInRectangle(btn.bounds, p)) {
					hit = true;
					break;
				}
			}

			// Exclusion affects only buttons that were also added with addButton, since only that
			// list is iterated; contains compares by identity because Button does not override
			// equals.
			if (exclusions.contains(btn)) {
				// 共有ボタン：立てるだけ（押下時間は持ち主のリストが進める）
				if (hit) {
					btn.isTouched = true;
				}
			} else {
				// Non-excluded buttons are overwritten every frame, so a button is released as
				// soon as no pointer covers it.
				btn.isTouched = hit;
				btn.hold(deltaTime);
			}
		}
	}
}
