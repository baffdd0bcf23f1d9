/*
 * Plays the game's sound effects and looping background music through MMAPI Players. The
 * constructor starts a background thread, and game code only sets flags through the queue methods.
 * On its first pass the thread loads four effect players, then every 40 ms it starts each queued
 * player and clears its flag. Music is created and started on the caller's thread by playMusic and
 * setMusic. applyVolume copies the effects level from Settings onto the effect VolumeControls,
 * which exist only after the thread has loaded the players.
 */
package unnamed;

import com.zalteria.ui.ZUBA;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class SoundManager implements Runnable {
	

	/**
	 * Resource names are prefix + id + ".au"; for example, popSoundId 1 gives
	 * "/res/sounds/sound1.au". menuSoundId and selectSoundId share the same id 2.
	 */
	public static String soundPathPrefix = "/res/sounds/sound";
	public static int popSoundId = 1;
	public static int clickSoundId = 10;
	public static int crashSoundId = 42 ;
	public static int lifeLostSoundId = 9;
	public static int menuSoundId = 2;
	public static int selectSoundId = 2;
	public static int monsterSoundId = 43;
	public InputStream stream;
	public Player monsterSoundPlayer;
	public Player popSoundPlayer;
	public Player lifeLostSoundPlayer;
	public Player crashSoundPlayer;
	/**
	 * needsLoad allows at most one load attempt. loaded becomes true only after all four effect
	 * players are realized, and the loop plays nothing until it does.
	 */
	private boolean needsLoad = true;
	private boolean popSoundQueued = false;
	/**
	 * Several queue calls made within one 40 ms tick collapse into a single playback, because each
	 * flag is only a boolean.
	 */
	public boolean crashSoundQueued = false;
	public boolean lifeLostSoundQueued = false;
	public boolean monsterSoundQueued = false;
	private MIDlet midlet;
	private boolean loaded = false;
	public VolumeControl monsterVolume;
	public VolumeControl popVolume;
	public VolumeControl lifeLostVolume;
	public VolumeControl crashVolume;
        public VolumeControl musicVolume;
	public Settings settings;
	/**
	 * Effects queued before the thread's first pass finishes loading are kept in their flags and
	 * played once loading succeeds.
	 */
	public SoundManager(MIDlet midlet) {
		this.midlet = midlet;
		settings = ((ZUBA) midlet).settings;
		try {
			Thread thread = new Thread(this);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void queuePopSound() {
		popSoundQueued = true;
	}
        /**
         * Sets the same flag as queuePopSound, so the two calls behave the same.
         */
        public final void queuePopSoundAgain(){
            popSoundQueued = true;
        }
	public final void queueLifeLostSound() {
		lifeLostSoundQueued = true;
	}

	public final void queueMonsterSound() {
		monsterSoundQueued = true;
	}

	/**
	 * Crash is queued only once the life-lost player exists. Calls before loading are dropped.
	 */
	public final void stopAndQueueCrashSound() {
		if (lifeLostSoundPlayer != null) {
			try {
				lifeLostSoundPlayer.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			// The crash sound starts on the thread's next tick, after the life-lost sound has been
			// stopped here.
			crashSoundQueued = true;
		}
	}

	public final void run() {
		// Loops only while GameConfig.audioRunning holds. If it is false at start, nothing loads and
		// queued flags are never played.
		while (GameConfig.audioRunning) {
			try {
                            

				// Runs once. Files come from the id fields, e.g. lifeLostSoundId 9 gives
				// "/res/sounds/sound9.au" for lifeLostSoundPlayer.
				if (needsLoad) {
					// Cleared before loading begins, so an exception part way through the load is
					// not retried on later passes.
					needsLoad = false;
					stream = getClass().getResourceAsStream(
							soundPathPrefix + popSoundId + ".au");
					popSoundPlayer = Manager.createPlayer(stream, "audio/basic");
					
					popSoundPlayer.realize();
			
				stream = getClass().getResourceAsStream(
							soundPathPrefix + this.lifeLostSoundId + ".au");
				lifeLostSoundPlayer = Manager.createPlayer(stream, "audio/basic");
				lifeLostSoundPlayer.realize();

				stream = getClass().getResourceAsStream(
	            			soundPathPrefix + this.crashSoundId + ".au");
				crashSoundPlayer = Manager.createPlayer(stream, "audio/basic");
				crashSoundPlayer.realize();
				stream = getClass().getResourceAsStream(
						soundPathPrefix + this.monsterSoundId + ".au");
				monsterSoundPlayer = Manager.createPlayer(stream, "audio/basic");
				monsterSoundPlayer.realize();

				
				loaded = true;

				// getControl can return null; applyVolume checks every control for null before
				// using it.
				popVolume = (VolumeControl) popSoundPlayer
						.getControl("VolumeControl");
				lifeLostVolume = (VolumeControl) lifeLostSoundPlayer
						.getControl("VolumeControl");
				crashVolume = (VolumeControl) crashSoundPlayer
						.getControl("VolumeControl");
				monsterVolume = (VolumeControl) monsterSoundPlayer
						.getControl("VolumeControl");
			}

			if (loaded) {

				// Within one tick, queued sounds start in this order: life lost, pop, monster,
				// crash.
				if (lifeLostSoundQueued) {
					lifeLostSoundPlayer.start();
					lifeLostSoundQueued = false;
				}

				if (popSoundQueued) {
                                   // A queue request while the pop sound is still playing is
                                   // dropped, not restarted.
                                   if(popSoundPlayer.getState() != Player.STARTED){
                                    popSoundPlayer.start();
                                    }
					popSoundQueued = false;
				}
				
				if (monsterSoundQueued) {
					monsterSoundPlayer.start();
					monsterSoundQueued = false;
				}
				if (crashSoundQueued) {
					crashSoundPlayer.start();
					crashSoundQueued = false;
				}
			}

			Thread.sleep(40);

			} catch (Exception e) {
				e.printStackTrace();
				needsLoad = false;
				loaded = false;
			}
		}
	}

	/**
	 * Stops the music and drops three effect player references. monsterSoundPlayer and musicPlayer
	 * keep their references.
	 */
	public final void release() {
		try {
			stopMusic();
			popSoundPlayer = null;
			crashSoundPlayer = null;
			lifeLostSoundPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and starts a new player on every call, separately from the loaded players, the queue
	 * flags and the volume settings; for example, value 10 plays "/res/sounds/sound10.au".
	 */
	public final void playSound(int value) {
		try {
			InputStream stream = getClass().getResourceAsStream(
					soundPathPrefix + value + ".au");
			Player player = Manager.createPlayer(stream, "audio/basic");
			player.realize();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All four effects share settings.effectsLevel.
	 */
	public final void applyVolume() {
		if (popVolume != null) {
			popVolume.setLevel(settings.effectsLevel); 
		}
		if (monsterVolume != null) {
			monsterVolume.setLevel(settings.effectsLevel);
		}
		if (crashVolume != null){
			crashVolume.setLevel(settings.effectsLevel);
		}
		if (lifeLostVolume != null){
			lifeLostVolume.setLevel(settings.effectsLevel);
		}
	}
	public Player musicPlayer;
	/**
	 * Created lazily from "/res/sounds/soundmain.mid" and looped indefinitely. Volume is reapplied
	 * from settings.musicLevel on every call. Playback starts only when sound is on and music is not
	 * already playing.
	 */
	public final void playMusic() {
		try {
			if (musicPlayer == null) {
				InputStream stream = getClass().getResourceAsStream(
						soundPathPrefix + "main" + ".mid");

				musicPlayer = Manager.createPlayer(stream, "audio/midi");
				musicPlayer.realize();
				musicPlayer.setLoopCount(-1);
				musicVolume = (VolumeControl) musicPlayer.getControl("VolumeControl");
				if (musicVolume != null){
					musicVolume.setLevel(((ZUBA)midlet).settings.musicLevel);
				}
			}
			if (musicVolume != null){
				
				musicVolume.setLevel(((ZUBA)midlet).settings.musicLevel);
			}
			// Both conditions must hold before music starts: the player must not already be
			// started, and the settings must report sound on.
			if (musicPlayer.getState() != Player.STARTED && ((ZUBA)midlet).getSettings().isSoundOn()) {
				musicPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopMusic() {
		try {
			if (musicPlayer != null){
			musicPlayer.stop();
			}
                        System.out.println("Sound is of");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any non-zero level, negative ones included, starts or keeps the music, and only 0 stops it.
	 * The level argument is not applied as volume; playMusic reads settings.musicLevel instead.
	 */
	public final void setMusic(int level) {
		if (level != 0) {
			playMusic();
			return;
		}
		if (level == 0) {
			stopMusic();
		}
	}
	
	public final void stopLifeLostSound(){
		// Because loaded is also checked, this does nothing before loading finishes or after a
		// failure in the loop.
		if (lifeLostSoundPlayer != null && loaded) {
			try {
		lifeLostSoundPlayer.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		
	}
	}

        
}
