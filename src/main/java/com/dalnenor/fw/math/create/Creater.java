package com.dalnenor.fw.math.create;

import com.dalnenor.fw.Info;

/**
 * Draws random true equations such as "(-3+8)*4=20" and picks their locked cards with OutSetter.
 * The left side is a random tree of 2 to 4 operands joined by + - * /, written fully bracketed
 * and then simplified by DelBrackets; the right side is its integer value.
 */
public class Creater {

    // 式の最大文字数（カードが画面に収まる長さ）
    private static final int MAX_LEN = 17;

    // 途中の値と答えの上限
    private static final long MAX_VALUE = 999;

    public Creater() {
    }

    /**
     * 難しさ（OutSetter.pnt）がminPnt以上maxPnt以下の式を作る
     * @param minPnt 難しさの下限
     * @param maxPnt 難しさの上限
     * @return 式と固定カード
     */
    public OutSetter Create(int minPnt, int maxPnt) {
        for (;;) {
            Node node = build(2 + Info.rand.nextInt(3));
            if (node == null || node.v < 0) {
                continue;
            }
            String fml = new DelBrackets(node.t).fml + "=" + node.v;
            if (fml.length() > MAX_LEN) {
                continue;
            }
            OutSetter setter = new OutSetter(fml);
            if (setter.pnt >= minPnt && setter.pnt <= maxPnt) {
                return setter;
            }
        }
    }

    /**
     * n個の数の式をつくる。割り切れない、大きすぎるときはnull
     */
    private Node build(int n) {
        if (n == 1) {
            long v = Info.rand.nextInt(10) < 7 ? 1 + Info.rand.nextInt(9) : 10 + Info.rand.nextInt(90);
            // ときどき負の数 "(-5)"
            return Info.rand.nextInt(10) == 0 ? new Node("(-" + v + ")", -v) : new Node(String.valueOf(v), v);
        }
        int k = 1 + Info.rand.nextInt(n - 1);
        Node l = build(k);
        Node r = build(n - k);
        if (l == null || r == null) {
            return null;
        }
        // 数以外は括弧で囲む（余分な括弧はDelBracketsが外す）
        String t = (k > 1 ? "(" + l.t + ")" : l.t);
        String rt = (n - k > 1 ? "(" + r.t + ")" : r.t);
        long v;
        switch (Info.rand.nextInt(4)) {
        case 0:
            v = l.v + r.v;
            t += "+" + rt;
            break;
        case 1:
            v = l.v - r.v;
            t += "-" + rt;
            break;
        case 2:
            // 0や1を掛けるのは除く
            if (Math.abs(l.v) < 2 || Math.abs(r.v) < 2) {
                return null;
            }
            v = l.v * r.v;
            t += "*" + rt;
            break;
        default:
            // 割り切れるときだけ（1で割るのは除く）
            if (Math.abs(r.v) < 2 || l.v % r.v != 0) {
                return null;
            }
            v = l.v / r.v;
            t += "/" + rt;
            break;
        }
        return Math.abs(v) > MAX_VALUE ? null : new Node(t, v);
    }

    // 式の文字列と値
    private static class Node {
        final String t;
        final long v;

        Node(String t, long v) {
            this.t = t;
            this.v = v;
        }
    }
}
