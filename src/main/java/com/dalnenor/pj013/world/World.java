/*
 * Runs one puzzle round: it builds cards from the current level's target string, deals and flips
 * them, lets the player drag them into a row of slots, and when every slot is filled it evaluates
 * the slots' concatenated characters with Formula and ends the round if the result holds. Each
 * frame, update() recomputes which buttons are enabled, runs the handler for the current State,
 * and then always advances cards, slots and stars. The states run Wait01 → Deal01_act → Wait02 →
 * Deal02_act → (Wait03 → Deal03_act when more than 8 cards) → Running. From Running a card dropped
 * on the hint button leads to Wait04, then Hint_act, and a correct full row leads to Over_act and
 * then Over. The cards array, the slots in cardsDrop (slot i matches character i of the target),
 * the draw order in outCardList and the shared stateTime are read by both the update and the
 * render paths.
 */
package com.dalnenor.pj013.world;

import android.annotation.SuppressLint;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input.TouchEvent;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.math.calc.Formula;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.ButtonList;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.fw.util.Pool;
import com.dalnenor.fw.util.Pool.PoolObjectFactory;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.card.Card;
import com.dalnenor.pj013.card.CardDrop;
import com.dalnenor.pj013.item.Star;
import com.dalnenor.pj013.main.Player;
import com.dalnenor.pj013.main.Settings;
import com.dalnenor.pj013.screen.GameScreen;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * ゲーム世界
 */
@SuppressLint("FloatMath")
public class World {

    //=====================================
    //  変数
    //=====================================

    final GLGraphics glGraphics;                    // OpenGLGraphics
    /**
     * Sized to the world width and height; every touch is converted with touchToWorld before any
     * hit test, so all bounds below are in world units.
     */
    final Camera2D cam;                             // カメラ
    final SpriteBatcher batcher;                    // Batcher

    /**
     * Its meaning depends on the state: a countdown in Wait01, a rising timer in the other waits,
     * and in Running the strength of the dark mask and miss mark (it rises to 0.2 after a wrong
     * full row and decays back to 0).
     */
    public float stateTime;                         // 流れている時間

    /**
     * Read by update() to choose a handler and by the render methods to choose dimming, masks and
     * judge marks.
     */
    public State state;                             // ゲームの状態
    public enum State {
        Running, Wait01, Deal01_act, Wait02, Deal02_act, Wait03, Deal03_act, Over_act, Over, Wait04, Hint_act;
    }

    /**
     * One vector reused for every event; it is overwritten each time, so it is only valid inside
     * the event that set it.
     */
    final Vector2 touchPoint;                       // タッチ位置

    /**
     * Fed finger positions, while btnListCard is fed the centres of dragged cards.
     */
    public final ButtonList btnList;                // ボタンリスト
    public final ButtonList btnListCard;
    Button hintButton;
    Button handButton;
    public Button okButton;
    public Button cancelButton;

    /**
     * Evaluates the string formed by the filled slots in isGameOver.
     */
    final Formula fml;

    /**
     * Each tip timer is set to 1.5 on a trigger, counted down to 0 in updateStar, and drawn while
     * positive.
     */
    public float tips1Time;
    public float tips2Time;
    public float tips3Time;
    /**
     * Opens a 0.25 second window after a tap on the hand button; a second tap inside it also pulls
     * dropped cards out of their slots.
     */
    float handTime;

    /**
     * Time since the last wrong full row; while it is under 1.5 and isDropAll holds, stateTime is
     * pushed up so the miss feedback shows.
     */
    public float huseikaiTime;
    /**
     * Set by isGameOver once every slot holds a card; cleared when a dropped card is taken back
     * out of a slot.
     */
    boolean isDropAll;

    /**
     * When true during Wait04, the pending hint is cancelled and the card thrown back out; it is
     * public, so it can be set from outside this class as well as by the cancel button.
     */
    public boolean isBackKey;

    /**
     * Cards currently held by a finger; events are matched to them through each card's pntId.
     */
    public ArrayList<Card> touchCdList;
    /**
     * The card placed on the hint button; non-null for the whole of Wait04, which is entered only
     * by that drop.
     */
    Card hintCard;

    /**
     * Number of characters in the converted target, and also the number of cards and of slots.
     */
    int cdLen;
    /**
     * Created in target order; unlocked cards later swap strings, so cards[i].str need not be
     * character i.
     */
    Card[] cards;
    /**
     * Slot i must end up holding character i of the target; locked cards are placed here from the
     * start.
     */
    CardDrop[] cardsDrop;
    /**
     * Back-to-front draw order: index 0 is drawn first and checked last when picking, and the last
     * entry is on top.
     */
    ArrayList<Card> outCardList;

    /**
     * Stars are taken from and returned to this pool instead of being allocated each time;
     * starList holds the live ones.
     */
    final Pool<Star> starPool;
    final List<Star> starList;


    //=====================================
    //  コンストラクタ
    //=====================================

