package com.torvenix.chongya.sandbox.utils;

import model.InstalledApp;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 在前，"@" 在后
 */
public class PinyinComparator implements Comparator<InstalledApp> {

    @Override
    public int compare(InstalledApp o1, InstalledApp o2) {
        // Equal letters compare equal. The "@" test runs first, so "@" compared with "#" returns 1
        // and "@" stays last.
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return 1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return -1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }

}
