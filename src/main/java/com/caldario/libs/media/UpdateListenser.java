package com.caldario.libs.media;

/**
 * Hears how a player goes: prepared (its size known), unpacking failed, progress (played and
 * total milliseconds), finished, and waiting for frames.
 */
public interface UpdateListenser {

    void init(CWPlayer player);

    void zipError();

    void update(int current, int total);

    void playComplete();

    void buffering();
}