    public World (GLGraphics glGraphics, SpriteBatcher batcher) {
        this.glGraphics = glGraphics;
        this.cam = new Camera2D(glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
        this.batcher = batcher;

        touchPoint = new Vector2();
        this.btnList = new ButtonList();
        this.btnListCard = new ButtonList();

        this.fml = new Formula();
        touchCdList = new ArrayList<Card>();

        // Hint and hand buttons are square and sit at the two lower corners; OK and cancel sit
        // side by side for the hint dialog.
        hintButton = new Button(1.2f, 2.05f, 2f, 2f);
        handButton = new Button(12.4f, 2.05f, 2f, 2f);
        okButton = new Button(btnList, 4.6f, 3.3f, 4.25f, 1f);   // OK
        cancelButton = new Button(btnList, 9f, 3.3f, 4.25f, 1f);   // cancel

        // 星のプールと移動するオブジェクトのリスト
        PoolObjectFactory<Star> factory = new PoolObjectFactory<Star>() {
            @Override
            public Star createObject () {
                return new Star();
            }
        };
        // The factory supplies new stars whenever the pool has none to reuse.
        starPool = new Pool<Star>(factory, 10);
        starList = new ArrayList<Star>();


        // Builds the first level right away, so update() and render() can be called as soon as the
        // constructor returns.
        generateLevel();
    }


    //=====================================
    //  メソッド
    //=====================================

    public void generateLevel () {
        // Both lists are rebuilt on every level; the same button objects are reused.
        btnList.init();
        btnList.addButton(hintButton);
        btnList.addButton(handButton);
        btnList.addButton(okButton);
        btnList.addButton(cancelButton);

        btnListCard.init();
        btnListCard.addButton(hintButton);
        btnListCard.addExclusion(hintButton);

        touchCdList.clear();
        hintCard = null;
        // Starts at 0.2 and Wait01 counts down to below -0.1, so the deal begins about 0.3 seconds
        // later while the mask fades from 0.7 towards 0.
        state = State.Wait01;
        stateTime = 0.2f;
        handTime = 0;
        isDropAll = false;
        isBackKey = false;
        tips1Time = 0;
        tips2Time = 0;
        tips3Time = 0;
        huseikaiTime = 0;

        // Element 0 is the target expression and element 1 holds one lock flag per character; "1"
        // marks a locked position.
        String targetStr = Player.levelObj.getTarget(Player.sublevel)[0];
        String locksStr = Player.levelObj.getTarget(Player.sublevel)[1];

        // Replacements are one character for one character, so the converted string keeps its
        // length and indices still match the lock flags.
        String cdStr = targetStr.replace('-', '<').replace('/', Settings.warizan).replace('*', Settings.kakezan);

        cdLen = cdStr.length();

        cards = new Card[cdLen];
        cardsDrop = new CardDrop[cdLen];
        outCardList = new ArrayList<Card>();

        for (int i=0; i<cdLen; i++) {
            // Each card shows one character. The overridden turnOverEvent moves a flipped card to
            // index 0 of outCardList, which is drawn first and so sits behind the others.
            cards[i] = new Card(-1, 3.365f, cdStr.substring(i, i+1)) {
                @Override
                public void turnOverEvent() {
                    // フリップしたカードを一番前に持ってくる
                    outCardList.remove(this);
                    outCardList.add(0, this);
                }
            };
            // One slot per character; its position is set later by RecalCardsDrop.
            cardsDrop[i] = new CardDrop(btnListCard, 0, 0, 0, 0);
            outCardList.add(cards[i]);

            // A locked card is shown face up, sits in its own slot from the start, and is skipped
            // by shuffling and by the hand layout.
            if ("1".equals(locksStr.substring(i, i+1))) {
                cards[i].state = Card.State.Lock;
                cards[i].state2 = Card.State2.Surface;
                cardsDrop[i].cd = cards[i];
            }
        }

        // Number of unlocked cards; the shuffle needs it to know which insertion is the last one.
        int normalCdNum = 0;
        for (int i=0; i<cdLen; i++) {
            normalCdNum += (cards[i].state == Card.State.Normal) ? 1 : 0;
        }

        // ロックされていないカードを適当に並び替える
        ArrayList<Card> normalCards = new ArrayList<Card>();
        // Collects the unlocked characters in target order; after the shuffle they are handed back
        // out by shuffled position.
        String normalStr = "";

        // cardsをシャッフル
        for (int i=0; i<cdLen; i++) {
            if (cards[i].state == Card.State.Normal) {
                normalStr += cards[i].str;

                // The bound is one smaller for the last unlocked card, so that card is always
                // inserted before an existing entry and never ends up at the end of normalCards.
                // With two cards, c1 goes to index 0 and c2 to index 0, giving [c2, c1], so the
                // shuffled order is never the original one. A single unlocked card goes to index 0.
                int idx = Info.rand.nextInt(normalCards.size() + ((normalCards.size() == (normalCdNum - 1) && normalCdNum > 1) ? 0 : 1));

                normalCards.add(idx, cards[i]);
            }
        }

        // normalCardsの文字列をセットする
        int len = normalCards.size();
        // The card at shuffled position i receives character i. Example: unlocked cards A then B
        // with normalStr "12", shuffled to [B, A]: B gets "1" and A gets "2", and since A is laid
        // out left of B the hand reads "21".
        for (int i=0; i<len; i++) {
            normalCards.get(i).str = normalStr.substring(i, i+1);
        }


        normalCdNum = 0;
        for (int i=0; i<cdLen; i++) {
            normalCdNum += (cards[i].state == Card.State.Normal) ? 1 : 0;
        }

        // カードの幅を算出
        float itemW = 1.5f;
        float paddingW = 0.4f;

        // Shrinks width and gap by 0.1% per step until the row fits in 11.1 units. Six cards need
        // 6·1.5 + 5·0.4 = 11.0 and are left alone; eight need 14.8 and shrink to roughly three
        // quarters.
        while (normalCdNum * itemW + (normalCdNum-1) * paddingW > 11.1) {
            itemW *= 0.999;
            paddingW *= 0.999;
        }

        // Pitch between card centres.
        float ixPitch = itemW + paddingW;

        // カードの開始位置X
        float sx = 6.8f - ixPitch * (normalCdNum-1) / 2;

        // カードを並べる
        int cnt = 0;
        for (int i=0; i<cdLen; i++) {
            if (cards[i].state == Card.State.Normal) {
                // Only unlocked cards take a place in the hand row, at y 3.365, in cards[] order.
                cards[i].setMove(sx + (cnt * ixPitch), 3.365f, 24, 0);
                cnt++;
            }
        }

        // Slots are laid out after the cards, and again whenever a slot becomes locked.
        RecalCardsDrop();
    }

    /**
     * ドロップするカードの場所を並べる
     */
    private void RecalCardsDrop () {
        // lockNum counts slots that are empty or hold a card that is not locked; these take full
        // width. normalNum counts slots holding a locked card, which take 60% width.
        int lockNum = 0;
        for (int i=0; i<cdLen; i++) {
            lockNum += (cardsDrop[i].cd == null || cardsDrop[i].cd.state != Card.State.Lock) ? 1 : 0;
        }
        int normalNum = cdLen - lockNum;

        float itemW = 1.5f;
        float itemH = 2.07f;
        float paddingW = 0.2f;

        // 並んでいるカードの幅
        float allW;
        // allW is assigned in the condition, so after the loop it holds the width that fits in
        // 12.6. Eight full slots need 8·1.5 + 7·0.2 = 13.4 and shrink; seven need 11.7 and fit.
        // Only the width and gap shrink, not itemH.
        while ((allW = itemW * lockNum + (itemW * 0.6f) * normalNum + paddingW * (cdLen-1)) > 12.6f) {
            itemW *= 0.999;
            paddingW *= 0.999;
        }

        // Left edge of the centred row; each slot's centre is half its own width past the edge,
        // and the edge then moves on by that width plus the gap.
        float sx = 6.8f - allW / 2;

        for (int i=0; i<cdLen; i++) {
            float cw = (cardsDrop[i].cd == null || cardsDrop[i].cd.state != Card.State.Lock) ? itemW : itemW * 0.6f;
            float x = sx + cw / 2;
            float y = 6.465f;

            cardsDrop[i].set(x, y, itemW, itemH);
            cardsDrop[i].recalculation();

            sx += cw + paddingW;
        }
    }


    public void update(float deltaTime, List<TouchEvent> touchEvents) {
        // Recomputed every frame from the state, so buttons are live only while their state is
        // current; hint also needs at least one jewel.
        hintButton.setEnabled(state == State.Running && Settings.jewelryCount > 0);
        handButton.setEnabled(state == State.Running);

        okButton.setEnabled(state == State.Wait04);
        cancelButton.setEnabled(state == State.Wait04);

        // 状況に応じて状態プログラムを変える
        if (state == State.Running) {
            // Exactly one state handler runs per frame; Over has none, so nothing reacts to
            // touches then.
            updateEvent(deltaTime, touchEvents);
        } else if (state == State.Wait01) {
            updateWait01(deltaTime);
        } else if (state == State.Deal01_act) {
            updateDeal01(deltaTime);
        } else if (state == State.Wait02) {
            updateWait02(deltaTime);
        } else if (state == State.Deal02_act) {
            updateDeal02(deltaTime);
        } else if (state == State.Wait03) {
            updateWait03(deltaTime);
        } else if (state == State.Deal03_act) {
            updateDeal03(deltaTime);
        } else if (state == State.Over_act) {
            updateGameOverAct(deltaTime);
        } else if (state == State.Wait04) {
            updateWait04(deltaTime, touchEvents);
        } else if (state == State.Hint_act) {
            updateHintAct(deltaTime);
        }

        // These run in every state, so cards, slot glows and stars keep animating during deals,
        // hint dialogs and the end of the round.
        updateCard(deltaTime);
        updateCardDrop(deltaTime);
        updateStar(deltaTime);
    }


    /**
     * イベント処理
     * @param deltaTime
     * @param touchEvents
     */
    private void updateEvent (float deltaTime, List<TouchEvent> touchEvents) {
        int len;
        TouchEvent event;

        // After a wrong full row, stateTime climbs to a cap of 0.2 for 1.5 seconds, then decays at
        // the same rate to 0; tips are drawn only once it is back at exactly 0.
        if (isDropAll && huseikaiTime < 1.5f) {
            stateTime = (stateTime + deltaTime >= 0.2f) ? 0.2f : stateTime + deltaTime;
            huseikaiTime += deltaTime;
        } else {
            stateTime = (stateTime - deltaTime <= 0) ? 0 : stateTime - deltaTime;
        }

        // Clamped at 0 so the double-tap window check stays simple.
        handTime = (handTime - deltaTime < 0) ? 0 : handTime - deltaTime;

        // タッチイベントを処理する
        len = touchEvents.size();
        touchLoop:
        for (int i=0; i<len; i++) {
            event = touchEvents.get(i);

            touchPoint.set(event.x, event.y);
            cam.touchToWorld(touchPoint);

            // Two passes: the first tests each card's normal bounds, the second its larger
            // boundsBig, so an exact hit always wins over a near one. In each pass loose cards are
            // tried front to back, then dropped cards in slots; only one card is picked up per
            // touch.
            if (event.type == TouchEvent.TOUCH_DOWN) {
                // タッチ位置にカードがいるかチェック（逆順）
                pickUp:
                for (int a=0; a<2; a++) {
                    for (int i2=cdLen-1; i2>=0; i2--) {
                        Card cd = outCardList.get(i2);

                        if (cd.state == Card.State.Normal) {
                            if (OverlapTester.pointInRectangle((a == 0) ? cd.bounds : cd.boundsBig, touchPoint)) {
                                touchCdList.add(cd);
                                cd.touchDown(event.pointer,touchPoint);

                                // 一番前に持ってくる
                                outCardList.remove(cd);
                                // Moving it to the end puts it on top in drawing and first in
                                // later pick tests.
                                outCardList.add(cd);

                                break pickUp;
                            }
                        }
                    }
                    for (int i2=0; i2<cdLen; i2++) {
                        if (cardsDrop[i2].cd != null && cardsDrop[i2].cd.state == Card.State.Drop) {
                            if (OverlapTester.pointInRectangle((a == 0) ? cardsDrop[i2].bounds : cardsDrop[i2].boundsBig, touchPoint)) {
                                Card c = cardsDrop[i2].cd;

                                touchCdList.add(c);
                                c.touchDown(event.pointer, touchPoint);
                                // Emptying the slot and clearing isDropAll stops the miss feedback
                                // from rising further.
                                cardsDrop[i2].cd = null;

                                // 一番前に持ってくる
                                outCardList.remove(c);
                                outCardList.add(c);

                                isDropAll = false;

                                break pickUp;
                            }
                        }
                    }
                }


            } else if (event.type == TouchEvent.TOUCH_DRAGGED) {
                // タッチ位置にカードがいるかチェック
                for (int i2=0; i2<touchCdList.size(); i2++) {
                    Card cd = touchCdList.get(i2);

                    if (cd.pntId == event.pointer) {
                        cd.touchDragged(touchPoint, deltaTime);
                        // The card centre, not the finger, is fed to btnListCard. That list holds
                        // hintButton and the slots, so they react when a card hovers over them.
                        btnListCard.putPointer(event.pointer, cd.position);
                        continue touchLoop;
                    }
                }

                btnList.putPointer(event.pointer, touchPoint);
            } else if (event.type == TouchEvent.TOUCH_UP) {
                // The pointer is released from both lists before drop handling, so hover
                // highlights end on release.
                btnList.removePointer(event.pointer);
                btnListCard.removePointer(event.pointer);

                // タッチ位置にカードがいるかチェック
                for (int i2=0; i2<touchCdList.size(); i2++) {
                    Card cd = touchCdList.get(i2);

                    if (cd.pntId == event.pointer) {
                        int dropNo_dragged = -1;

                        // Uses the card's centre, not the finger, and takes the first slot whose
                        // bounds contain it.
                        for (int i3=0; i3<cdLen; i3++) {
                            if (OverlapTester.pointInRectangle(cardsDrop[i3].bounds, cd.position)) {
                                dropNo_dragged = i3;
                                break;
                            }
                        }

                        if (dropNo_dragged != -1) {
                            // An empty slot takes the card, starts its 0.25 glow, and may complete
                            // the row; if isGameOver reports a correct row, the rest of this
                            // frame's events are ignored.
                            if (cardsDrop[dropNo_dragged].cd == null) {
                                AstAudio.playSound(AstAudio.dropSound);

                                cardsDrop[dropNo_dragged].cd = cd;
                                cardsDrop[dropNo_dragged].stateTime = 0.25f;
                                cd.position.set(cardsDrop[dropNo_dragged].position);
                                cd.touchUp_Drop();

                                touchCdList.remove(cd);

                                if (isGameOver()) {
                                    return;
                                }

                                continue touchLoop;
                            } else {
                                // A slot holding a dropped card swaps: the old card is flung out
                                // with a random circle-vector argument between −144 and −35 scaled
                                // by 24, and marked isNotDrop so updateCard does not snap it
                                // straight back in. A slot holding a locked card falls through to
                                // the checks below.
                                if (cardsDrop[dropNo_dragged].cd.state == Card.State.Drop) {
                                    // 先に置いてあったカードを場を無産
                                    Card cd2 = cardsDrop[dropNo_dragged].cd;
                                    cd2.state = Card.State.Normal;
                                    cd2.velocity.set(Math2.getCircleVector(-35 - Info.rand.nextInt(180-35-35)).mul(24));
                                    cd2.isNotDrop = true;

                                    cardsDrop[dropNo_dragged].cd = null;

                                    // 新しいカードを置く
                                    AstAudio.playSound(AstAudio.dropSound);

                                    cardsDrop[dropNo_dragged].cd = cd;
                                    cardsDrop[dropNo_dragged].stateTime = 0.25f;
                                    cd.position.set(cardsDrop[dropNo_dragged].position);
                                    cd.touchUp_Drop();

                                    touchCdList.remove(cd);

                                    continue touchLoop;
                                }
                            }
                        }

                        // ヒントのボタンの上にカードが乗った場合、ヒントの確認待ちにする
                        if (hintButton.isEnabled && OverlapTester.pointInRectangle(hintButton.bounds, cd.position)) {
                            AstAudio.playSound(AstAudio.hint2Sound);

                            hintCard = cd;
                            cd.position.set(hintButton.position);
                            cd.touchUp_HintDrop();
                            touchCdList.remove(cd);

                            state = State.Wait04;
                            // Text showing the jewel count before and after spending one.
                            Player.hintStr = "*" + Settings.jewelryCount + " > " + (Settings.jewelryCount - 1);

                            stateTime = 0f;

                            continue touchLoop;
                        }

                        // ドロップや手札のボタンの上に乗っていないカードはアクションなしで世界にいく
                        cd.touchUp_Free();
                        touchCdList.remove(cd);

                        continue touchLoop;
                    }
                }

                // ここからはカードを持っていない指のときだけ判定する

                // ヒント
                if (hintButton.isEnabled && OverlapTester.pointInRectangle(hintButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);

                    tips1Time = 1.5f;

                    continue;
                }

                // 手札
                if (OverlapTester.pointInRectangle(handButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.handSound);

                    // すべてのカードをばらまく
                    float s = 3f;
                    for (int i2=0; i2<cdLen; i2++) {
                        Card cd2 = cards[i2];

                        if (cd2.state == Card.State.Normal) {
                            // Each unlocked card gets a random direction at speed 3; a card above
                            // y 4 heading upward has its y reversed so it moves down.
                            cd2.velocity.set(Math2.getCircleVector(Info.rand.nextInt(360)).mul(s));
                            cd2.velocity.y *= (cd2.position.y > 4f && cd2.velocity.y > 0) ? -1 : 1;
                            cd2.isNotDrop = true;
                        }
                    }

                    // 前のにディンスロップから戻す
                    if (handTime > 0) {
                        for (int i2=0; i2<cdLen; i2++) {
                            if (cardsDrop[i2].cd != null && cardsDrop[i2].cd.state == Card.State.Drop) {
                                Card cd2 = cardsDrop[i2].cd;
                                cd2.state = Card.State.Normal;
                                cd2.velocity.set(Math2.getCircleVector(-35 - Info.rand.nextInt(180-35-35)).mul(24));
                                cd2.isNotDrop = true;

                                cardsDrop[i2].cd = null;

                                isDropAll = false;
                            }
                        }
                    }

                    // Toggles: a first tap opens the window, a tap inside it closes it, so a third
                    // tap starts over.
                    handTime = (handTime > 0) ? 0 : 0.25f;

                    tips3Time = 1.5f;
                }
            }   // end if
        }
        // end touchEvent

        // ボタンのアクション発行
        btnList.update_After(deltaTime);
        btnListCard.update_After(deltaTime);
    }

    private void updateWait01 (float deltaTime) {
        // Starts from 0.2, so the switch comes after about 0.3 seconds.
        stateTime -= deltaTime;

        if (stateTime < -0.1f) {
            state = State.Deal01_act;
            stateTime = 0;
        }
    }

    private void updateDeal01 (float deltaTime) {
        // すべてのカードが動作終了したらWait02
        boolean allEnd = true;
        for (int i=0; i<cdLen; i++) {
            // Moving cards are in other states; the deal ends only when each card is back to
            // Normal or Lock.
            allEnd = allEnd && (cards[i].state == Card.State.Normal || cards[i].state == Card.State.Lock);
        }

        if (allEnd) {
            state = State.Wait02;
            stateTime = 0;
        }
    }

    private void updateWait02 (float deltaTime) {
        stateTime += deltaTime;
        if (stateTime > 0.1f) {
            // カードをめくる
            int nor = 0;
            for (int i=0; i<cdLen; i++) {
                nor += (cards[i].state == Card.State.Normal) ? 1 : 0;
            }

            // Flip values grow evenly so the last unlocked card gets 0.5; with five cards they are
            // 0.1, 0.2, 0.3, 0.4 and 0.5.
            float st = 0.5f / nor;
            int cnt = 1;
            for (int i=0; i<cdLen; i++) {
                if (cards[i].state == Card.State.Normal) {
                    cards[i].turnOver(st * cnt);
                    cnt++;
                }
            }

            state = State.Deal02_act;
            stateTime = 0f;
        }

    }

    private void updateDeal02 (float deltaTime) {
        // すべてのカードが動作終了したらWait03
        boolean allEnd = true;
        for (int i=0; i<cdLen; i++) {
            allEnd = allEnd && (cards[i].state == Card.State.Normal || cards[i].state == Card.State.Lock);
        }

        if (allEnd) {
            // 9枚以上の手札があるか確認（並べ替えをするかどうか）
            int nor = 0;
            for (int i=0; i<cdLen; i++) {
                nor += (cards[i].state == Card.State.Normal) ? 1 : 0;
            }

            // More than 8 unlocked cards are split into two rows; otherwise play starts right
            // away.
            if (nor > 8) {
                state = State.Wait03;
                stateTime = 0;
            } else {
                state = State.Running;
                stateTime = 0;
            }
        }
    }

    private void updateWait03 (float deltaTime) {
        stateTime += deltaTime;
        if (stateTime > 0.3f) {
            // えらまれたカードは２段に並ばせる
            int nor = 0;
            for (int i=0; i<cdLen; i++) {
                nor += (cards[i].state == Card.State.Normal) ? 1 : 0;
            }
            if (nor > 8) {
                int cnt = 0;
                for (int i=0; i<cdLen; i++) {
                    if (cards[i].state == Card.State.Normal) {
                        // Cards alternate between rows by order: even ones move up 0.73 and odd
                        // ones down 1.13, so from y 3.365 they go to 4.095 and 2.235.
                        cards[i].setMove(cards[i].position.x, cards[i].position.y + ((cnt % 2 == 0) ? 0.73f : -1.13f),
                                0, ((cnt % 2 == 0) ? 1 : -1.548f) * 24 / 8);
                        cnt++;
                    }
                }
            }

            state = State.Deal03_act;
            stateTime = 0f;
        }
    }

    private void updateDeal03 (float deltaTime) {
        // すべてのカードが動作終了したらRunning
        boolean allEnd = true;
        for (int i=0; i<cdLen; i++) {
            allEnd = allEnd && (cards[i].state == Card.State.Normal || cards[i].state == Card.State.Lock);
        }

        if (allEnd) {
            state = State.Running;
            stateTime = 0;
        }
    }

    private void updateGameOverAct (float deltaTime) {
        // Over_act lasts 0.2 seconds, the same time the mask needs to reach full strength.
        stateTime += deltaTime;
        if (stateTime > 0.2f) {
            state = State.Over;
            stateTime = 0f;
        }
    }

    private void updateWait04 (float deltaTime, List<TouchEvent> touchEvents) {
        // タッチイベントを処理する
        int len = touchEvents.size();
        for (int i=0; i<len; i++) {
            TouchEvent event = touchEvents.get(i);

            touchPoint.set(event.x, event.y);
            cam.touchToWorld(touchPoint);

            // Only drags and releases are handled; a new touch does nothing until it is released.
            if (event.type == TouchEvent.TOUCH_DRAGGED) {
                btnList.putPointer(event.pointer, touchPoint);
            } else if (event.type == TouchEvent.TOUCH_UP) {
                btnList.removePointer(event.pointer);
                btnListCard.removePointer(event.pointer);

                if (cancelButton.isEnabled && OverlapTester.pointInRectangle(cancelButton.bounds, touchPoint)) {
                    // キャンセル
                    isBackKey = true;
                    break;
                } else if (okButton.isEnabled && OverlapTester.pointInRectangle(okButton.bounds, touchPoint)) {
                    // 決定ボタン
                    AstAudio.playSound(AstAudio.hintSound);

                    // 適当な場所にあるカードを取り出し、場を無産
                    ArrayList<String> plcList = new ArrayList<String>();
                    // Rebuilt the same way as in generateLevel, so indices found here match slot
                    // indices.
                    String cdStr = Player.levelObj.getTarget(Player.sublevel)[0].replace('-', '<').replace('/', Settings.warizan).replace('*', Settings.kakezan);

                    int pn = 0;     // 次に考慮して良いカードは文字列のpn以降

                    // Every occurrence of the hint card's character is a candidate unless its slot
                    // is locked or already holds a card with the same character. If it occurs at
                    // indices 0 and 2 and slot 0 already holds a match, only 2 is kept. pn++
                    // resumes the search past each match.
                    while ((pn = cdStr.indexOf(hintCard.str, pn)) != -1) {
                        if ((cardsDrop[pn].cd == null || cardsDrop[pn].cd.state != Card.State.Lock) && (cardsDrop[pn].cd == null || !cardsDrop[pn].cd.str.equals(hintCard.str))) {
                            plcList.add(String.valueOf(pn));
                        }

                        pn++;
                    }

                    // No usable position is handled like a cancel, so no jewel is spent.
                    if (plcList.size() == 0) {
                        isBackKey = true;
                        break;
                    }


                    // 新しいカードを置く
                    pn = Integer.parseInt(plcList.get(Info.rand.nextInt(plcList.size())));

                    // 場をクリアにする
                    if (cardsDrop[pn].cd != null) {
                        Card cd = cardsDrop[pn].cd;
                        cd.state = Card.State.Normal;
                        cd.velocity.set(Math2.getCircleVector(-35 - Info.rand.nextInt(180-35-35)).mul(24));
                        cd.isNotDrop = true;

                        cardsDrop[pn].cd = null;
                    }

                    cardsDrop[pn].cd = hintCard;
                    hintCard.position.set(cardsDrop[pn].position);
                    // Lock makes the card impossible to pick up or displace, and RecalCardsDrop
                    // then narrows that slot to 60% width.
                    hintCard.state = Card.State.Lock;

                    hintCard = null;

                    state = State.Hint_act;

                    stateTime = 0f;
                    isBackKey = false;

                    RecalCardsDrop();

                    // Eight stars burst from the slot that received the hint.
                    for (int i2=0; i2<8; i2++) {
                        Star star = starPool.newObject();
                        star.init(cardsDrop[pn].position.x, cardsDrop[pn].position.y);
                        starList.add(star);
                    }


                    Settings.jewelryCount--;

                    // Stops at the first accepted release; later events this frame are dropped.
                    break;
                }
            }
        }

        if (isBackKey) {
            AstAudio.playSound(AstAudio.clickSound);

            cancelButton.setUp();

            // カードをクリアにする
            hintCard.velocity.set(Math2.getCircleVector(Info.rand.nextInt(90)).mul(24));
            hintCard = null;

            state = State.Running;
            stateTime = 0f;
            isBackKey = false;
        }

        // ボタンのアクション発行
        btnList.update_After(deltaTime);
        btnListCard.update_After(deltaTime);
    }

    private void updateHintAct (float deltaTime) {
        stateTime += deltaTime;
        // If locking the hint card completed a correct row, isGameOver has already switched to
        // Over_act; otherwise play resumes.
        if (stateTime > 0.01f && !isGameOver()) {
            state = State.Running;
            stateTime = 0f;
        }
    }

    /**
     * アクションのカード更新
     * @param deltaTime
     */
    private void updateCard (float deltaTime) {
        for (int i=0; i<cdLen; i++) {
            cards[i].update(deltaTime);

            // ドロップに入るかどうか判断する
            if (cards[i].state == Card.State.Normal && !cards[i].isNotDrop) {
                for (int i2=0; i2<cdLen; i2++) {
                    if (cardsDrop[i2].cd == null && OverlapTester.pointInRectangle(cardsDrop[i2].bounds, cards[i].position)) {
                        AstAudio.playSound(AstAudio.dropSound);

                        cardsDrop[i2].cd = cards[i];
                        cardsDrop[i2].stateTime = 0.25f;
                        cards[i].position.set(cardsDrop[i2].position);
                        cards[i].touchUp_Drop();

                        // A correct row ends the update at once so no further card is placed this
                        // frame.
                        if (isGameOver()) {
                            return;
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * ドロップのカード更新
     * @param deltaTime
     */
    public void updateCardDrop (float deltaTime) {
        for (int i=0; i<cdLen; i++) {
            cardsDrop[i].update(deltaTime);
        }
    }


    /**
     * 星の更新
     * @param deltaTime
     */
    public void updateStar (float deltaTime) {
        // 星の更新
        int len = starList.size();
        // Iterates backwards so remove(i) does not skip the next star.
        for (int i=len-1; i>=0; i--) {
            Star star = starList.get(i);
            star.update(deltaTime);

            if (star.state == Star.State.Nothing) {
                starPool.free(star);
                starList.remove(i);
            }
        }

        // Tip timers are decreased here so they tick in every state; render also zeroes them
        // whenever a mask is drawn.
        tips1Time = (tips1Time - deltaTime <= 0) ? 0 : tips1Time - deltaTime;
        tips2Time = (tips2Time - deltaTime <= 0) ? 0 : tips2Time - deltaTime;
        tips3Time = (tips3Time - deltaTime <= 0) ? 0 : tips3Time - deltaTime;
    }

    /**
     * ゲームオーバー処理
     */
    public void gameOver () {
        // The guard makes this run only once per round; it is reached when the filled row
        // evaluates as correct.
        if (state != State.Over_act && state != State.Over) {
            state = State.Over_act;

            stateTime = 0f;

            // 曲を変える
            AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_CLEAR, false);
        }
    }

    /**
     * ゲームオーバーか調べる<br>
     * ドロップスに入っているカードの数が１枚でも足りないときはFalseを返す。<br>
     * @return
     */
    private boolean isGameOver () {
        // ドロップスに入っているカードの数が１枚でも足りないときはFalse
        for (int i=0; i<cdLen; i++) {
            // Any empty slot means the row is incomplete; nothing else is touched.
            if (cardsDrop[i].cd == null) {
                return false;
            }
        }

        // A full row restarts the miss feedback in updateEvent, in case the answer turns out
        // wrong.
        isDropAll = true;
        stateTime = 0;
        huseikaiTime = 0;

        // ドロップスのカードＯＫ判定
        StringBuffer sb = new StringBuffer();
        // Concatenated in slot order, using the displayed characters after substitution.
        for (int i=0; i<cdLen; i++) {
            sb.append(cardsDrop[i].cd.str);
        }

        fml.calculate(sb.toString());

        // A correct row ends the round; callers stop processing once true is returned.
        if (fml.judgeEquality()) {
            gameOver();

            return true;
        } else {
            // A wrong row leaves the cards where they are; the player must take one out to try
            // again.
            AstAudio.playSound(AstAudio.missSound);

            return false;
        }

    }


    /**
     * 描画処理
     */
    public void render (GameScreen.State screenState) {
        // 背景を描画
        cam.setViewportAndMatrices();

        // The background is its own batch on its own texture and is drawn before blending is
        // enabled.
        batcher.beginBatch(AstBg.bg_Tx);
        batcher.drawSprite(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
        batcher.endBatch();

        // 半透過を有効にする
        GL10 gl = glGraphics.getGL();
        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects colours already multiplied by their alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // カメラの描画処理
        cam.setViewportAndMatrices();

        // Batch用テクスチャをリソース種類別に選択し描画
        batcher.beginBatch(AstCmn.cmn_Tx);

        // Buttons first, then cards, then overlays, so masks and marks cover everything else in
        // this batch.
        renderButton(screenState);
        renderCard(screenState);
        renderOthers(screenState);

        batcher.endBatch();


        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * ボタンの描画
     * @param screenState
     */
    private void renderButton (GameScreen.State screenState) {
        // Touched buttons show at 0.7 alpha and idle ones at 0.35; the hint icon changes when no
        // jewels are left.
        float a = hintButton.isTouch() ? 0.7f : 0.35f;

        batcher.drawSpriteObj(hintButton, AstCmn.btn_waku_big, 1.0f, 0.9f, 0.9f, 0.9f, a);
        batcher.drawSpriteObj(hintButton, (Settings.jewelryCount > 0) ? AstCmn.help_Rg : AstCmn.close_Rg, 0.75f, 0.9f, 0.9f, 0.9f, a);

        AstCmn.font.drawTextL(batcher, Player.levelStr, 2.4f, 1.6f, 0.256f, 0.40f, 0.9f, 0.9f, 0.9f, 0.35f);

        // The hand button also stays highlighted during its double-tap window.
        a = (handButton.isTouch() || handTime != 0) ? 0.7f : 0.35f;

        batcher.drawSpriteObj(handButton, AstCmn.btn_waku_big, 1.0f, 0.9f, 0.9f, 0.9f, a);
        batcher.drawSpriteObj(handButton, AstCmn.hand_Rg, 0.75f, 0.9f, 0.9f, 0.9f, a);
    }

    /**
     * カードの描画
     * @param screenState
     */
    private void renderCard (GameScreen.State screenState) {
        float alp;

        // 星の描画
        if (screenState != GameScreen.State.Paused) {
            int len = starList.size();
            for (int i=0; i<len; i++) {
                Star star = starList.get(i);
                // Alpha 1 − (stateTime − 0.25)·2: a star at 0.25 is opaque and one at 0.75 is
                // invisible.
                batcher.drawSpriteR(star.position.x, star.position.y, 0.5f, 0.5f, star.rotationTime * 360f, 1.0f, 0.81f, 0.43f, 1.0f - (star.stateTime - 0.25f) * 2, AstCmn.star_Rg);
            }
        }


        // ドロップの描画
        for (int i=0; i<cdLen; i++) {
            // ポーズの時、もしくはヒント確認中はカードを薄くさせる
            alp = (screenState == GameScreen.State.Paused || state == State.Wait04) ? 0.25f : 1f;

            if (cardsDrop[i].cd == null) {
                // カード台紙
                batcher.drawSprite(//
                        cardsDrop[i].position.x, cardsDrop[i].position.y,//
                        cardsDrop[i].outWidth, cardsDrop[i].outHeight,//
                        1f, 1f, 1f,//
                        (cardsDrop[i].isTouch()) ? 0.5f : 0.2f,//
                        AstCmn.card_surface_Rg);
            } else {
                if (cardsDrop[i].cd.state == Card.State.Drop) {
                    if (screenState != GameScreen.State.Paused && cardsDrop[i].stateTime > 0) {
                        // カード台紙の後ろの輝き
                        float a = (cardsDrop[i].stateTime > 0.25f - 0.05f) ? (0.25f - cardsDrop[i].stateTime) * 20 : cardsDrop[i].stateTime * 4;

                        batcher.drawSprite(//
                                cardsDrop[i].position.x, cardsDrop[i].position.y,//
                                cardsDrop[i].outWidth * 1.84f, cardsDrop[i].outHeight * 1.33f,//
                                1f, 1f, 1f,//
                                a,//
                                AstCmn.card_hikari_Rg);
                    }

                    // カード台紙
                    batcher.drawSprite(//
                            cardsDrop[i].position.x, cardsDrop[i].position.y,//
                            cardsDrop[i].outWidth, cardsDrop[i].outHeight,//
                            1f, 1f, 1f,//
                            alp,//
                            AstCmn.card_surface_Rg);
                }

                // カードの文字
                float c = (cardsDrop[i].cd.state == Card.State.Drop) ? 0.10f : 0.85f;
                alp = (cardsDrop[i].cd.state == Card.State.Drop) ? alp : 1f;

                AstCmn.font.drawTextC(batcher, cardsDrop[i].cd.str, cardsDrop[i].position.x, cardsDrop[i].position.y, cardsDrop[i].outWidth * 0.6f, cardsDrop[i].outHeight * 0.6f, c, c, c, alp);
            }
        }

        // ドロップ以外の描画
        for (int i=0; i<cdLen; i++) {
            // Drawn in outCardList order, so later entries overlap earlier ones.
            Card cd = outCardList.get(i);

            // ポーズの時、もしくはヒント確認中はカードを薄くさせる
            alp = (screenState == GameScreen.State.Paused || state == State.Wait04) ? 0.25f : 1f;

            // The card waiting on the hint button stays fully opaque while the rest are dimmed.
            alp = (hintCard == cd) ? 1f : alp;

            // Dropped and locked cards were already drawn in the slot loop above.
            if (cd.state != Card.State.Drop && cd.state != Card.State.Lock) {
                // カード影
                float sb = (cd.state == Card.State.Touch) ? 0.05f : 0;
                batcher.drawSprite(//
                        cd.position.x + 0.05f + sb, cd.position.y - 0.05f - sb,//
                        cd.outWidth, cd.outHeight,//
                        0, 0, 0,//
                        alp * 0.4f,//
                        AstCmn.card_surface_Rg);

                // カード台紙
                batcher.drawSprite(//
                        cd.position.x, cd.position.y,//
                        cd.outWidth, cd.outHeight,//
                        1f, 1f, 1f,//
                        alp,//
                        (cd.state2 == Card.State2.Surface) ? AstCmn.card_surface_Rg : AstCmn.card_reverse_Rg);

                // カードの文字
                if (cd.state2 == Card.State2.Surface) {
                    AstCmn.font.drawTextC(batcher, cd.str, cd.position.x, cd.position.y, cd.outWidth * 0.6f, cd.outHeight * 0.6f, 0.1f, 0.1f, 0.1f, alp);
                }
            }
        }

    }

    /**
     * その他の描画
     * @param screenState
     */
    private void renderOthers (GameScreen.State screenState) {
        float alp;

        // ヒントの説明を出す
        if (screenState == GameScreen.State.Running && state == State.Running && stateTime == 0) {
            if (tips1Time > 0) {
                float a = (tips1Time * 2 > 0.8f) ? 0.8f : tips1Time * 2;

                batcher.drawSprite(1.2f, 3.8f, 1.6f, 2.2f, 0, 0, 0, a * 0.2f, AstCmn.card_surface_Rg);
                batcher.drawSprite(1.2f, 3.8f, 1.2f, 2, 1, 1, 1, a, AstCmn.tips3_Rg);

            }

            if (tips2Time > 0) {
                float a = (tips2Time * 2 > 0.8f) ? 0.8f : tips2Time * 2;

                batcher.drawSprite(3.4f, 3.6f, 1.53f, 1.8f, 0, 0, 0, a * 0.2f, AstCmn.card_surface_Rg);
                batcher.drawSprite(3.4f, 3.6f, 1.13f, 2, 1, 1, 1, a, AstCmn.tips2_Rg);
            }

            if (tips3Time > 0) {
                float a = (tips3Time * 2 > 0.8f) ? 0.8f : tips3Time * 2;

                batcher.drawSprite(11.85f, 3.9f, 2.73f, 2.4f, 0, 0, 0, a * 0.2f, AstCmn.card_surface_Rg);
                batcher.drawSprite(11.85f, 3.9f, 0.6325f, 1.08f, 1, 1, 1, a, AstCmn.slash_Rg);
                batcher.drawSprite(11.25f, 4.2f, 1.13f, 2, 1, 1, 1, a, AstCmn.tips1_Rg);
                batcher.drawSprite(12.45f, 3.6f, 1.13f, 2, 1, 1, 1, a, AstCmn.tips2_Rg);
            }
        }

        // 画面全体を暗くするマスク
        alp = (stateTime * 5 > 1) ? 0.7f : stateTime * 5 * 0.7f;
        // Timed states fade the mask with stateTime; the dialog, Over, pause and clear use a fixed
        // 0.7. Either way the tips are reset so they do not return afterwards.
        if (state == State.Running && stateTime > 0 || state == State.Wait01 || state == State.Over_act) {
            batcher.drawSprite(6.8f, 4f, Settings.WORLD_WIDTH, 3.4f, 1, 1, 1, alp, AstCmn.mask_Rg);

            tips1Time = 0;
            tips2Time = 0;
            tips3Time = 0;
        } else if (state == State.Wait04 || state == State.Over || (screenState == GameScreen.State.Paused) || screenState == GameScreen.State.Clear) {
            batcher.drawSprite(6.8f, 4f, Settings.WORLD_WIDTH, 3.4f, 1, 1, 1, 0.7f, AstCmn.mask_Rg);

            tips1Time = 0;
            tips2Time = 0;
            tips3Time = 0;
        }

        if (screenState != GameScreen.State.Paused) {
            if (state == State.Running && stateTime > 0) {
                // Centres the mark, a 0.10 gap and the text width as one group on x = 6.8, placing
                // the mark at its left end. The 8/7 factor turns the mask's 0.7 cap into 0.8.
                float ox = 6.8f - (AstLang.width_incorrect + 0.96f + 0.10f) / 2 + 0.96f / 2;
                float mark = 8f / 7;
                batcher.drawSprite(ox, 4f, 0.96f, 0.96f, 1f, 1f, 1f, alp * mark, (Settings.correctMark == 0) ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg);
            } else if (state == State.Over_act || state == State.Over) {
                float ox = 6.8f - (AstLang.width_correct + 0.96f + 0.10f) / 2 + 0.96f / 2;
                float mark = 8f / 7;
                // In Over the mark uses a fixed 0.7·8/7 = 0.8; Settings.correctMark chooses
                // between two sprite sets.
                batcher.drawSprite(ox, 4f + 0.75f, 0.96f, 0.96f, 1f, 1f, 1f, ((state != State.Over) ? alp : 0.7f) * mark, (Settings.correctMark == 0) ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
            }
        }


    }




}
