/*
 * Collects touch and key input from one view for a polling game loop. Each callback fills a pooled
 * event and appends it to a buffer under this object's lock. Each get call, under the same lock,
 * frees the previous batch to the pool, moves the buffer into the returned list and empties the
 * buffer. The returned list is the same list object on every call.
 */
package com.dalnenor.fw.io.input;

import android.view.MotionEvent;
import android.view.View;

import com.dalnenor.fw.util.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * View のタッチとキーを受け、次の getTouchEvents / getKeyEvents まで溜める。
 * イベントは UI スレッドで届き、GL スレッドで取り出されるので、溜め場所は同期する。
 * 戻るキーは消費する（Activity は終了せず、画面側が KeyEvent として扱う）。
 */
public class Input implements View.OnTouchListener, View.OnKeyListener {

	/**
	 * addTouch overwrites every field, so a reused pooled object carries no stale data.
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		// ポインタ ID と View 上の位置（ピクセル、y は下向き）
		public int pointer;
		public int x, y;
	}

	public static class KeyEvent {
		public static final int KEY_DOWN = 0;
		public static final int KEY_UP = 1;

		public int type;
		public int keyCode;
	}

	/**
	 * Limits how many idle objects each pool keeps, not how many events a frame may hold; past it,
	 * new objects are allocated.
	 */
	private static final int POOL_SIZE = 100;

	private final Pool<TouchEvent> touchPool = new Pool<TouchEvent>(new Pool.PoolObjectFactory<TouchEvent>() {
		@Override
		public TouchEvent createObject() {
			return new TouchEvent();
		}
	}, POOL_SIZE);
	private final Pool<KeyEvent> keyPool = new Pool<KeyEvent>(new Pool.PoolObjectFactory<KeyEvent>() {
		@Override
		public KeyEvent createObject() {
			return new KeyEvent();
		}
	}, POOL_SIZE);

	// UI スレッドが溜める分と、前回渡した分
	private final List<TouchEvent> touchBuffer = new ArrayList<TouchEvent>();
	private final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	private final List<KeyEvent> keyBuffer = new ArrayList<KeyEvent>();
	private final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();

	public Input(View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// キーを受けるためにフォーカスを取る
		view.setFocusable(true);
		// Without this, requestFocus fails while the device is in touch mode and no key events
		// arrive.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the pointer that changed is reported, located by the action index; for
				// example, a second finger landing gives ACTION_POINTER_DOWN with index 1.
				addTouch(TouchEvent.TOUCH_DOWN, event, event.getActionIndex());
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every pointer's position, so each pointer yields a
				// TOUCH_DRAGGED even if it did not move.
				for (int i = 0; i < event.getPointerCount(); i++) {
					addTouch(TouchEvent.TOUCH_DRAGGED, event, i);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				addTouch(TouchEvent.TOUCH_UP, event, event.getActionIndex());
				break;
			case MotionEvent.ACTION_CANCEL:
				// すべての指が離れたものとする
				for (int i = 0; i < event.getPointerCount(); i++) {
					addTouch(TouchEvent.TOUCH_UP, event, i);
				}
				break;
			}
		}
		// Consuming ACTION_DOWN is what makes Android deliver the rest of the gesture to this
		// listener.
		return true;
	}

	/**
	 * Called only inside onTouch's synchronized block, which keeps touchPool and touchBuffer
	 * consistent with getTouchEvents.
	 */
	private void addTouch(int type, MotionEvent event, int index) {
		TouchEvent te = touchPool.newObject();
		te.type = type;
		te.pointer = event.getPointerId(index);
		// The cast truncates toward zero, so 12.9 becomes 12.
		te.x = (int) event.getX(index);
		te.y = (int) event.getY(index);
		touchBuffer.add(te);
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		int action = event.getAction();
		// Other actions, such as ACTION_MULTIPLE, fall through to the view's default handling and
		// are not queued.
		if (action != android.view.KeyEvent.ACTION_DOWN && action != android.view.KeyEvent.ACTION_UP) {
			return false;
		}
		synchronized (this) {
			KeyEvent ke = keyPool.newObject();
			ke.type = (action == android.view.KeyEvent.ACTION_DOWN) ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
			ke.keyCode = keyCode;
			keyBuffer.add(ke);
		}
		// Down and up are queued for every key, but only the back key is reported as handled;
		// every other key keeps its default handling.
		return keyCode == android.view.KeyEvent.KEYCODE_BACK;
	}

	/**
	 * 前回の呼び出しからのタッチイベント（次の呼び出しまで有効）
	 */
	public synchronized List<TouchEvent> getTouchEvents() {
		// The previous batch goes back to the pool here, so references the caller kept may later
		// be refilled with new events.
		for (int i = 0; i < touchEvents.size(); i++) {
			touchPool.free(touchEvents.get(i));
		}
		touchEvents.clear();
		touchEvents.addAll(touchBuffer);
		touchBuffer.clear();
		return touchEvents;
	}

	/**
	 * 前回の呼び出しからのキーイベント（次の呼び出しまで有効）
	 */
	public synchronized List<KeyEvent> getKeyEvents() {
		for (int i = 0; i < keyEvents.size(); i++) {
			keyPool.free(keyEvents.get(i));
		}
		keyEvents.clear();
		keyEvents.addAll(keyBuffer);
		keyBuffer.clear();
		return keyEvents;
	}
}
