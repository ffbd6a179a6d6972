/*
 * Static log fan-out: plant adds a tree, and i sends an INFO message to every tree planted so far.
 */
package com.norrovex.gamelib.util.timber;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 简单日志分发：日志交给 plant 进来的每个 Tree
 **/
public final class Timber {

    /**
     * The copy-on-write list lets plant run while another thread is logging, without locks;
     * planting the same tree twice makes it log each message twice.
     */
    private static final List<Tree> FOREST = new CopyOnWriteArrayList<>();

    public static void plant(Tree tree) {
        FOREST.add(tree);
    }

    public static void i(String tag, String msg) {
        for (Tree tree : FOREST) {
            tree.log(Log.INFO, tag, msg);
        }
    }

    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message);
    }
}
