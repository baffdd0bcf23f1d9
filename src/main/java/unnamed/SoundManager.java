package unnamed;

import com.zalteria.ui.ZUBA;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * Callers only set flags. A background thread loads the players once and, every 40 ms, starts each
 * queued player and clears its flag, so callers never block on media.
 */
public final class SoundManager implements Runnable {
	

	public static String soundPathPrefix = "/res/sounds/sound";
	public static int firstSoundId = 1;
	public static int pointSoundId = 10;
	public static int stopSoundId = 42 ;
	public static int gameOverSoundId = 9;
	public static int menuSoundId = 2;
	public static int selectSoundId = 2;
	public static int musicSoundId = 43;
	public InputStream stream;
	public Player goalSoundPlayer;
	public Player firstSoundPlayer;
	public Player stopSoundPlayer;
	public Player crashSoundPlayer;
	private boolean needsLoad = true;
	private boolean firstSoundQueued = false;
	public boolean crashSoundQueued = false;
	public boolean stopSoundQueued = false;
	public boolean goalSoundQueued = false;
	private MIDlet midlet;
	private boolean loaded = false;
	public VolumeControl goalVolume;
	public VolumeControl firstVolume;
	public VolumeControl stopVolume;
	public VolumeControl crashVolume;
        public VolumeControl musicVolume;
	public Settings settings;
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

	public final void queueFirstSound() {
		firstSoundQueued = true;
	}
        public final void queueFirstSoundAgain(){
            firstSoundQueued = true;
        }
	public final void queueStopSound() {
		stopSoundQueued = true;
	}

	public final void queueGoalSound() {
		goalSoundQueued = true;
	}

	/**
	 * Crash is queued only once the stop player exists. Calls before loading are dropped.
	 */
	public final void stopAndQueueCrashSound() {
		if (stopSoundPlayer != null) {
			try {
				stopSoundPlayer.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			crashSoundQueued = true;
		}
	}

	public final void run() {
		// Loops only while GameConfig.audioRunning holds. If it is false at start, nothing loads and
		// queued flags are never played.
		while (GameConfig.audioRunning) {
			try {
                            

				// Runs once. Files come from the id fields, e.g. gameOverSoundId 9 gives
				// "/res/sounds/sound9.au" for stopSoundPlayer.
				if (needsLoad) {
					needsLoad = false;
					stream = getClass().getResourceAsStream(
							soundPathPrefix + firstSoundId + ".au");
					firstSoundPlayer = Manager.createPlayer(stream, "audio/basic");
					
					firstSoundPlayer.realize();
			
				stream = getClass().getResourceAsStream(
							soundPathPrefix + this.gameOverSoundId + ".au");
				stopSoundPlayer = Manager.createPlayer(stream, "audio/basic");
				stopSoundPlayer.realize();

				stream = getClass().getResourceAsStream(
	            			soundPathPrefix + this.stopSoundId + ".au");
				crashSoundPlayer = Manager.createPlayer(stream, "audio/basic");
				crashSoundPlayer.realize();
				stream = getClass().getResourceAsStream(
						soundPathPrefix + this.musicSoundId + ".au");
				goalSoundPlayer = Manager.createPlayer(stream, "audio/basic");
				goalSoundPlayer.realize();

				
				// Set before the volume controls are fetched, which is why applyVolume null-checks
				// each control.
				loaded = true;

				firstVolume = (VolumeControl) firstSoundPlayer
						.getControl("VolumeControl");
				stopVolume = (VolumeControl) stopSoundPlayer
						.getControl("VolumeControl");
				crashVolume = (VolumeControl) crashSoundPlayer
						.getControl("VolumeControl");
				goalVolume = (VolumeControl) goalSoundPlayer
						.getControl("VolumeControl");
			}

			if (loaded) {

				if (stopSoundQueued) {
					stopSoundPlayer.start();
					stopSoundQueued = false;
				}

				if (firstSoundQueued) {
                                   // A queue request while the first sound is still playing is
                                   // dropped, not restarted.
                                   if(firstSoundPlayer.getState() != Player.STARTED){
                                    firstSoundPlayer.start();
                                    }
					firstSoundQueued = false;
				}
				
				if (goalSoundQueued) {
					goalSoundPlayer.start();
					goalSoundQueued = false;
				}
				if (crashSoundQueued) {
					crashSoundPlayer.start();
					crashSoundQueued = false;
				}
			}

			Thread.sleep(40);

			} catch (Exception e) {
				// After any exception, loading is not retried and loaded stays false, so queued
				// flags are ignored from then on.
				e.printStackTrace();
				needsLoad = false;
				loaded = false;
			}
		}
	}

	public final void release() {
		try {
			stopMusic();
			firstSoundPlayer = null;
			crashSoundPlayer = null;
			stopSoundPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new player on each call, e.g. 10 plays "/res/sounds/sound10.au". Errors are
	 * printed, not thrown.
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
		if (firstVolume != null) {
			firstVolume.setLevel(settings.effectsLevel); 
		}
		if (goalVolume != null) {
			goalVolume.setLevel(settings.effectsLevel);
		}
		if (crashVolume != null){
			crashVolume.setLevel(settings.effectsLevel);
		}
		if (stopVolume != null){
			stopVolume.setLevel(settings.effectsLevel);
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

	public final void setMusic(int ison) {
		if (ison != 0) {
			playMusic();
			return;
		}
		if (ison == 0) {
			stopMusic();
		}
	}
	
	/**
	 * Does nothing until the players are loaded.
	 */
	public final void stopStopSound(){
		if (stopSoundPlayer != null && loaded) {
			try {
		stopSoundPlayer.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		
	}
	}

        
}
