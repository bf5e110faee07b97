/*
 * Loads every game sound once in init and plays them through static methods that do nothing while
 * Vars.muteSound is set. Pop and touch sounds come from arrays played in turn, so successive pops
 * cycle through pop1 to pop6. An exception while loading is caught inside init, leaving any sound
 * not yet loaded null.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class Sounds {
    static Sound soundCollected;
    /**
     * Six pop variants; idPop picks the next one to play.
     */
    static Sound[] soundsPop = new Sound[6];
    
    static Sound soundFall;
    static Sound soundGameOver;
    static Sound[] soundTouch = new Sound[1];
    
    /**
     * Round-robin indexes into the arrays; each wraps to 0 when it reaches the array length.
     */
    static int idPop = 0;
    static int idTouch = 0;
    
    public static void init() {
        try {
            soundsPop[0] = Gdx.audio.newSound(Gdx.files.internal("sound/pop1.mp3"));
            soundsPop[1] = Gdx.audio.newSound(Gdx.files.internal("sound/pop2.mp3"));
            soundsPop[2] = Gdx.audio.newSound(Gdx.files.internal("sound/pop3.mp3"));
            soundsPop[3] = Gdx.audio.newSound(Gdx.files.internal("sound/pop4.mp3"));
            soundsPop[4] = Gdx.audio.newSound(Gdx.files.internal("sound/pop5.mp3"));
            soundsPop[5] = Gdx.audio.newSound(Gdx.files.internal("sound/pop6.mp3"));
            soundTouch[0] = Gdx.audio.newSound(Gdx.files.internal("sound/touch1.mp3"));
            soundCollected= Gdx.audio.newSound(Gdx.files.internal("sound/collected1.mp3"));
            soundFall = Gdx.audio.newSound(Gdx.files.internal("sound/fall2.mp3"));
            soundGameOver = Gdx.audio.newSound(Gdx.files.internal("sound/gameover.mp3"));
        } catch (Exception ex) {
        }
    }
    
    public static void playPop() {
        
        if (!Vars.muteSound) {
            soundsPop[idPop].play(0.5f);
            idPop++;
            // Example: after pop6 at index 5 idPop becomes 6, which equals the length, so it wraps
            // to 0.
            if (idPop >= soundsPop.length) {
                idPop = 0;
            }
        }
    }
    
    public static void playTouch() {
        if (!Vars.muteSound) {
            // With a one-element array idTouch wraps to 0 after every play, so the same sound
            // repeats.
            soundTouch[idTouch].play(0.5f);
            idTouch++;
            if (idTouch >= soundTouch.length) {
                idTouch = 0;
            }
        }
    }
    
    public static void playCollected() {
        if (!Vars.muteSound) {
            soundCollected.play(1f);
        }
    }
    
    public static void playFall() {
        if (!Vars.muteSound) {
            soundFall.play(2.5f);
        }
    }
    
    public static void playGameOver() {
        if (!Vars.muteSound) {
            soundGameOver.play(2.5f);
        }
    }
    // stop playback - fall of the figure 
    public static void stopPlayFall() {
        // Stopped even while muted: the fall may have started before the sound was muted.
        soundFall.stop();
    }

}
