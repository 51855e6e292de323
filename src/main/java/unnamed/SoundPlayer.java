/*
 * Plays the game's audio through MMAPI: eleven AMR effects and one looping MIDI track. The
 * constructor prefetches one player per effect. playSound allows a single effect at a time and
 * decides whether a new one may cut in by comparing per-sound durations and priorities against
 * GameScreen's elapsed time. The MIDI track is created, stopped and restarted through startMusic,
 * stopMusic, stopAll and resumeMusic. In scenes screens[0] and screens[2] those calls leave the
 * track alone. The player listener restarts the track after the audio device is lost and later
 * becomes available again outside those scenes.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {

   /**
    * One player per entry of soundFiles, at the same index. An entry stays null when its creation
    * failed.
    */
   private Player[] players;
   private Player midiPlayer;
   private VolumeControl volumeControl;
   private boolean deviceLost = false;
   /**
    * The three arrays are parallel, and a sound id indexes all of them. Durations are in
    * milliseconds of GameScreen elapsed time; a higher priority may interrupt a lower one.
    */
   private static final String[] soundFiles = new String[]{"/contentHeliStrike/sound/gun.amr", "/contentHeliStrike/sound/rocket.amr", "/contentHeliStrike/sound/funk01.amr", "/contentHeliStrike/sound/funk02.amr", "/contentHeliStrike/sound/funk03.amr", "/contentHeliStrike/sound/funk04.amr", "/contentHeliStrike/sound/funk05.amr", "/contentHeliStrike/sound/funk06.amr", "/contentHeliStrike/sound/roger.amr", "/contentHeliStrike/sound/engaged.amr", "/contentHeliStrike/sound/explosion.amr"};
   private static final long[] soundDurations = new long[]{3000L, 2000L, 3000L, 4000L, 2000L, 2000L, 2000L, 2000L, 1000L, 1500L, 1500L};
   private static short[] soundPriorities = new short[]{100, 100, 50, 50, 50, 50, 50, 50, 50, 50, 100};
   /**
    * The start time and id of the last effect played. Both start at 0, so the first check is
    * measured against sound 0.
    */
   private long lastSoundTime = 0L;
   private int currentSound = 0;

   /**
    * Every effect is set to play once and is prefetched to cut start-up delay. A failure for one
    * file is swallowed and leaves that slot null.
    */
   public SoundPlayer() {
      this.players = new Player[soundFiles.length];

      for(int i = 0; i < this.players.length; ++i) {
         try {
            InputStream stream = this.getClass().getResourceAsStream(soundFiles[i]);
            this.players[i] = Manager.createPlayer(stream, "audio/amr");
            this.players[i].setLoopCount(1);
            this.players[i].prefetch();
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Each player is stopped and rewound in its own try, so a null or broken entry does not stop
    * the loop.
    */
   public final void stopSounds() {
      for(int i = 0; i < this.players.length; ++i) {
         try {
            this.players[i].stop();
            this.players[i].setMediaTime(0L);
         } catch (Exception e) {
            ;
         }
      }

   }

   public final void stopAll() {
      this.stopSounds();
      // During screens[2] and screens[0] the music player is kept and only effects stop.
      if (GameState.sceneManager.currentScene == GameState.screens[2] || GameState.sceneManager.currentScene == GameState.screens[0]) {
         return;
      }

      try {
         if (this.midiPlayer != null) {
            this.midiPlayer.stop();
            if (this.midiPlayer.getState() != Player.CLOSED) {
               this.midiPlayer.deallocate();
               this.midiPlayer.close();
            }

            this.midiPlayer = null;
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * The return value drives GameView.tick: false makes it retry on the next frame. In the two
    * game scenes, music needs nothing more than an optional 1 ms tone at volume 100, sent when
    * PlayToneBug is "1".
    */
   public final boolean resumeMusic() {
      if (GameState.sceneManager.currentScene == GameState.screens[2] || GameState.sceneManager.currentScene == GameState.screens[0]) {
         if (GameState.playToneBug.equals("1")) {
            try {
               Manager.playTone(69, 1, 100);
            } catch (Exception e) {
               return false;
            }
         }

         return true;
      } else {
         if (this.midiPlayer != null) {
            try {
               this.midiPlayer.start();
               return true;
            } catch (Exception e) {
               // With SmsBug set to "0", a failed restart discards the player and reports failure.
               // With any other value, the player is kept and success is reported, so tick stops
               // retrying.
               if (this.midiPlayer != null && GameState.smsBug.equals("0")) {
                  if (this.midiPlayer.getState() != Player.CLOSED) {
                     this.midiPlayer.deallocate();
                     this.midiPlayer.close();
                  }

                  this.midiPlayer = null;
               }

               if (GameState.smsBug.equals("0")) {
                  return false;
               }

               return true;
            }
         } else {
            // With no player left, a new one is built from the MIDI resource.
            return this.startMusic();
         }
      }
   }

   /**
    * sound must index the three parallel arrays (0 to 10), and nothing plays while sound is off.
    */
   public final void playSound(int sound) {
      if (GameState.soundEnabled) {
         // A new effect plays once the current one's duration has passed, or when its priority is
         // at least as high. For example, if the gun (priority 100, 3000 ms) started at 0, funk01
         // (priority 50) is dropped at 1000 ms but plays after 3000 ms.
         if (((GameScreen)GameState.screens[2]).getElapsedTime() > this.lastSoundTime + soundDurations[this.currentSound] || soundPriorities[sound] >= soundPriorities[this.currentSound]) {
            try {
               // Only a player that is still running is stopped and rewound, so the next play of
               // that effect starts from the beginning.
               if (this.players[this.currentSound].getState() == Player.STARTED) {
                  this.players[this.currentSound].stop();
                  this.players[this.currentSound].setMediaTime(0L);
               }

               // currentSound is updated before start, so if start fails, the recovery below
               // rebuilds the new sound's player.
               this.currentSound = sound;
               this.players[this.currentSound].start();
               this.lastSoundTime = ((GameScreen)GameState.screens[2]).getElapsedTime();
            } catch (Exception e) {
               try {
                  this.players[this.currentSound].deallocate();
                  this.players[this.currentSound].close();
               } catch (Exception closeError) {
                  ;
               }

               // Recreate the failed player so the sound can be played again later
               try {
                  InputStream stream = this.getClass().getResourceAsStream(soundFiles[this.currentSound]);
                  this.players[this.currentSound] = Manager.createPlayer(stream, "audio/amr");
                  this.players[this.currentSound].setLoopCount(1);
                  this.players[this.currentSound].prefetch();
               } catch (Exception reloadError) {
                  ;
               }

            }
         }
      }
   }

   /**
    * Builds a new MIDI player each time and registers this object for its events. A loop count of
    * -1 repeats the track forever.
    */
   public final boolean startMusic() {
      try {
         InputStream stream = this.getClass().getResourceAsStream("/contentHeliStrike/sound/hs_menu.mid");
         this.midiPlayer = Manager.createPlayer(stream, "audio/midi");
         this.midiPlayer.addPlayerListener(this);
         this.midiPlayer.realize();
         this.midiPlayer.setLoopCount(-1);
         this.midiPlayer.prefetch();
         // Sets volume level 40 on the 0 to 100 scale when LowVolume is "1" and the player offers
         // a VolumeControl.
         if (GameState.lowVolume.equals("1")) {
            this.volumeControl = (VolumeControl)this.midiPlayer.getControl("VolumeControl");
            if (this.volumeControl != null) {
               this.volumeControl.setLevel(40);
            }
         }

         this.midiPlayer.start();
         // The resource stream is closed only on success.
         stream.close();
         return true;
      } catch (Exception e) {
         // The same SmsBug rule as in resumeMusic. Only the value "0" tears down the player and
         // reports failure.
         if (this.midiPlayer != null && GameState.smsBug.equals("0")) {
            if (this.midiPlayer.getState() != Player.CLOSED) {
               this.midiPlayer.deallocate();
               this.midiPlayer.close();
            }

            this.midiPlayer = null;
         }

         if (GameState.smsBug.equals("0")) {
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Only a player in the STARTED state is released. One that is already stopped is kept and can
    * be restarted by resumeMusic.
    */
   public final void stopMusic() {
      try {
         if (this.midiPlayer != null && this.midiPlayer.getState() == Player.STARTED) {
            this.midiPlayer.stop();
            if (this.midiPlayer.getState() != Player.CLOSED) {
               this.midiPlayer.deallocate();
               this.midiPlayer.close();
            }

            this.midiPlayer = null;
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * A failing state query counts as not playing.
    */
   public final boolean isMusicPlaying() {
      try {
         return this.midiPlayer != null && this.midiPlayer.getState() == Player.STARTED;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Events arriving while screens[2] or screens[0] is current are ignored.
    */
   public final void playerUpdate(Player p, String eventType, Object eventData) {
      if (GameState.sceneManager.currentScene != GameState.screens[2] && GameState.sceneManager.currentScene != GameState.screens[0]) {
         // Marks the loss only while a MIDI player exists and is not closed. compareTo returning 0
         // means the strings are equal.
         if (eventType.compareTo(DEVICE_UNAVAILABLE) == 0 && this.midiPlayer != null && this.midiPlayer.getState() != Player.CLOSED) {
            this.deviceLost = true;
         }

         // Music restarts only if the device was lost while the player was open and sound is still
         // on, once per loss, in place of the lost player.
         if (eventType.compareTo(DEVICE_AVAILABLE) == 0 && this.deviceLost && GameState.soundEnabled) {
            this.deviceLost = false;
            // Closes the player that raised the event. startMusic then replaces midiPlayer with a
            // new one.
            p.close();
            this.startMusic();
         }

      }
   }
}
