package com.dalnenor.pj013.level;

import com.dalnenor.fw.math.create.Creater;
import com.dalnenor.fw.math.create.OutSetter;
import com.dalnenor.pj013.main.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Makes the level objects. Levels 0..31 are the story packs of 32 stages, read from the table
 * level.txt beside this class (one stage a line, "formula mask", pack-major, easiest first);
 * level 32 is the daily challenge, whose stages are drawn by Creater and get harder as the sublevel rises.
 */
public class FctLevel {

    // ストーリーの問題ファイル
    private static final String FILE_NAME = "level.txt";

    // チャレンジモードのレベル
    private static final int CHALLENGE_LEVEL = 32;

    // ファイルの全行（最初の読み込みまでnull）
    private static ArrayList<String> lines;

    public static AbsLevel create(int level) {
        if (level == CHALLENGE_LEVEL) {
            return new ChallengeLevel();
        }
        return new StoryLevel(level);
    }

    private static void load() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(FctLevel.class.getResourceAsStream(FILE_NAME), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                list.add(line);
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        lines = list;
    }

    /**
     * ストーリーのパック
     */
    private static class StoryLevel extends AbsLevel {
        private final int level;

        StoryLevel(int level) {
            this.level = level;
        }

        @Override
        public String[] getTarget(int sublevel) {
            if (lines == null) {
                load();
            }
            return lines.get(level * Settings.WORLD_CNT + sublevel).split(" ");
        }
    }

    /**
     * デイリーチャレンジ。今のステージの問題を覚えておく
     */
    private static class ChallengeLevel extends AbsLevel {
        private final Creater creater = new Creater();
        private int sublevel = -1;
        private String[] target;

        @Override
        public String[] getTarget(int sublevel) {
            if (sublevel != this.sublevel) {
                // 難しさ: 80..140から1ステージごとに10上げ、23ステージ目(sublevel 22)からは300..360
                int min = 80 + 10 * Math.min(sublevel, 22);
                OutSetter setter = creater.Create(min, min + 60);
                target = new String[] { setter.fml, setter.isOut };
                this.sublevel = sublevel;
            }
            return target;
        }
    }
}
