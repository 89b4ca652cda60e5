package com.zalvoria.pepee.the.adventure;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The game. It talks to the activity only through the callback it is built with.
 */
public class JungleBike extends ApplicationAdapter {
    /**
     * Package-private because the test reads it to play the game's side.
     */
    final GameCallback callback;

    public JungleBike(GameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void render() {
        // Each frame is only cleared to solid green.
        Gdx.gl.glClearColor(0.2f, 0.6f, 0.2f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }
}
