package com.dalnenor.pj013.level;

/**
 * A pack of stages. Each stage is a target formula in ASCII ("12+3=15") and a mask of the same
 * length, where '1' marks a card that starts locked in its slot and '0' a card the player places.
 */
public abstract class AbsLevel {

    /**
     * 同じsublevelには何度呼ばれても同じ問題を返す
     * @param sublevel ステージ番号（0から）
     * @return {式, 固定マスク}
     */
    public abstract String[] getTarget(int sublevel);
}
