package com.dalnenor.fw.math.calc;

import java.math.BigInteger;

/**
 * Reads an equation written with the card characters ("12+3=15", "6<2$3=0") and judges whether
 * all its sides have the same exact value.
 * Minus is '-' or '<', multiply '*' or '$', divide '/', '#', ';' or '%'.
 * Values are exact fractions (BigInteger numerator and denominator), so nothing overflows or rounds.
 */
public class Formula {

    // 判定結果
    private boolean isEqual;

    // 読み取り中の式と位置
    private String str;
    private int pos;

    public Formula() {
    }

    /**
     * 式を読み取って判定する
     * @param s 式（カードの文字）
     * @return this
     */
    public Formula calculate(String s) {
        str = s;
        pos = 0;
        isEqual = false;

        BigInteger[] first = expr();
        int sides = 1;
        while (first != null && pos < str.length() && str.charAt(pos) == '=') {
            pos++;
            BigInteger[] v = expr();
            // a/b == c/d, both in lowest terms with positive denominators
            if (v == null || !v[0].equals(first[0]) || !v[1].equals(first[1])) {
                return this;
            }
            sides++;
        }
        // The whole text must be read, with at least one '='.
        isEqual = first != null && sides >= 2 && pos == str.length();
        return this;
    }

    /**
     * @return 全ての辺が等しい正しい式ならtrue
     */
    public boolean judgeEquality() {
        return isEqual;
    }

    // 和と差。単項マイナスは先頭（辺の頭か'('の直後）だけ
    private BigInteger[] expr() {
        boolean neg = isMinus(peek());
        if (neg) pos++;
        BigInteger[] a = term();
        if (a == null) return null;
        if (neg) a = new BigInteger[] { a[0].negate(), a[1] };
        for (;;) {
            char c = peek();
            if (c != '+' && !isMinus(c)) return a;
            pos++;
            BigInteger[] b = term();
            if (b == null) return null;
            if (c != '+') b = new BigInteger[] { b[0].negate(), b[1] };
            a = make(a[0].multiply(b[1]).add(b[0].multiply(a[1])), a[1].multiply(b[1]));
        }
    }

    // 積と商
    private BigInteger[] term() {
        BigInteger[] a = factor();
        for (;;) {
            if (a == null) return null;
            char c = peek();
            boolean mul = c == '*' || c == '$';
            if (!mul && c != '/' && c != '#' && c != ';' && c != '%') return a;
            pos++;
            BigInteger[] b = factor();
            if (b == null) return null;
            a = mul ? make(a[0].multiply(b[0]), a[1].multiply(b[1]))
                    : make(a[0].multiply(b[1]), a[1].multiply(b[0]));
        }
    }

    // 数か括弧
    private BigInteger[] factor() {
        char c = peek();
        if (c == '(') {
            pos++;
            BigInteger[] a = expr();
            if (a == null || peek() != ')') return null;
            pos++;
            return a;
        }
        int start = pos;
        while (pos < str.length() && str.charAt(pos) >= '0' && str.charAt(pos) <= '9') {
            pos++;
        }
        // 数字なし、または0で始まる2桁以上の数は不正
        if (pos == start || (pos - start > 1 && str.charAt(start) == '0')) return null;
        return new BigInteger[] { new BigInteger(str.substring(start, pos)), BigInteger.ONE };
    }

    // 約分した分数。分母0（0で割った）ならnull
    private static BigInteger[] make(BigInteger n, BigInteger d) {
        if (d.signum() == 0) return null;
        if (d.signum() < 0) {
            n = n.negate();
            d = d.negate();
        }
        BigInteger g = n.gcd(d);
        return new BigInteger[] { n.divide(g), d.divide(g) };
    }

    private char peek() {
        return pos < str.length() ? str.charAt(pos) : 0;
    }

    private static boolean isMinus(char c) {
        return c == '-' || c == '<';
    }
}
