/*
 * Sound playback contract keyed by integer player ids: start the engine, load a file to get an id,
 * control each id, then unload it and stop.
 */
package com.lemon.pi;

public interface IAudioEngine {

    public boolean start();

    public void stop();

    public int load(String soundPath);

    public void setLooping(int playerId, boolean looping);

    public void setVolume(int playerId, float volume);

    public void pause(int playerId);

    public void resume(int playerId);

    public void stop(int playerId);

    public void unload(int playerId);

    public void autoPause();

    public void autoResume();
}
